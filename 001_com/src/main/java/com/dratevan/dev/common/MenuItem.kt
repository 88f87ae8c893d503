package com.dratevan.dev.common

/**
 * One entry of a pop-up menu: its title, icon and what a tap on it does.
 */
data class MenuItem(val title: String, val iconResId: Int, val action: () -> Unit)
