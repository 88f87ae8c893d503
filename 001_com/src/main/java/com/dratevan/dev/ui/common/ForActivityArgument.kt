/*
 * Parses an argument from an Intent and hands it on only when the parse result is non-null.
 */
package com.dratevan.dev.ui.common

import android.content.Intent

interface ForActivityArgument<T> {
    fun parseIntentForArgument(intent: Intent): T?
    fun onParsedArgument(arg: T)
    fun tryParseIntentForArgument(intent: Intent) {
        val arg = parseIntentForArgument(intent) ?: return
        onParsedArgument(arg)
    }
}
