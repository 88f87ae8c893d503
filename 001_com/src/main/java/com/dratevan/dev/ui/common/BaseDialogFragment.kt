package com.dratevan.dev.ui.common

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.dratevan.dev.di.LovenoteInjection

open class BaseDialogFragment : DialogFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields are set before the rest of the
        // attach work.
        LovenoteInjection.inject(this)
        super.onAttach(context)
    }

    fun hideKeyboard() {
        activity?.let { it.hideKeyboard() }
    }

    fun showKeyboard() {
        activity?.let { it.showKeyboard() }
    }
}
