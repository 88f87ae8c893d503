/*
 * Base dialog fragment that runs LovenoteInjection on attach, ties one CompositeDisposable to the
 * dialog's lifetime and forwards keyboard show/hide to the host activity.
 */
package com.dratevan.dev.ui.common

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.dratevan.dev.di.LovenoteInjection
import io.reactivex.disposables.CompositeDisposable

open class BaseDialogFragment : DialogFragment() {
    /**
     * The dialog's subscriptions; disposed when it is destroyed.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        LovenoteInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses dispose rather than clear, so a subscription added after destruction is disposed at
        // once instead of kept.
        disposables.dispose()
    }

    fun hideKeyboard() {
        activity?.let { it.hideKeyboard() }
    }

    fun showKeyboard() {
        activity?.let { it.showKeyboard() }
    }
}
