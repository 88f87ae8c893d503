/*
 * BaseEvent subclass that carries one edited Dating in a final field.
 */
package com.dratevan.dev.ui.dating.history;

import com.dratevan.dev.event.BaseEvent;

public class DatingEditEvent extends BaseEvent{

    public final Dating dating;

    public DatingEditEvent(Dating dating) {
        this.dating = dating;
    }
}
