/*
 * Gives every ViewPager page-change callback an empty default body, so an implementer overrides
 * only the callbacks it needs.
 */
package com.dratevan.dev.ui.common

import androidx.viewpager.widget.ViewPager

interface CommonPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
    override fun onPageSelected(position: Int) {

    }
}
