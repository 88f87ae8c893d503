package com.dratevan.dev.event

/**
 * The direction a question list was last scrolled, or TOP when it is back at its top.
 */
enum class ScrollDirection { UP, DOWN, TOP }
