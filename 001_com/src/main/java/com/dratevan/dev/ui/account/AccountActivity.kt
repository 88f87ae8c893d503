/*
 * Account settings screen that shows the signed-in user's phone, email, password and third-party
 * binding rows, and routes taps on them to the matching sub-screens. Row visibility comes from the
 * injected AppPreferences and UserPreferences: it is set in initView and refreshed in onResume, so
 * returning from a sub-screen shows any changed phone or email. Third-party binding rows are
 * handed to ThirdAccountBinder, which is refreshed on each AccountBindEvent and released in
 * onDestroy. Logging out, whether confirmed in a dialog or triggered by UnbindAllAccountEvent,
 * calls signOut and then clears local state.
 */
package com.dratevan.dev.ui.account

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.bean.BindStatus
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.AccountBindEvent
import com.dratevan.dev.event.UnbindAllAccountEvent
import com.dratevan.dev.huawei.HuaweiHelper
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.BaseBody
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareFrom
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.start.login.LNBindCodeActivity
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util2.RxSchedulers2
import timber.log.Timber
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账号管理界面
 */
class AccountActivity : BaseSwipeActivity(), HasUserInjection {

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiServiceV3

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Created once in initView from the four binding views; onDestroy checks isInitialized before
     * releasing it, because reading an unset lateinit throws.
     */
    internal lateinit var boundAdapter: ThirdAccountBinder

