/*
 * Extension helpers on Context that restart the app, forward analytics events, resolve colours,
 * drawables and pixel sizes, and build MaterialDialog popups. The popups cover confirmations,
 * action lists, reports, VIP gating, nickname entry and date picking. Most dialog helpers start a
 * fresh MaterialDialog.Builder and return the shown dialog, so callers keep a handle to dismiss
 * it. The VIP helpers chain: requireVIP either runs the action or goes through showVIPAlert to
 * forceShow. The date pickers take and return 1-based months and convert them for the 0-based
 * picker dialogs.
 */
package com.dratevan.dev.common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.InfoConstant
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.ui.view.BaseTextView
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Action

import net.simonvt.datepicker.DatePickerDialog

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

fun Context.restartApp() {
    val packageManager = packageManager
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    // The launch intent is wrapped in a one-shot PendingIntent so the alarm can start the app
    // again once this process is gone.
    val restartIntent = PendingIntent.getActivity(applicationContext, 0,
            intent, PendingIntent.FLAG_ONE_SHOT)
    val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The alarm is set for the current time before exiting; System.exit then kills the process and
    // the alarm relaunches the launch activity. Exiting first would leave nothing to schedule the
    // restart.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent)
    System.exit(0)
}


fun Context.trackEvent(event: String) {
    MobclickAgent.onEvent(this, event)//这里用友盟
}

fun Context.trackEvent(event: String, label: String) {
    MobclickAgent.onEvent(this, event, label)
}

/**
 * The map is passed to Umeng as the event's key/value attributes.
 */
fun Context.trackEvent(event: String, map: Map<String, String>) {
    MobclickAgent.onEvent(this, event, map)
}

@ColorInt fun Context.getColorCompat(
        @ColorRes redId: Int): Int =
        ContextCompat.getColor(this, redId)


fun Context.getDrawableCompat(
        @DrawableRes resId: Int): Drawable? =
        ContextCompat.getDrawable(this, resId)

/**
 * Scales by screen density and rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5,
 * which rounds to 28.
 */
