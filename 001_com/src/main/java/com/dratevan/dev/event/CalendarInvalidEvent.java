package com.dratevan.dev.event;

/**
 * Carries no data; receiving it is the whole signal.
 */
public class CalendarInvalidEvent extends BaseEvent{
}
