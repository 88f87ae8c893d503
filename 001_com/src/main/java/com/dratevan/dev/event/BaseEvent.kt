/*
 * Gives subclasses a once-only handle: after the first call, whether the block finished or threw,
 * later calls return without running it.
 */
package com.dratevan.dev.event

import io.reactivex.functions.Action

open class BaseEvent {
    // Event was handled already
    private var handled = false

    fun handle(block: Action) {
        if (handled) {
            return
        }

        try {
            block.run()
        } catch (ignored: Exception) {
            // Do nothing
        } finally {
            handled = true
        }
    }
}
