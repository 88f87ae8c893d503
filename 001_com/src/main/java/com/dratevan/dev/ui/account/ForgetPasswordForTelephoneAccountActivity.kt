/*
 * Lets a user reset the password of a phone-number account. An optional phone number arrives as
 * the activity argument and is prefilled when valid. The code button sends a verification code and
 * starts a 60-second countdown that steps the button through VerifyCodeState. The reset button
 * validates the inputs and submits them with the password hashed. The countdown Timer and every Rx
 * subscription are tied to the activity's lifetime through onDestroy and disposables.
 */
package com.dratevan.dev.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Menu
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.makeProgress
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.VerifyCodeParams
import com.dratevan.dev.network.api.SingleApi
import com.dratevan.dev.network.trans.DialogTransformer
import com.dratevan.dev.network.trans.LNResponseErrorTransformer
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.RegexUtil
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util2.getVerifyCode
import kotlinx.android.synthetic.main.activity_forget_password_for_telephone_account.*
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class ForgetPasswordForTelephoneAccountActivity : BaseSwipeActivity(), HasInjection, ForActivityArgument<String?> {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, telephone: String?): Intent {
            val intent = Intent(context, ForgetPasswordForTelephoneAccountActivity::class.java)
            if (telephone != null) {
                intent.putExtra(TELEPHONE, telephone)
            }
            return intent
        }

        const val TELEPHONE = "TELEPHONE"
    }

    @Inject lateinit var apiService: LoveNoteApiClient.LoveNoteApiServiceV3

    private var telephoneNumber: String? = null

    private var verifyCodeState: VerifyCodeState = VerifyCodeState.NotSentYet()

    override fun onParsedArgument(arg: String?) {
        // onCreate reads this value to decide whether to prefill the phone field.
        telephoneNumber = arg
    }

    override fun parseIntentForArgument(intent: Intent): String? {
        return intent.getStringExtra(TELEPHONE)
    }

    /**
     * NotSentYet and JustSent differ only in the button label; VerifyCodeTimeout carries the
     * seconds left and disables the button.
     */
    private sealed class VerifyCodeState {
        class NotSentYet : VerifyCodeState()
        class JustSent : VerifyCodeState()
        data class VerifyCodeTimeout(val timeout: Int) : VerifyCodeState()
    }

    /**
     * Every label and enabled-state change of the code button goes through here, so the stored
     * state and the button always match.
     */
    private fun setVerifyCodeState(state: VerifyCodeState) {
        verifyCodeState = state
        when (verifyCodeState) {
            is VerifyCodeState.NotSentYet -> {
                reset_password_verify_code_button.isEnabled = true
                reset_password_verify_code_button.text = "获取验证码"
            }
            is VerifyCodeState.JustSent -> {
                reset_password_verify_code_button.isEnabled = true
                reset_password_verify_code_button.text = "重新获取"
            }
            is VerifyCodeState.VerifyCodeTimeout -> {
                reset_password_verify_code_button.isEnabled = false
                // The explicit cast is needed because verifyCodeState is a mutable property, which
                // Kotlin will not smart-cast.
                val second = (verifyCodeState as VerifyCodeState.VerifyCodeTimeout).timeout
                reset_password_verify_code_button.text = "重新获取$second"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forget_password_for_telephone_account)

        // The !! below relies on checkTelephoneValid having accepted the number.
        if(RegexUtil.checkTelephoneValid(this.telephoneNumber)) {
            reset_password_telephone.text = Editable.Factory.getInstance().newEditable(this.telephoneNumber)
            reset_password_telephone.setSelection(this.telephoneNumber!!.length)
            reset_password_telephone.requestFocus()
        }
        reset_password_verify_code_button.setOnClickListener {
            // Both enabled states resend; the timeout branch stays empty because the button is
            // disabled during the countdown.
            when (verifyCodeState) {
                is VerifyCodeState.NotSentYet -> {
                    // just send
                    sendVerifyCode()
                }
                is VerifyCodeState.JustSent -> {
                    // send again
                    sendVerifyCode()
                }
                is VerifyCodeState.VerifyCodeTimeout -> {
                    // click, did nothing, it should be disabled
                }
            }
        }
        reset_password_button.setOnClickListener {
            // submit to the server
            resetPassword()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).apply {
            setCenterTitleText("重设密码")
            restoreDefaultStyle()
        }
        // Returning false keeps the options menu from being shown; the custom action bar is still
        // set up.
        return false
    }

    // The running countdown's timer; it stops with the screen.
    private var timer: Timer? = null

    override fun onDestroy() {
        // Cancelling stops the timer thread, so no countdown tick posts updates to this destroyed
        // screen's views.
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Verify code count down
     */
    private fun verifyCodeTimer(countdown: Int) {
        var remaining = countdown
        val timer = Timer().also { this.timer = it }
        // Runs on the Timer thread at once and then every 1000 ms. For countdown 60, ticks show
        // 60, 59, … 1. The 61st tick, about 60 s after the first, finds remaining at 0, restores
        // JustSent and cancels the timer.
        timer.schedule(object: TimerTask(){
            override fun run() {
                if (remaining > 0) {
                    // Copies remaining before posting, because the decrement below runs before the
                    // UI thread executes the posted block.
                    val second = remaining
                    runOnUiThread {
                        setVerifyCodeState(VerifyCodeState.VerifyCodeTimeout(second))
                    }
                } else {
                    runOnUiThread {
                        setVerifyCodeState(VerifyCodeState.JustSent())
                    }
                    timer.cancel()
                }
                remaining -= 1
            }
        }, 0, 1000)
    }

    private fun sendVerifyCode() {
        val telephone = reset_password_telephone.text.toString()
        if (TextUtils.isEmpty(telephone)) {
            ToastHelper.showToast("请输入手机号")
            return
        }
        if (!RegexUtil.checkTelephoneValid(telephone)) {
            ToastHelper.showToast("输入手机号非法")
            return
        }
        // Disabling before the request blocks repeat taps while it is in flight.
        reset_password_verify_code_button.isEnabled = false

        val verifyCodeParam = VerifyCodeParams(telephone, "forget")

        // Success starts the countdown, which keeps the button disabled. Failure sets JustSent,
        // which re-enables the button so the user can retry.
        apiService.getVerifyCode(this, verifyCodeParam).subscribe({
            ToastHelper.showToast("验证码已发送")
            verifyCodeTimer(60)
        }, {
            setVerifyCodeState(VerifyCodeState.JustSent())
        }).disposeBy(disposables)
    }

    private fun resetPassword() {

        val telephone = reset_password_telephone.text.toString()
        val verifyCode = reset_password_verify_code.text.toString()
        val password = reset_password.text.toString()

        // Checks run in this order, and the first failure shows a toast and stops: password at
        // least 6 characters, a non-empty code, a code that parses as Int (for example "12a4" is
        // rejected), then a valid phone number.
        if (password.length < 6) {
            ToastHelper.showToast("密码至少需要六位")
            return
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showToast("请输入验证码")
            return
        }
        try {
            verifyCode.toInt()
        } catch (ex: Exception) {
            ToastHelper.showToast("输入验证码非法")
            return
        }
        if (!RegexUtil.checkTelephoneValid(telephone)) {
            ToastHelper.showToast("输入手机号非法")
            return
        }

        val dialog = MaterialDialog.Builder(this).makeProgress("正在提交...")

        // The password is passed through getMD5Str before the call. Only the success path is
        // handled here: it shows a toast and closes the screen.
        SingleApi.resetPassword(telephone, verifyCode.toInt(), UtilMethod.getMD5Str(password))
                .compose(LNResponseErrorTransformer())
                .compose(DialogTransformer(dialog))
                .subscribe {
                    ToastHelper.showToast("重置密码成功")
                    finish()
                }.disposeBy(disposables)
    }

}
