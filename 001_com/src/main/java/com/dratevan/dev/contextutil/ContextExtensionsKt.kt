/*
 * Extension functions that give any Context app-wide helpers: restarting the process, permission
 * and fingerprint checks, event tracking, unit and resource lookups, ready-made MaterialDialogs,
 * VIP and Aiya-user gating, and a date picker. Each dialog helper builds a MaterialDialog.Builder
 * on the receiver and hands it to a builder extension, returning the dialog it produces. The
 * gating helpers run the given action at once when the check passes and otherwise show a prompt.
 * For a missing Aiya user that prompt is a nickname dialog whose input is posted to the API,
 * cached on success, and only then dismissed. The plain top-level functions at the end take the
 * Context as an argument and carry JvmName annotations to tell them apart from the extensions.
 */
@file:JvmName("ContextExtensionsKt")

package com.dratevan.dev.contextutil

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.App
import com.dratevan.dev.InfoConstant
import com.dratevan.dev.R
import com.dratevan.dev.net.body.AiyaUserRequest
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.ui.common.DialogUtils
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.util2.globalDisposables
import com.dratevan.dev.util2.withProgress
import com.dratevan.dev.tracking.EventTracker
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Schedules the app's launch intent on AlarmManager for the current time, then kills the process,
 * so the alarm relaunches the app. The alarm has to be set before System.exit, because nothing
 * after exit runs. FLAG_ONE_SHOT lets the pending intent fire only once.
 */
fun Context.restartApp() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)
    (getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent)
    System.exit(0)
}

/**
 * True only when the check returns PERMISSION_GRANTED; a denied permission gives false.
 */
fun Context.granted(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Needs API 23 or higher and the fingerprint system feature; on older devices the feature lookup
 * is skipped.
 */
fun Context.isSupportBiometricPrompt() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)

/**
 * The receiver is not used; these overloads only forward to EventTracker.
 */
fun Context.trackEvent(event: String) =
        EventTracker.track(event)

fun Context.trackEvent(event: String,label: String) =
        EventTracker.track(event,label)

fun Context.trackEvent(event: String,map: Map<String,String>) =
        EventTracker.track(event,map)

@ColorInt
fun Context.getColorCompat(@ColorRes redId: Int) = ContextCompat.getColor(this, redId)

fun Context.getDrawableCompat(@DrawableRes resId: Int) = ContextCompat.getDrawable(this, resId)

/**
 * Multiplies by the display density and rounds to the nearest pixel, e.g. 16 dp at density 2.75
 * gives 44.0, so 44, and 3 dp at density 1.5 gives 4.5, which rounds up to 5.
 */
fun Context.toPx(dp: Int): Int {
    return Math.round(dp * resources.displayMetrics.density)
}

// MARK: Material Dialogs
fun Context.showDeleteDialog(action: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this).showDelete(action)
}

fun Context.showDeleteDialog(title: String, action: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this).showDelete(title, action)
}

fun Context.showConfirm(title: String, action: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this).confirm(title, action)
}

/**
 * The cancel callback runs both for the negative button and when the dialog is cancelled another
 * way, through cancelListener.
 */
fun Context.showConfirm(title: String, action: () -> Unit, cancel: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this)
            .onNegative { _, _ -> cancel() }
            .cancelListener { cancel() }
            .confirm(title, action)
}


// MARK: Material Dialogs
fun Context.showTip(title: String, action: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this).tip(title, action)
}

fun Context.showTip(title: String): MaterialDialog {
    // Same tip dialog with a no-op action, for tips that only need acknowledging.
    return MaterialDialog.Builder(this).tip(title) {}
}

fun Context.showProgress(title: String): MaterialDialog {
    return MaterialDialog.Builder(this).progress(title)
}

fun Context.showActionListDialog(actions: Map<String, Action>): MaterialDialog {
    // Uses an empty string as the title.
    return showActionListDialog("", actions)
}

fun Context.showActionListDialog(title: String, actions: Map<String, Action>): MaterialDialog {
    return MaterialDialog.Builder(this).show(title, actions)
}


