/*
 * Contract for screens that set up their own immersion bar styling.
 */
package com.dratevan.dev.ui.common

interface ImmersionStyle {
    fun setupImmersionBar()
}
