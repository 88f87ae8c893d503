/*
 * Single-method callback that receives the emoticon that was clicked.
 */
package com.dratevan.dev.ui.widget.inputbar.emoticon

interface OnEmoticonClickedListener {
    fun onEmoticonClicked(emoticon: Emoticon)
}
