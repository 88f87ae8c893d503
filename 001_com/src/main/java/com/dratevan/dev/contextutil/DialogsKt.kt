/*
 * Extension functions on MaterialDialog.Builder that set up and show common dialogs: a tappable
 * action list, a spinner that cannot be cancelled, delete and confirm prompts, a one-button tip,
 * and a notice that cannot be cancelled. Each one chains builder calls and ends in show(), so the
 * caller gets back a dialog that is already visible, except makeProgress, which only builds it.
 * The button callbacks run the caller's lambdas or Actions.
 */
@file:JvmName("DialogsKt")

package com.dratevan.dev.contextutil

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.ui.widget.SimpleRecycleListAdapter
import io.reactivex.functions.Action

fun MaterialDialog.Builder.show(actions: Map<String, Action>) = show("", actions)
fun MaterialDialog.Builder.show(title: String, actions: Map<String, Action>) : MaterialDialog{
    // This is a nullable var because the click listener is created before the dialog exists; the
    // listener reads it only at click time, by which point it has been assigned.
    var dialog : MaterialDialog? = null
    // Each map key becomes one row label, in the map's iteration order.
    val adapter = SimpleRecycleListAdapter(R.layout.dialog_action_item, actions.keys.toList(), object : SimpleRecycleListAdapter.OnItemClickListener {
        override fun onItemClick(item: String, position: Int, holder: SimpleRecycleListAdapter.ViewHolder) {
            // The clicked label finds its Action, which runs before the dialog is dismissed.
            actions[item]?.run()
            dialog?.dismiss()
        }
    })
    // An empty title, as passed by the one-argument overload, shows the list without a title row.
    dialog = if(title.isNotEmpty()) {
        title(title).adapter(adapter, null).show()
    } else {
        adapter(adapter, null).show()
    }

    return dialog!!
}

/**
 * An indeterminate spinner that back presses and outside taps cannot close, so the caller must
 * dismiss it.
 */
fun MaterialDialog.Builder.makeProgress(title : String) = title(title).progress(true, 0).canceledOnTouchOutside(false).cancelable(false).build()
fun MaterialDialog.Builder.progress(title : String) : MaterialDialog{
    val dialog = makeProgress(title)
    dialog.show()
    return dialog!!
}

fun MaterialDialog.Builder.showDelete(action : () -> Unit) = showDelete("是否删除？删除后将无法恢复，冲动是魔鬼！", action)
fun MaterialDialog.Builder.showDelete(title : String, action: () -> Unit) = title(title).positiveText("删除").negativeText("不了")
        .onPositive { _, _ ->
            action()
        }
        .show()

/**
 * Wraps the Actions as lambdas; a null cancel becomes a no-op.
 */
fun MaterialDialog.Builder.confirm(title : String, action:Action, cancel : Action? = null) =
        confirm(title, { action.run() }, { cancel?.run() })

fun MaterialDialog.Builder.confirm(title : String, action: () -> Unit, cancel : (() -> Unit)? = null) =
        title(title).positiveText("确定").negativeText("取消")
        .onPositive { _, _ ->
            action()
        }
        .onNegative { _, _ ->
            cancel?.invoke()
        }
        .show()

fun MaterialDialog.Builder.tip(title : String, action:() -> Unit) =
        title(title).positiveText("确定")
        .onPositive { _, _ ->
            action()
        }
        .show()


fun MaterialDialog.Builder.forceShow(title : String, action:() -> Unit)= forceShow(title, "确定", action)
/**
 * With cancelable(false), only the positive button closes the dialog.
 */
fun MaterialDialog.Builder.forceShow(title : String, actionTitle: String, action:() -> Unit) =
        title(title).positiveText(actionTitle)
        .onPositive { _, _ ->
            action()
        }
        .cancelable(false)
        .show()

/** The progress dialog, already showing. */
fun MaterialDialog.Builder.showProgress(title: String): MaterialDialog = progress(title)

/** The same dialogs, called with the builder as their first argument. */
@JvmName("showDeleteOf")
fun showDelete(builder: MaterialDialog.Builder, action: () -> Unit) = builder.showDelete(action)

/**
 * Lets callers pass the builder as an ordinary argument.
 */
fun showActions(builder: MaterialDialog.Builder, actions: Map<String, Action>) = builder.show(actions)
