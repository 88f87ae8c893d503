/*
 * Registers a TextWatcher that hands the whole text to the callback as a String after every
 * change.
 */
package com.dratevan.dev.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterTextChange(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is reported as an empty string, so the callback never receives null.
            afterTextChanged.invoke(s?.toString()?:"")
        }
        // Each call adds one more watcher, so calling this twice runs both callbacks on every
        // edit.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
