/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.dratevan.dev.event;

public class FinishComponentEvent extends BaseEvent{
}