/**
 * Turns each report reason into an Action that passes that reason string to the callback. toMap
 * keeps the reasons' order, and a repeated reason keeps only its last entry.
 */
fun Context.showReportDialog(action: (String)->Unit): MaterialDialog {
    val actions = InfoConstant.AiyaAccusationReason
            .map {
                it to Action {
                    action(it)
                }
            }.toMap()
    return showActionListDialog(InfoConstant.AiyaAccusationDialogTitle, actions)
}

/**
 * Same mapping of reasons to actions as showReportDialog, shown with an empty title.
 */
fun Context.showReportNoTitleDialog(action: (String)->Unit): MaterialDialog {
    val actions = InfoConstant.AiyaAccusationReason
            .map {
                it to Action {
                    action(it)
                }
            }.toMap()
    return showActionListDialog("", actions)
}

@JvmOverloads
fun Context.forceShow(title: String, actionTitle: String = "确定", action: () -> Unit): MaterialDialog {
    return MaterialDialog.Builder(this).forceShow(title, actionTitle, action)
}

// MARK: AIYA TIP
fun Context.showVIPAlert(title: String): MaterialDialog {
    // The button opens the VIP center URL through LNJumpUtil only when a non-empty URL is stored.
    return forceShow(title, "了解详情") {
        val url = LNSPUtils.getVipCenterUrl()
        if (!TextUtils.isEmpty(url)) {
            LNJumpUtil.jump(this, url)
        }
    }
}

fun Context.requireVIP(preferences: AppPreferences, tip: String, action: () -> Unit) {
    // A null userInfo counts as not VIP, so the alert is shown.
    val vip = preferences.userInfo?.is_vip() ?: false
    when {
        vip -> action()
        else -> showVIPAlert(tip)
    }
}

/**
 * 隐藏键盘
 */
fun hideKeyboard(view: View) {
    // Hides the soft keyboard for the view's window; flags 0 sets no extra behavior.
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

// MARK: AIYA USERNAME
@JvmOverloads
fun Context.showCompleteAiyaUserName(
        user: AiyaUser?,
        tip: String = "请先完善昵称。在爱芽社区中你和另一半的昵称拥有相同的前缀，后缀可分别设置",
        block: (String, String, () -> Unit) -> Unit): MaterialDialog {

    // The dialog cannot be cancelled. The positive button only passes the prefix and suffix to
    // block, together with a dismiss callback, so the dialog stays open until block calls it, for
    // example after a request succeeds.
    val dialog = MaterialDialog.Builder(this)
            .customView(R.layout.view_dialog_edittext, false)
            .positiveText("确定")
            .negativeText("取消")
            .cancelable(false)
            .onPositive { dialog, _ ->
                val pre = (dialog.findViewById(R.id.username_prefix) as EditText).text.toString()
                val suff = (dialog.findViewById(R.id.username_suffix) as EditText).text.toString()
                block(pre, suff) {
                    DialogUtils.dismissSafely(dialog)
                    dialog.dismiss()
                }
            }
            .onNegative { dialog, _ ->
                DialogUtils.dismissSafely(dialog)
                dialog.dismiss()
            }

            .show()


    // Fields are prefilled from the user, or left empty when the user or its values are null.
    val pre = user?.pre ?: ""
    val suff = user?.suf ?: ""

    (dialog.findViewById(R.id.username_prefix) as EditText).setText(pre)
    (dialog.findViewById(R.id.username_suffix) as EditText).setText(suff)
    (dialog.findViewById(R.id.complete_username_tip) as BaseTextView).text = tip
    //修改长度
    (dialog.findViewById(R.id.username_prefix) as EditText).afterTextChange {
        // Caps each part at 6 characters: pasting "abcdefgh" makes the field "abcdef". The setText
        // fires the listener again, but the text is then 6 long, so it does not loop.
        if ((dialog.findViewById(R.id.username_prefix) as EditText).text.length > 6) {
            (dialog.findViewById(R.id.username_prefix) as EditText).setText(it.take(6))
        }
    }
    (dialog.findViewById(R.id.username_suffix) as EditText).afterTextChange {
        if ((dialog.findViewById(R.id.username_suffix) as EditText).text.length > 6) {
            (dialog.findViewById(R.id.username_suffix) as EditText).setText(it.take(6))
        }
    }

    return dialog
}

/**
 * Counts as present only when a current user exists and its id is non-zero.
 */
fun Context.checkAiyaUser() : Boolean {
    val app = App.getInstance()
    val user = app.appComponent.currentAiyaUser().getUser()
    return user != null && user.id != 0
}

fun Context.requireAiyaUser(action: () -> Unit) {
    if (checkAiyaUser()) {
        action()
    } else {
        // Logs that the nickname was blank before opening the completion dialog for the current
        // user.
        this.trackEvent("5_aiya_nickname_blank_appeal")
        showCompleteAiyaUserName(App.getInstance().appComponent.currentAiyaUser().getUser()) { pre: String, suf: String, dismiss: () -> Unit ->
            val body = AiyaUserRequest.PutUserBody().apply {
                lover_mark_prefix = pre
                lover_mark_postfix = suf
            }
            // On success, the cached user is refreshed when data is non-null and the dialog is
            // dismissed. On error, only an event is logged, so the dialog stays open for another
            // try. The subscription joins the global disposables.
            App.getInstance().appComponent.aiyaApiServiceV3().postUser(body)
                    .compose<BaseJsonType<AiyaUser>>(Transformers.applyAPIHandlers())
                    .withProgress(this, "完善昵称中...")
                    .subscribe({ userJson ->
                        this.trackEvent("5_aiya_nickname_blank_ok")
                        userJson.data?.let {
                            App.getInstance().appComponent.currentAiyaUser().refresh(it)
                        }
                        dismiss()
                    }, {
                        this.trackEvent("5_aiya_nickname_blank_dismiss")
                    })
                    .addTo(globalDisposables())
        }
    }
}

//MARK:- 日期选择器
fun Context.showDatePicker(year: Int, month: Int, dayOfMonth: Int, resultListener: (Int, Int, Int) -> Unit) {
    // Callers use 1-based months and DatePickerDialog uses 0-based ones. For March, 3 becomes 2
    // for the dialog, and a picked index of 2 is returned as 3.
    DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        resultListener(year, month + 1, dayOfMonth)
    }, year, month - 1, dayOfMonth).show()
}

