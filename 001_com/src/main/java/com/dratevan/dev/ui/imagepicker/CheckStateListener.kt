/*
 * Callback interface with one method signalling that a check state changed.
 */
package com.dratevan.dev.ui.imagepicker

interface CheckStateListener {

    fun onCheckStateChanged()
}
