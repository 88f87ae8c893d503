/*
 * Lets the user change the account telephone number: request a verification code for the typed
 * number, then submit the new number, the code and the hashed password. The look of the
 * verify-code button follows `verifyCodeState`. `sendVerifyCode` disables the button, and on
 * success `startCountdown(60)` moves the state through `VerifyCodeTimeout` ticks back to
 * `JustSent`; on failure it goes straight back to `JustSent`. A successful change updates the
 * cached user info, posts `TelephoneChangedEvent` and closes the screen. Rx subscriptions are tied
 * to `disposables`, and the countdown timer is cancelled in `onDestroy`.
 */
package com.dratevan.dev.ui.account

import android.os.Bundle
import android.view.Menu
import android.widget.Button
import android.widget.EditText
import com.dratevan.dev.R
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.TelephoneChangedEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.AccountRequest
import com.dratevan.dev.net.body.VerifyCodeParams
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util2.RequestHelper
import com.dratevan.dev.util2.RxSchedulers2
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class ChangeTelephoneActivity : BaseSwipeActivity(),
    HasUserInjection {
    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiServiceV3
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * The three phases of the verify-code button: never requested, requestable again, or counting
     * down with the seconds left.
     */
    private sealed class VerifyCodeState {
        class NotSentYet: VerifyCodeState()
        class JustSent: VerifyCodeState()
        data class VerifyCodeTimeout(val timeout: Int): VerifyCodeState()
    }
    private var verifyCodeState: VerifyCodeState = VerifyCodeState.NotSentYet()
        /**
         * The setter touches views, so it must run on the UI thread; that is why the timer posts
         * through `runOnUiThread`. The initializer does not call the setter, so the first label
         * comes from the layout.
         */
        private set(value) {
            field = value
            when (value) {
                is VerifyCodeState.NotSentYet -> {
                    findViewById<Button>(R.id.bind_telephone_verify_code_button).apply {
                        isEnabled = true
                        text = "获取验证码"
                    }
                }
                is VerifyCodeState.JustSent  -> {
                    findViewById<Button>(R.id.bind_telephone_verify_code_button).apply {
                        isEnabled = true
                        text = "重新获取"
                    }
                }
                is VerifyCodeState.VerifyCodeTimeout -> {
                    findViewById<Button>(R.id.bind_telephone_verify_code_button).apply {
                        isEnabled = false
                        // The remaining seconds are appended to the label, from 60 on the first
                        // tick down to 1.
                        text = "重新获取${value.timeout}"
                    }
                }
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_telephone)
        findViewById<Button>(R.id.bind_telephone_verify_code_button).setOnClickListener {
            // Requesting a code is allowed both before the first send and after a countdown ends.
            when (verifyCodeState) {
                is VerifyCodeState.NotSentYet -> {
                    sendVerifyCode()
                }
                is VerifyCodeState.JustSent -> {
                    sendVerifyCode()
                }
                // The button is disabled during the countdown.
                is VerifyCodeState.VerifyCodeTimeout -> {}
            }
        }

        findViewById<Button>(R.id.bing_telephone_bind_button).setOnClickListener {
            val body = AccountRequest.ChangeTelephoneBody().apply {
                new_telephone = findViewById<EditText>(R.id.bind_telephone).text.toString()
                code = findViewById<EditText>(R.id.bind_telephone_verify_code).text.toString()
                // Only the password goes through `UtilMethod.getMD5Str`; the number and code are
                // sent as typed.
                password = UtilMethod.getMD5Str(findViewById<EditText>(R.id.bind_telephone_password).text.toString())
            }
            // On success the cached telephone is replaced and listeners are notified before the
            // screen closes. On error the failure is only logged and the screen stays open.
            apiService.changeTelephone(body)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(Consumer<BaseRequest> {
                    userPreferences.userInfo.telephone = body.new_telephone
                    EventBus.getDefault().post(TelephoneChangedEvent())
                    finish()
                }, Consumer<Throwable> {
                    Timber.i(it)
                }).disposeBy(disposables)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).apply {
            setCenterTitleText("更换手机号")
            restoreDefaultStyle()
        }
        // Returning false shows no options menu; the title bar is configured by
        // `BackableActionBar` instead.
        return false
    }

    // The running countdown's timer; it stops with the screen.
    private var countdown: Timer? = null

    override fun onDestroy() {
        super.onDestroy()
        countdown?.cancel()
    }

    // Ticks once per second; when the count runs out the button can request a new code.
    private fun startCountdown(seconds: Int) {
        var count = seconds
        // This is a non-daemon timer thread, kept in `countdown` so that `onDestroy` can stop it.
        val timer = Timer(false).also { countdown = it }
        timer.schedule(object : TimerTask() {
            override fun run() {
                // With seconds=60, the first run (delay 0) shows 60 and the 60th shows 1; the 61st
                // run, about 60 s in, sees 0, restores `JustSent` and cancels. `current` is copied
                // because `count` changes before the posted block runs.
                if (count > 0) {
                    val current = count
                    runOnUiThread {
                        verifyCodeState = VerifyCodeState.VerifyCodeTimeout(current)
                    }
                }
                else {
                    runOnUiThread {
                        verifyCodeState = VerifyCodeState.JustSent()
                    }

                    timer.cancel()
                }
                count -= 1
            }
        }, 0, 1000)
    }

    private fun sendVerifyCode() {
        // The button is disabled directly rather than through the state, so taps do nothing while
        // the request is in flight.
        findViewById<Button>(R.id.bind_telephone_verify_code_button).isEnabled = false
        RequestHelper.getVerifyCode(apiService, this, VerifyCodeParams(findViewById<EditText>(R.id.bind_telephone).text.toString(), "change_telephone"))
            .subscribe(Consumer<BaseRequest> {
                ToastHelper.showToast("验证码已发送")
                startCountdown(60)
            }, Consumer<Throwable> {
                Timber.i(it)
                // A failed request re-enables the button so the user can retry at once.
                verifyCodeState = VerifyCodeState.JustSent()
            }).disposeBy(disposables)
    }
}
