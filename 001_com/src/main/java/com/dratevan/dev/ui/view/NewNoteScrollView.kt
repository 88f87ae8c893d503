/*
 * A ScrollView that inflates the new-note layout into itself and treats its own height changes as
 * keyboard show or hide events. On each resize whose size difference is not exactly the fragment
 * dimension, it caps the editor's max height at the current view height, updates isShow, and
 * notifies the matching callback with an offset taken from the two dimension resources. Callbacks
 * receive events only after they are registered through the setters.
 */
package com.dratevan.dev.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.dratevan.dev.R

/*
 * 创建新的便签 ScrollView
 */

class NewNoteScrollView : ScrollView {

    private var createLayoutHeight: Int = 0

    private var fragmentHeight: Int = 0

    private var keyboardShowCallback: OnKeyboardShowCallback? = null

    private var keyboardHideCallback: OnKeyboardHideCallback? = null

    /**
     * Looked up on first access; this works because init inflates the layout that holds this id
     * during construction.
     */
    val content: BaseEditText by lazy { findViewById(R.id.new_note_content) as BaseEditText }

    // 是否显示
    var isShow = true

    /**
     * Create a new scroll view.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Create a new scroll view and populate with the various attributes
     * set in the given AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        createLayoutHeight = context.resources.getDimension(R.dimen.newnote_create_layout_height).toInt()
        fragmentHeight = context.resources.getDimension(R.dimen.newnote_fragment).toInt()
        ScrollView.inflate(context, R.layout.new_note_scroll_view, this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Example: with fragmentHeight 300, a drop from 1200 to 700 takes this branch, but a drop
        // of exactly 300 is skipped.
        if (oldh - h > 0 && oldh - h != fragmentHeight) {
            content.maxHeight = height
            isShow = false
            keyboardHideCallback?.onKeyboardHide(createLayoutHeight + fragmentHeight)
        } else if (h - oldh > 0 && h - oldh != fragmentHeight) {
            content.maxHeight = height
            isShow = true
            keyboardShowCallback?.onKeyboardShow(createLayoutHeight)
        }
    }

    fun setKeyBordShowChanged(keyBordShowChanged: OnKeyboardShowCallback) {
        keyboardShowCallback = keyBordShowChanged
    }

    fun setKeyBordHideChanged(keyBordHideChanged: OnKeyboardHideCallback) {
        keyboardHideCallback = keyBordHideChanged
    }

    interface OnKeyboardShowCallback {
        fun onKeyboardShow(height: Int)
    }

    interface OnKeyboardHideCallback {
        fun onKeyboardHide(height: Int)
    }

    /**
     * Returning false means this view never takes a gesture away from its children, such as the
     * editor.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
