/*
 * Extension helpers on MaterialDialog.Builder that configure and immediately show common dialogs:
 * an action list, an indeterminate progress, delete and confirm prompts, a one-button tip and a
 * notice that outside touches cannot close. Each helper calls show() itself and returns the dialog
 * already on screen. The action-list helper needs its click listener before the dialog exists, so
 * the listener reaches the dialog through a reference that is filled in after show() returns.
 */
package com.dratevan.dev.common

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.ui.widget.SimpleRecycleListAdapter

import io.reactivex.functions.Action

/**
 * An empty title makes the two-argument version leave out the title.
 */
fun MaterialDialog.Builder.show(actions: Map<String, Action>): MaterialDialog {
    return show("", actions)
}

fun MaterialDialog.Builder.show(title: String, actions: Map<String, Action>): MaterialDialog {

    // Starts empty because the listener below is created before the dialog; it is set once show()
    // returns.
    val dialogReference = MutableWeakReference<MaterialDialog>(null)

    // The map keys become the row labels in the map's iteration order, and a click looks its label
    // back up to find the Action.
    val adapter = SimpleRecycleListAdapter(R.layout.dialog_action_item, actions.keys.toList(),
            object : SimpleRecycleListAdapter.OnItemClickListener {
                override fun onItemClick(item: String, position: Int, holder: SimpleRecycleListAdapter.ViewHolder) {
                    // The action runs before the dismiss; a label missing from the map runs
                    // nothing but still dismisses.
                    actions[item]?.run()
                    dialogReference.get()?.dismiss()
                }
            })

    // For example, "" shows only the list, while "Share" shows the list under that heading.
    val dialog = if (title.length>0) {
        title(title).adapter(adapter, null).show()
    } else {
        adapter(adapter, null).show()
    }

    dialogReference.set(dialog)
    return dialog
}

/**
 * Indeterminate progress that neither auto-dismisses nor closes on outside touch, so the caller
 * must dismiss the returned dialog.
 */
fun MaterialDialog.Builder.progress(title: String): MaterialDialog {
    return this.title(title)
            .progress(true, 0)
            .autoDismiss(false)
            .canceledOnTouchOutside(false)
            .show()
}

fun MaterialDialog.Builder.showDelete(action: () -> Unit): MaterialDialog {
    // Uses a fixed Chinese delete warning as the title.
    return showDelete("是否删除？删除后将无法恢复，冲动是魔鬼！", action)
}

fun MaterialDialog.Builder.showDelete(title: String, action: () -> Unit): MaterialDialog {
    return this.title(title)
            .positiveText("删除")
            .negativeText("不了")
            .onPositive { _, _ -> action() }
            .show()
}

/**
 * Adapts an RxJava Action to the lambda version.
 */
fun MaterialDialog.Builder.confirm(title: String, action: Action): MaterialDialog {
    return this.confirm(title) { action.run() }
}

fun MaterialDialog.Builder.confirm(title: String, action: () -> Unit): MaterialDialog {
    return this.title(title)
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ -> action() }
            .show()
}

/**
 * The action runs only when the single positive button is pressed; other ways of closing skip it.
 */
fun MaterialDialog.Builder.tip(title: String, action: () -> Unit): MaterialDialog {
    return this.title(title)
            .positiveText("确定")
            .onPositive { _, _ -> action() }
            .show()
}

fun MaterialDialog.Builder.forceShow(title: String, action: () -> Unit): MaterialDialog {
    return this.forceShow(title, "确定", action)
}

/**
 * Unlike tip, outside touches do not close it; back presses are not blocked here.
 */
fun MaterialDialog.Builder.forceShow(title: String, actionTitle: String, action: () -> Unit): MaterialDialog {
    return this.title(title)
            .positiveText(actionTitle)
            .onPositive { _, _ -> action() }
            .canceledOnTouchOutside(false)
            .show()
}

/** The same dialog, called with the builder as its first argument. */
@JvmName("showDeleteOf")
fun showDelete(builder: MaterialDialog.Builder, action: () -> Unit) = builder.showDelete(action)
