/*
 * Gets the clicked view, its position and its item.
 */
package com.dratevan.dev.business

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(v: View, position: Int, t: T)
}
