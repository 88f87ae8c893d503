package com.dratevan.dev.event

/**
 * The direction a post list was last scrolled, or TOP when it is back at its top.
 */
enum class ScrollEvent { UP, DOWN, TOP }