fun Context.toPx(
        dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

fun Context.showDeleteDialog(action: () -> Unit): MaterialDialog = MaterialDialog.Builder(this).showDelete(action)
fun Context.showDeleteDialog(title: String, action: () -> Unit): MaterialDialog = MaterialDialog.Builder(this).showDelete(title, action)

fun Context.showConfirm(title: String, action: () -> Unit): MaterialDialog = MaterialDialog.Builder(this).confirm(title, action)

fun Context.showTip(title: String, action: () -> Unit): MaterialDialog = MaterialDialog.Builder(this).tip(title, action)
fun Context.showTip(title: String): MaterialDialog = MaterialDialog.Builder(this).tip(title) { }

fun Context.showProgress(title: String): MaterialDialog = MaterialDialog.Builder(this).progress(title)


// Dialog - ListAction
fun Context.showActionListDialog(actions: Map<String, Action>): MaterialDialog = showActionListDialog("", actions)

/**
 * The title may be empty, as the untitled overload passes "".
 */
fun Context.showActionListDialog(title: String, actions: Map<String, Action>): MaterialDialog =
        MaterialDialog.Builder(this).show(title, actions)


inline fun Context.showReportDialog(
        crossinline action: (String) -> Unit
) = showActionListDialog(
        InfoConstant.AiyaAccusationDialogTitle,
        InfoConstant.AiyaAccusationReason.map {
            // Each reason label maps to an Action that hands that same label to the callback;
            // toMap keeps list order, and a repeated label keeps only its last entry.
            it to Action { action(it) }
        }.toMap()
)

@JvmOverloads
fun Context.forceShow(title: String, actionTitle: String = "确定", action: () -> Unit): MaterialDialog =
        MaterialDialog.Builder(this).forceShow(title, actionTitle, action)


fun Context.showVIPAlert(title: String) =
        forceShow(title, "了解详情") {
            // The VIP page URL is the environment host picked by ExternalLinkMaker plus the VIP
            // suffix, opened through UrlHelper with this context.
            UrlHelper().jumpActivity(
                    ExternalLinkMaker(
                            LoveNoteApiClient.devHostOther, LoveNoteApiClient.onlineHostOther
                    ).envHost + LoveNoteApiClient.VipIndexSuffix,
                    this
            )
        }

inline fun Context.requireVIP(preferences: AppPreferences, tip: String, action: () -> Unit) {
        // A missing userInfo counts as non-VIP, so the alert is shown instead of running the
        // action.
        if (preferences.userInfo?.is_vip() ?: false) {
            action()
        } else {
            showVIPAlert(tip)
        }
}

@JvmOverloads
fun Context.showCompleteAiyaUserName(
        user: AiyaUser?,
        tip: String = "请先完善昵称。在爱芽社区中你和另一半的昵称拥有相同的前缀，后缀可分别设置",
        block: (prefix: String, suffix: String, finish: () -> Unit) -> Unit
) = MaterialDialog.Builder(this)
        .customView(R.layout.view_dialog_edittext, false)
        .positiveText("确定")
        .negativeText("取消")
        .autoDismiss(false)
        .onPositive { dialog, _ ->

            val prefix = (dialog.findViewById(R.id.username_prefix) as EditText).text.toString()
            val suffix = (dialog.findViewById(R.id.username_suffix) as EditText).text.toString()

            // Because autoDismiss(false) keeps the dialog open on "确定", the block gets a finish
            // callback and must call it to close the dialog. This lets it leave the dialog up when
            // the nickname is rejected.
            block(prefix, suffix, { dialog.dismiss() })
        }.onNegative { dialog, _ ->
            dialog.dismiss()
        }.show().apply {
            // Fields are filled after show() because the custom views are looked up on the shown
            // dialog; a null user leaves both fields empty.
            val prefix = user?.pre ?: ""
            val suffix = user?.suf ?: ""

            //查找所有组件
            (findViewById(R.id.username_prefix) as EditText).setText(prefix)
            (findViewById(R.id.username_suffix) as EditText).setText(suffix)
            (findViewById(R.id.complete_username_tip) as BaseTextView).text = tip
            (findViewById(R.id.username_prefix) as EditText).afterTextChange {
                // Input over 6 characters is cut back to its first 6; setText fires this listener
                // again, but the length is then 6, so it stops.
                if ((findViewById(R.id.username_prefix) as EditText).text.length > 6) {
                    (findViewById(R.id.username_prefix) as EditText).setText(it.take(6))
                }
            }
            (findViewById(R.id.username_suffix) as EditText).afterTextChange {
                if ((findViewById(R.id.username_suffix) as EditText).text.length > 6) {
                    (findViewById(R.id.username_suffix) as EditText).setText(it.take(6))
                }
            }
        }

fun Context.showDatePicker(year: Int, month: Int, dayOfMonth: Int, resultListener: ((year: Int, month: Int, dayOfMonth: Int) -> Unit)) {
    try {

        // The picker takes 0-based months, so month - 1 goes in and month + 1 comes out, e.g.
        // March is passed as 3, handed to the dialog as 2 and returned as 3.
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            resultListener(year, month + 1, dayOfMonth)
        }, year, month - 1, dayOfMonth).show()
    } catch (e: NoSuchMethodError) {
        // If the library picker throws NoSuchMethodError, the platform DatePickerDialog is shown
        // with the same month conversion.
        android.app.DatePickerDialog(this, android.app.DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            resultListener(year, month + 1, dayOfMonth)
        }, year, month - 1, dayOfMonth).show()
    }
}

fun Context.showDatePicker(resultListener: ((timestamp: Long) -> Unit)) {
    val now = LocalDateTime.now()

    showDatePicker(now.year, now.monthValue, now.dayOfMonth) { year, month, dayOfMonth ->
        val birth = LocalDate.of(year, month, dayOfMonth)
        // The picked day becomes its start-of-day LocalDateTime, converted to epoch seconds (not
        // milliseconds) with the offset from defaultZoneOffset().
        resultListener(birth.atStartOfDay().toEpochSecond(defaultZoneOffset()))
    }
}

/** The same confirm dialog, called with the context as its first argument. */
@JvmName("showConfirmOf")
fun showConfirm(context: Context, title: String, action: () -> Unit) = context.showConfirm(title, action)

/** A list of options; tapping one runs its action. */
fun Context.showOptionsDialog(options: Map<String, Action>): MaterialDialog = showActionListDialog(options)

/** Asks before deleting; the action runs only on "删除". */
fun Context.confirmDelete(action: () -> Unit): MaterialDialog = showDeleteDialog(action)
