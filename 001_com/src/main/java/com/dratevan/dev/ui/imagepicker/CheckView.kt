package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dratevan.dev.R

/**
 * The check mark on a picker cell: one image when checked, another when not. An ImageView, so
 * callers that only need the image can use it as one.
 */
class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    /** Countable marks would show the selection number; the picker's cells only show a check. */
    private var countable = false

    init {
        setChecked(false)
    }

    fun setCountable(countable: Boolean) {
        this.countable = countable
    }

    fun setChecked(checked: Boolean) {
        setImageResource(if (checked) R.drawable.create_btn_picture_select_down else R.drawable.create_btn_picture_select_normal)
    }
}