    /** Opens one of the account screens. */
    private fun start(screen: Class<*>) = startActivity(Intent(this, screen))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        initView()
    }

    /**
     * Re-reads the stored user info on every resume, so a phone bound or an email activated in a
     * child screen shows up on return without recreating the activity.
     */
    override fun onResume() {
        super.onResume()
        checkIfHasBoundTelephone()
        checkIfHasBoundEmail()
        setupChangeAndForgotLayout()
    }

    /**
     * The title bar is a custom BackableActionBar, so no menu items are inflated and false is
     * returned. The invite text appears in two cases: a lover exists and singleUserInfo is null or
     * not BIND, or no lover exists and PrefereInfo.showInvite.value is 1. In every other case no
     * right-hand action is set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText("账号")
        if (preferences.hasLover()) {
            val singleUserInfo = preferences.singleUserInfo
            if (singleUserInfo == null || singleUserInfo.singleUserStatus != BindStatus.BIND.value) {
                actionBar.setRightText("邀请另一半") { LNBindCodeActivity.start(this, false, true) }
            }
        } else if (PrefereInfo.showInvite.value == 1) {
            actionBar.setRightText("邀请另一半") {
                val account = userPreferences.preferedAccount()
                // With no preferred account there is nothing to put in the invitation, so the user
                // is asked to bind a phone first; the 5 is passed through unchanged to
                // showBindPhoneDialog.
                if (TextUtils.isEmpty(account)) {
                    ThirdAccountBinder.showBindPhoneDialog(this, 5)
                } else {
                    val inviteContent = GlobalInfo.invitationText(account.orEmpty())
                    val textContent = ShareContent.TextContent(inviteContent)
                    ShareHelper.share(this, ShareFrom.INVITE, textContent, Platform.allPlatformsForInvite())
                }
            }
        }
        actionBar.restoreDefaultStyle()
        return false
    }

    /**
     * Each row registers this activity as its click listener, so all taps arrive in onClick. With
     * no lover the recycler row shows and the remove row is hidden. With a lover and a BIND
     * single-user status, the remove row shows instead. With a lover and any other status, both
     * are hidden.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.account_email_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.account_change_pwd_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.account_forget_pwd_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.account_exit_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.account_telephone_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.account_recycler_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.account_remove_layout).setOnClickListener(this)
        checkIfHasBoundTelephone()
        val hasLover = preferences.hasLover()
        findViewById<RelativeLayout>(R.id.account_recycler_layout).setVisibility(if (hasLover) View.GONE else View.VISIBLE)
        findViewById<RelativeLayout>(R.id.account_remove_layout).visibility =
            if (hasLover && preferences.singleUserInfo?.singleUserStatus == BindStatus.BIND.value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The order of these four views is the order ThirdAccountBinder receives. The first row
        // and its divider are made visible only when HuaweiHelper.isHuawei() is true, and the same
        // flag is passed to the binder.
        val views = arrayOf<View>(
            findViewById<View>(R.id.bind_huawei),
            findViewById<View>(R.id.bind_sina),
            findViewById<View>(R.id.bind_qq),
            findViewById<View>(R.id.bind_weixin)
        )
        if (HuaweiHelper.isHuawei()) {
            findViewById<View>(R.id.bind_huawei)?.visibility = View.VISIBLE
            findViewById<View>(R.id.bind_huawei_divider)?.visibility = View.VISIBLE
        }
        boundAdapter = ThirdAccountBinder(this, views, userPreferences.preferences, HuaweiHelper.isHuawei())

        if (userPreferences.hasAccountSet()) {
            setupChangeAndForgotLayout()
        }
    }

    /**
     * Runs the base click handling first, then dispatches on the row id; ids not listed here are
     * ignored.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The password rows are hidden by setupChangeAndForgotLayout when no account is set;
            // this check also guards against a tap in that state.
            R.id.account_change_pwd_layout -> if (userPreferences.hasAccountSet()) {
                trackEvent("5_person_click_password")
                start(ChangePasswordActivity::class.java)
            }

            // Null userInfo does nothing. No email and no phone opens ThirdPlatformInfoPerfect. No
            // email but a phone only shows a toast. An email whose status maps to NOT_ACTIVATED
            // opens activation, and an activated email does nothing.
            R.id.account_email_layout -> {
                trackEvent("5_person_click_email")
                val type = userPreferences.userInfo
                if (type != null) {
                    if (TextUtils.isEmpty(type.email)) {
                        if (TextUtils.isEmpty(type.telephone)) {
                            start(ThirdPlatformInfoPerfect::class.java)
                        } else {
                            ToastHelper.showToast(
                                "你已经绑定了手机号，不需要绑定邮箱哦~"
                            )
                        }
                    } else if (ActivateStatus.of(type.status) === ActivateStatus.NOT_ACTIVATED) {
                        start(AccountActivateActivity::class.java)
                    }
                }
            }

            R.id.account_exit_layout -> {
                trackEvent("5_person_click_logout")
                showLogOutDialog()
            }

            // A phone number takes priority: if both phone and email exist, the telephone reset
            // screen is used. If neither exists, the tap does nothing.
            R.id.account_forget_pwd_layout -> {
                val type = userPreferences.userInfo
                if (!TextUtils.isEmpty(type?.telephone)) {
                    startActivity(
                        ForgetPasswordForTelephoneAccountActivity.createIntent(
                            this,
                            userPreferences.userInfo?.telephone
                        )
                    )
                } else {
                    val type1 = userPreferences.userInfo
                    if (!TextUtils.isEmpty(type1?.email)) {
                        startActivity(
                            ForgetPasswordForEmailAccountActivity.createIntent(
                                this,
                                userPreferences.userInfo?.email
                            )
                        )
                    }
                }
            }

            // Builds the page URL from the current environment host plus the KITTY_SHREDDER path
            // and opens it in a web view.
            R.id.account_recycler_layout -> {
                val webUrl = LoveNoteApiClient.lovenoteKittyURLMaker.envHost + LoveNoteApiClient.KITTY_SHREDDER
                PageNavigator.openWebView(this, webUrl)
            }

            R.id.account_remove_layout -> {
                Timber.d("accountRemoveLayout() called")
                EventTracker.track("7_information_dissolve_clicked")
                // The same environment host plus the breakUp path, with fullscreen=1 appended as a
                // query parameter, is handed to LNJumpUtil.
                val url = LoveNoteApiClient.lovenoteKittyURLMaker.envHost + "/lovenote/breakUp" + "?fullscreen=1"
                LNJumpUtil.jump(this, url)
            }
            // Without a phone, a user who has an account set gets the plain bind screen, and one
            // without gets the variant that also sets a password. A user with a phone goes to the
            // change-number screen.
            R.id.account_telephone_layout -> {
                val type = userPreferences.userInfo
                if (TextUtils.isEmpty(type?.telephone)) {
                    if (userPreferences.hasAccountSet()) {
                        start(BindTelephoneActivity::class.java)
                    } else {
                        startActivity(BindTelephoneActivity.createIntentForBindTelephoneWithPassword(this))
                    }
                } else {
                    start(ChangeTelephoneActivity::class.java)
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus because it touches views. Tracks whether a bind or
     * an unbind started, then makes the binder redraw its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindEvent(event: AccountBindEvent) {
        if (event.isBind) {
            trackEvent("5_start_bind_thirdparty")
        } else {
            trackEvent("5_start_unbind_thirdparty")
        }
        if (boundAdapter != null) {
            boundAdapter!!.refreshBindings(HuaweiHelper.isHuawei())
        }
    }

    /**
     * Logs out without showing the confirmation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnbindAllAccountEvent(event: UnbindAllAccountEvent) {
        logOutTask()
    }

    /**
     * Maps the numeric status of an email to an activation state.
     */
    enum class ActivateStatus(v: Int) {

        ACTIVATED(0),
        NOT_ACTIVATED(1);

        companion object {

            /**
             * Only 0 counts as activated; every other value, for example 1, 2 or -1, maps to
             * NOT_ACTIVATED, so unknown statuses show the "activate" prompt.
             */
            fun of(v: Int): ActivateStatus {
                return when (v) {
                    0 -> ACTIVATED
                    else -> NOT_ACTIVATED
                }
            }
        }
    }

    /**
     * Shows the stored phone number, or a prompt to bind one when the number is null or empty.
     */
    private fun checkIfHasBoundTelephone() {
        val type = userPreferences.preferences.userInfo
        val telephone = type?.telephone
        if (!TextUtils.isEmpty(telephone)) {
            findViewById<BaseTextView>(R.id.account_telephone_text).text = telephone
        } else {
            val baseTextView = findViewById<BaseTextView>(R.id.account_telephone_text)
            baseTextView.setText("点击绑定")
        }
    }

    /**
     * Null userInfo leaves the labels untouched. No email and no phone shows a bind prompt. No
     * email but a phone blanks the label. With an email, the address is shown with an activated or
     * non-activated icon and matching text.
     */
    private fun checkIfHasBoundEmail() {
        val type = userPreferences.preferences.userInfo
        type?.apply {
            if (TextUtils.isEmpty(email)) {
                if (TextUtils.isEmpty(telephone)) {
                    findViewById<BaseTextView>(R.id.account_activate_tv).setText("绑定邮箱")
                } else {
                    findViewById<BaseTextView>(R.id.account_activate_tv).setText("")
                }
            } else {
                findViewById<BaseTextView>(R.id.account_hint_tv).text = userPreferences.preferences.userInfo?.email
                val drawable: Drawable
                when (ActivateStatus.of(status)) {
                    ActivateStatus.ACTIVATED -> {
                        drawable = resources.getDrawable(R.drawable.settings_icon_activated)
                        findViewById<BaseTextView>(R.id.account_activate_tv).setText("已激活")
                    }
                    ActivateStatus.NOT_ACTIVATED -> {
                        drawable = resources.getDrawable(R.drawable.settings_icon_nonactivated)
                        findViewById<BaseTextView>(R.id.account_activate_tv).setText("点击激活")
                    }
                }
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must
                // be set to the intrinsic minimum size or the icon would be drawn with zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<BaseTextView>(R.id.account_hint_tv).setCompoundDrawables(null, null, drawable, null)
            }
        }
        setupChangeAndForgotLayout()
    }

    /**
     * The change-password and forgot-password rows and their two divider lines are always shown or
     * hidden together, depending on whether an account is set.
     */
    private fun setupChangeAndForgotLayout() {
        if (userPreferences.hasAccountSet()) {
            findViewById<RelativeLayout>(R.id.account_change_pwd_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.account_forget_pwd_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.forget_pwd_bottom_line).visibility = View.VISIBLE
            findViewById<View>(R.id.change_pwd_bottom_line).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.account_change_pwd_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.account_forget_pwd_layout).visibility = View.GONE
            findViewById<View>(R.id.forget_pwd_bottom_line).visibility = View.GONE
            findViewById<View>(R.id.change_pwd_bottom_line).visibility = View.GONE
        }
    }

    /**
     * Only the positive button starts logout; the negative button just closes the dialog.
     */
    private fun showLogOutDialog() {
        MaterialDialog.Builder(this)
            .title("确定退出登录？")
            .content("退出登录后将无法收到新消息提醒")
            .positiveText("退出登录")
            .negativeText("算了")
            .onPositive { _, _ -> logOutTask() }
            .show()
    }

    /**
     * The request runs under RxSchedulers2's schedulers with a loading indicator. The success and
     * error handlers are the same, so local logout and userPreferences.dispose() happen even when
     * the server call fails.
     */
    private fun logOutTask() {
        trackEvent("4_account_click_exit_confirm")
        apiService.signOut(BaseBody())
            .compose(RxSchedulers2.applySchedulers())
            .compose(RxSchedulers2.withLoading(this, "注销登录中..."))
            .subscribe({
                UtilMethod.logOut(this@AccountActivity, false)
                userPreferences.dispose()
            }, {
                UtilMethod.logOut(this@AccountActivity, false)
                userPreferences.dispose()
            })
    }

    /**
     * Releases the binder only if initView got far enough to create it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::boundAdapter.isInitialized) {
            boundAdapter.release()
        }
    }
}
