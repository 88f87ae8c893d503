/*
 * Lets the user bind a phone number to their account. The verify-code button requests a code for
 * the entered number and then starts a 60-second countdown. The bind button sends the number and
 * code, plus the password in WithPassword mode. On success it stores the number in
 * userPreferences, posts TelephoneChangedEvent and closes. The mode comes from a boolean intent
 * extra through parseIntentForArgument and onParsedArgument, and it must be set before onCreate
 * reaches its password-hiding check.
 */
package com.dratevan.dev.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.TelephoneChangedEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.AccountRequest
import com.dratevan.dev.net.body.VerifyCodeParams
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util2.RxSchedulers2
import com.dratevan.dev.util2.getVerifyCode
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.timer
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * 绑定手机的Activity.
 * 进入该Activity有两种模式：
 * 1. 只是验证码（必用）
 * 2. 验证码 + 密码
 */

open class BindTelephoneActivity : BaseSwipeActivity(), HasUserInjection, ForActivityArgument<BindTelephoneActivity.BindType> {


    /**
     * 绑定手机的类型
     */
    sealed class BindType {
        /**
         * 只绑定手机，需要验证码
         */
        class JustTelephone : BindType()

        /**
         * 绑定手机，需要验证码和密码
         */
        class WithPassword : BindType()
    }

    /**
     * Stays JustTelephone unless onParsedArgument replaces it, so a screen started without the
     * mode hides the password field.
     */
    private var bindType: BindType = BindType.JustTelephone()

    /**
     * 验证码的状态
     */
    private sealed class VerifyCodeState {
        /**
         * 还没发送过请求
         */
        class NotSentYet : VerifyCodeState()

        /**
         * 发送过，可以重新获取
         */
        class JustSent : VerifyCodeState()

        /**
         * 倒计时中，还不能重新获取
         */
        data class VerifyCodeTimeout(val timeout: Int) : VerifyCodeState()
    }

    /**
     * Read by the verify-code click listener to decide whether a request may be sent. Every change
     * goes through setVerifyCodeState so the button always matches it.
     */
    private var verifyCodeState: VerifyCodeState = VerifyCodeState.NotSentYet()


    /**
     * 修改验证码的状态
     */
    private fun setVerifyCodeState(state: VerifyCodeState) {
        // The field is stored before the button is updated, so a click handler reading
        // verifyCodeState sees the same state the button shows.
        verifyCodeState = state
        when (state) {
            is VerifyCodeState.NotSentYet -> {
                findViewById<Button>(R.id.bind_telephone_verify_code_button).run {
                    isEnabled = true
                    text = "获取验证码"
                }
            }

            is VerifyCodeState.JustSent -> {
                findViewById<Button>(R.id.bind_telephone_verify_code_button).run {
                    isEnabled = true
                    text = "重新获取"
                }
            }

            is VerifyCodeState.VerifyCodeTimeout -> {
                findViewById<Button>(R.id.bind_telephone_verify_code_button).run {
                    isEnabled = false
                    // Appends the remaining seconds to the label, e.g. timeout 42 gives "重新获取42".
                    // The button stays disabled until the countdown reaches JustSent.
                    text = "重新获取" + (state.timeout)
                }
            }
        }
    }

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiServiceV3

    @Inject
    lateinit var userPreferences: UserPreferences

