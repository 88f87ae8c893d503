/*
 * An EditText whose three constructors pass straight to the platform ones; apart from a
 * package-visible FrameLayout field, it adds no behaviour.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class NewNoteEditText extends EditText  {

    FrameLayout frameLayout;

    public NewNoteEditText(Context context) {
        super(context);
    }

    public NewNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewNoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