fun Context.showDatePicker(resultListener: (Long) -> Unit) {
    // The picker starts at today's date. The picked 1-based date becomes epoch seconds at the
    // start of that day, using defaultZoneOffset().
    with(LocalDateTime.now()) {
        // monthValue is 1-based, which matches what the overload above expects.
        showDatePicker(this.year, this.monthValue, this.dayOfMonth) { year, month, day ->
            resultListener(LocalDate.of(year, month, day).atStartOfDay()
                    .toEpochSecond(defaultZoneOffset()))
        }
    }
}

/**
 * Runs block with the same receiver on the IO dispatcher, suspending the caller until the block
 * returns its result.
 */
suspend fun <C : Context, T> C.await(block: suspend C.() -> T): T = withContext(Dispatchers.IO) { block() }

/** The same checks, called with the context as their first argument. */
@JvmName("checkAiyaUserOf")
fun checkAiyaUser(context: Context): Boolean = context.checkAiyaUser()

@JvmName("requireAiyaUserOf")
fun requireAiyaUser(context: Context, action: () -> Unit) = context.requireAiyaUser(action)

@JvmName("showConfirmOf")
fun showConfirm(context: Context, title: String, action: () -> Unit) = context.showConfirm(title, action)

/**
 * Runs the action for a member (VIP info whose end date is still ahead); anyone else gets the VIP
 * prompt with the tip.
 */
fun forceShow(context: Context, vipInfo: com.dratevan.dev.persistence.type.VipStatusType?, tip: String, action: () -> Unit) {
    // A fresh UserType holding only the given VIP info, so is_vip() judges that info alone.
    val user = com.dratevan.dev.persistence.type.UserType()
    user.setVip_info(vipInfo)
    if (user.is_vip()) action() else context.showVIPAlert(tip)
}
