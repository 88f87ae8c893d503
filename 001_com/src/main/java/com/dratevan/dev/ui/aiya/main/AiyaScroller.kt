/*
 * Contract exposing scroll state as a ScrollEvent and a smooth scroll to the top.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.event.ScrollEvent

interface AiyaScroller {
    fun getScrollState(): ScrollEvent
    fun smoothScrollToTop()
}
