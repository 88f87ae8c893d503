package com.dratevan.dev.ui.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A form row whose value is shown as text and set by the screen (for example through a picker on
 * tap), not typed.
 */
public class LabelEditField extends EditField {
    private final TextView textField;

    public LabelEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        textField = new TextView(context);
        textField.setMinHeight((int) (40 * context.getResources().getDisplayMetrics().density));
        addView(textField);
    }

    public TextView getTextField() {
        return textField;
    }
}
