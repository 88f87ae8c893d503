/*
 * Supplies empty default bodies for all three TextWatcher callbacks, so an implementing object
 * need override only the callback it uses.
 */
package com.dratevan.dev.ui.common

import android.text.Editable
import android.text.TextWatcher

interface CommonTextWatcher: TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
