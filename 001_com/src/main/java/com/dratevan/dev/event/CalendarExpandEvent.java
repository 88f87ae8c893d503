package com.dratevan.dev.event;

/**
 * Marker event with no payload; subscribers react to its type alone.
 */
public class CalendarExpandEvent   extends BaseEvent{

}
