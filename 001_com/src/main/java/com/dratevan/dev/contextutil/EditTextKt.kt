/*
 * Attaches a TextWatcher to an EditText that reports only the finished text after each edit, as a
 * String, and ignores the before and during callbacks.
 */
package com.dratevan.dev.contextutil

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Functions for EditText
 */
inline fun EditText.afterTextChange(crossinline afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as an empty string, so the callback never receives
            // null.
            afterTextChanged(s?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}
