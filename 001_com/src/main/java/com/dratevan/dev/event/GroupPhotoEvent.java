/*
 * Event with no fields; only its class tells listeners what happened.
 */
package com.dratevan.dev.event;

public class GroupPhotoEvent extends  BaseEvent {

}
