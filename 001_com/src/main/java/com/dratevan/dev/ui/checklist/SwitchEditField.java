package com.dratevan.dev.ui.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A form row holding one on/off switch.
 */
public class SwitchEditField extends EditField {
    private final Switch switchView;

    public SwitchEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new Switch(context);
        addView(switchView);
    }

    public Switch getSwitch() {
        return switchView;
    }
}
