package com.dratevan.dev.contextutil

import android.os.Handler
import android.os.Looper

/**
 * Runs blocks whose failure must not reach the caller: run, call, runSafely and execute run the
 * block at once and give null when it throws; runAsync runs it later on the main thread.
 */
object AsyncRunner {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun <T> run(block: () -> T?): T? = try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    @JvmStatic
    fun <T> call(block: () -> T?): T? = run(block)

    @JvmStatic
    fun <T> runSafely(block: () -> T?): T? = run(block)

    @JvmStatic
    fun execute(block: () -> Unit) {
        run(block)
    }

    @JvmStatic
    fun runAsync(block: () -> Unit) {
        main.post { block() }
    }
}
