/*
 * SpannableString subclass that only passes its text to the parent constructor.
 */
package com.dratevan.dev.util;

import android.text.SpannableString;

public class LoveNoteSpannableString extends SpannableString {

    public LoveNoteSpannableString(CharSequence targetString) {
        super(targetString);
    }
}
