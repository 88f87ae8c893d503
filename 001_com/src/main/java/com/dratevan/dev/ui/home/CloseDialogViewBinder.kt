/*
 * Binds a row holding a close button, inflated once per holder. Each bind sends the button's
 * clicks to the injected ClickCloseDialog callback.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.showoff_stats_close_layout.view.*

class CloseDialogViewBinder(private val closeDialog: ClickCloseDialog) : BaseItemViewBinder<CloseDialogFlag, CommonViewHolder>() {
    override fun onBindHolder(holder: CommonViewHolder, item: CloseDialogFlag) {
        // The listener is set again on every bind, so a recycled holder always calls this binder's
        // callback. The item itself is not used.
        holder.itemView.close_dialog.setOnClickListener { closeDialog.close() }
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.showoff_stats_close_layout, parent, false)
        return CommonViewHolder(view)
    }

    // close takes no arguments and returns nothing, so the caller decides how the dialog is
    // dismissed.
    interface ClickCloseDialog {
        fun close()
    }
}
