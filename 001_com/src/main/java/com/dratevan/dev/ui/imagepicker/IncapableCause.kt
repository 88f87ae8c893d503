/*
 * Carries the user-facing message explaining why a selection was rejected.
 */
package com.dratevan.dev.ui.imagepicker

data class IncapableCause(val cause: String)
