package com.dratevan.dev.ui.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A form row whose input is a one-line text the user types.
 */
public class TextEditField extends EditField {
    private final EditText textField;

    public TextEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        textField = new EditText(context);
        textField.setSingleLine(true);
        addView(textField);
    }

    public EditText getTextField() {
        return textField;
    }
}
