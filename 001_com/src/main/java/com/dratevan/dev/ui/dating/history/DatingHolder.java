/*
 * Event that carries one Dating in a final field.
 */
package com.dratevan.dev.ui.dating.history;

import com.dratevan.dev.event.BaseEvent;

public class DatingHolder extends BaseEvent {

    public final Dating dating;

    public DatingHolder(Dating dating) {
        this.dating = dating;
    }
}