    private var countdownTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_telephone)

        // A click during VerifyCodeTimeout does nothing, which backs up the disabled button.
        findViewById<Button>(R.id.bind_telephone_verify_code_button).setOnClickListener {
            if (verifyCodeState is VerifyCodeState.NotSentYet) {
                sendVerifyCode()
            } else if (verifyCodeState is VerifyCodeState.JustSent) {
                sendVerifyCode()
            }
        }

        findViewById<Button>(R.id.bing_telephone_bind_button).setOnClickListener {
            val b = AccountRequest.BindTelephoneBody()
            b.telephone = findViewById<EditText>(R.id.bind_telephone).text.toString()
            b.code = findViewById<EditText>(R.id.bind_telephone_verify_code).text.toString()

            if (bindType is BindType.WithPassword) {
                // In WithPassword mode the typed password is passed through UtilMethod.getMD5Str
                // and not sent as typed. In JustTelephone mode the password stays unset.
                b.password = UtilMethod.getMD5Str(findViewById<EditText>(R.id.bind_telephone_password).text.toString())
            }

            apiService
                    .bindTelephone(b)
                    .compose(RxSchedulers2.applySchedulers())
                    .subscribe({
                        // Uses the number that was submitted, not whatever the field holds now.
                        // The cached user info is updated before the event is posted, so listeners
                        // that read preferences see the new number.
                        userPreferences.userInfo.telephone = b.telephone
                        EventBus.getDefault().post(TelephoneChangedEvent())

                        finish()
                    }, {
                        Timber.i(it)
                        ToastHelper.showToast("绑定失败")
                    })
                    .disposeBy(disposables)
        }

        // Depends on bindType already holding the parsed argument when this line runs.
        if (bindType is BindType.JustTelephone) {
            findViewById<EditText>(R.id.bind_telephone_password).visibility = View.GONE
            findViewById<View>(R.id.bind_telephone_password_sep).visibility = View.GONE
        }

    }


    /**
     * 计时器用来计时并设置状态
     */
    private fun verifyCodeTimer(seconds: Int) {
        var remaining = seconds
        // kotlin.concurrent.timer starts with no delay and ticks every 1000 ms on its own thread,
        // so UI changes go through runOnUiThread. With seconds = 60, ticks show 60 down to 1 (60
        // ticks). The 61st tick sees 0, switches to JustSent and cancels the timer.
        countdownTimer = timer(period = 1000) {
            if (remaining > 0) {
                // Copies remaining before the UI runnable runs, because remaining is decremented
                // right after on the timer thread.
                val second = remaining
                runOnUiThread {
                    setVerifyCodeState(VerifyCodeState.VerifyCodeTimeout(second))
                }
            } else {
                runOnUiThread {
                    setVerifyCodeState(VerifyCodeState.JustSent())
                }
                // countdownTimer refers to this same timer, so the tick stops its own schedule.
                countdownTimer?.cancel()
            }
            remaining--
        }
    }


    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        // Disables the button at once to block repeated taps while the request is pending.
        // verifyCodeState itself is unchanged until success or failure.
        findViewById<Button>(R.id.bind_telephone_verify_code_button).isEnabled = false

        val telephone = findViewById<EditText>(R.id.bind_telephone).text.toString()
        // "bind" is sent together with the number in VerifyCodeParams. Success starts the
        // countdown, and failure re-enables the button through JustSent so the user can retry.
        apiService.getVerifyCode(this, VerifyCodeParams(telephone, "bind"))
                .subscribe({
                    ToastHelper.showToast("验证码已发送")
                    verifyCodeTimer(60)
                }, {
                    Timber.i(it)
                    setVerifyCodeState(VerifyCodeState.JustSent())
                })
                .disposeBy(disposables)

    }

    override fun onDestroy() {
        // Stops pending ticks so they don't post UI updates after the activity is destroyed.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        BackableActionBar(this).run {
            setCenterTitleText("绑定")
            restoreDefaultStyle()
        }

        // Returning false means no options menu is shown, so the custom action bar title set above
        // is the only visible effect.
        return false
    }

    override fun onParsedArgument(arg: BindType) {
        this.bindType = arg
    }

    override fun parseIntentForArgument(intent: Intent): BindType? {
        // A missing extra reads as false and gives JustTelephone, so this never returns null.
        if (intent.getBooleanExtra(BIND_TYPE, false)) {
            return BindType.WithPassword()
        } else {
            return BindType.JustTelephone()
        }
    }

    companion object {


        /**
         * 创建该Activity需要的绑定手机类型，如果需要密码，其值为：true,
         * 只有验证码，其值为false
         */
        const val BIND_TYPE = "BIND_TYPE"

        /**
         * 绑定需要验证码和密码
         */
        /**
         * 只需验证码的绑定
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, BindTelephoneActivity::class.java).putExtra(
                BIND_TYPE,
                false
        )

        /**
         * Puts true in BIND_TYPE, which parseIntentForArgument turns into WithPassword and which
         * leaves the password field visible.
         */
        @JvmStatic
        fun createIntentForBindTelephoneWithPassword(context: Context): Intent = Intent(context, BindTelephoneActivity::class.java).putExtra(
                BIND_TYPE,
                true
        )

    }
}
