/*
 * Marker event with no fields; only its class carries meaning.
 */
package com.dratevan.dev.event;

public class RegisterInEvent extends BaseEvent {
}
