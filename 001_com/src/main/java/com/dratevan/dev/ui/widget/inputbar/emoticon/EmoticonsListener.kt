/*
 * Callback that receives a position when the page changes and the tapped emoticon when an item is
 * clicked.
 */
package com.dratevan.dev.ui.widget.inputbar.emoticon

interface EmoticonsListener {
    fun onPageChangeTo(position: Int)
    fun onItemClick(bean: Emoticon)
}
