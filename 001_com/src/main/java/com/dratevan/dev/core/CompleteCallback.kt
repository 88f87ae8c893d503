package com.dratevan.dev.core

/**
 * Called before onSuccess or onError, so it carries no outcome.
 */
interface CompleteCallback {

    /**
     * Call when finished
     */
    fun onComplete()
}
