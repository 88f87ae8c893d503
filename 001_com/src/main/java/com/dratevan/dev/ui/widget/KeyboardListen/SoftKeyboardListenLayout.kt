/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * each global layout pass. Subclasses get a hook only when the inferred state changes.
 */
package com.dratevan.dev.ui.widget.KeyboardListen

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

/**
 * 监听软键盘弹出与收起的布局
 */
abstract class SoftKeyboardListenLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Last reported state, so each hook fires once per transition rather than on every layout
     * pass.
     */
    private var keyboardVisible = false
    /**
     * Pixel threshold; smaller gaps, such as system bars, are treated as no keyboard.
     */
    private val softKeyboardMinHeight = 300

    protected abstract fun onSoftKeyboardPop(height: Int)

    protected abstract fun onSoftKeyboardClose()

    init {
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first avoids a second registration, since init already added this listener.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        getWindowVisibleDisplayFrame(rect)
        // Example: root height 2000 and visible frame 0 to 1200 give 800, which exceeds 300, so
        // the pop hook receives 800.
        val keyboardHeight = rootView.height - (rect.bottom - rect.top)
        if (keyboardHeight > softKeyboardMinHeight) {
            if (!keyboardVisible) {
                keyboardVisible = true
                onSoftKeyboardPop(keyboardHeight)
            }
        } else if (keyboardVisible) {
            keyboardVisible = false
            onSoftKeyboardClose()
        }
    }

}
