/*
 * Runs the block and, if it throws an Exception, logs it with Timber and returns null.
 */
package com.dratevan.dev.common

import timber.log.Timber

fun <T> Try(block: () -> T): T?{
    try {
        return block()
    } catch (e: Exception) {
        Timber.e(e)
        return null
    }
}
