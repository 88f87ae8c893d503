/*
 * A privacy settings screen with two switches: a fingerprint lock and a passcode lock. The
 * fingerprint flag is stored in preferences and is turned on only after a successful fingerprint
 * check, while turning it off takes effect at once. The passcode switch starts from whether the
 * stored user settings hold a passcode, opens PwdCodeActivity when tapped, and flips when that
 * screen returns RESULT_OK. putUserSettingInfo sends the settings to the server and saves them
 * locally once the request succeeds.
 */
package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.isSupportBiometricPrompt
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.UserRequest
import com.dratevan.dev.net.modular.UserModular
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.compose.FingerprintLockFragment
import com.dratevan.dev.ui.view.BaseCheckedTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.subscribeOnNext
import java.util.HashMap
import javax.inject.Inject

/**
 * 隐私保护
 */
class PrivacyProtectionActivity : BaseSwipeActivity(), HasUserInjection {

    @Inject
    lateinit var preferences: UserPreferences

    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    /**
     * A snapshot of the stored user settings taken in onCreate; putUserSettingInfo writes this
     * same object back to preferences.
     */
    private lateinit var userSettingInfo: UserModular.UserSettingInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_protection_activity)
        // Must run before the passcode switch state is set below, which reads userSettingInfo.
        userSettingInfo = preferences.userSettings

        findViewById<BaseCheckedTextView>(R.id.fingerprint_lock).setOnClickListener(this)
        findViewById<BaseCheckedTextView>(R.id.pwd_protect).setOnClickListener(this)
        // The switch is on exactly when the saved passcode is non-empty.
        findViewById<BaseCheckedTextView>(R.id.pwd_protect).isChecked = StringUtil.isNotEmpty(userSettingInfo.passcode)
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume so the switch matches the stored flag each time the screen
        // returns to the foreground.
        findViewById<BaseCheckedTextView>(R.id.fingerprint_lock).isChecked = preferences.preferences.hasFingerprintLock
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).apply {
            setCenterTitleText("隐私保护")
            restoreDefaultStyle()
        }

        // Returning false means no options menu is shown; the title bar comes from
        // BackableActionBar instead.
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fingerprint_lock -> {
                // On an unsupported device only a toast is shown, and the flag and switch stay as
                // they are.
                if (!isSupportBiometricPrompt()) {
                    ToastHelper.show("设备不支持指纹解锁")
                    return
                }

                if (!preferences.preferences.hasFingerprintLock) {
                    // Enabling needs a successful fingerprint check; until the lock screen
                    // reports one the flag and the switch stay off.
                    verifyFingerprint { success ->
                        preferences.preferences.hasFingerprintLock = success
                        findViewById<BaseCheckedTextView>(R.id.fingerprint_lock).isChecked = success
                    }
                } else {
                    // Turning the lock off needs no fingerprint check.
                    preferences.preferences.hasFingerprintLock = false
                    findViewById<BaseCheckedTextView>(R.id.fingerprint_lock).isChecked = false
                }
            }

            R.id.pwd_protect -> {
                val map = HashMap<String, String>()
                // Only a gender value of 1 maps to "男"; any other value maps to "女".
                if (preferences.userGender() == 1) {
                    map["sex"] = "男"
                } else {
                    map["sex"] = "女"
                }
                trackEvent("6_setup_personal_lock", map)

                // Request code 0 is matched in onActivityResult, and the "lock" extra passes
                // whether a passcode is currently on.
                startActivityForResult(
                    Intent(this, PwdCodeActivity::class.java).apply {
                        putExtra("lock", findViewById<BaseCheckedTextView>(R.id.pwd_protect).isChecked)
                    },
                    0
                )
            }
        }
    }

    /**
     * Sends the full generated settings for the current user. userSettingInfo is stored locally
     * only after the server call emits, and the subscription is tied to disposables.
     */
    private fun putUserSettingInfo() {
        apiServiceV2
            .putUserSetting(preferences.userId(),
                    UserRequest.UserSettings().apply { settings = userSettingInfo.generateSetting(App.getInstance()) }
            )
            .applySchedulers()
            .subscribeOnNext {
                preferences.userSettings = userSettingInfo
            }
            .disposeBy(disposables)
    }

    /**
     * The callback runs only with true. If the user leaves the lock screen without unlocking, it
     * never runs.
     */
    private fun verifyFingerprint(callback: (Boolean) -> Unit) {
        // The lock screen reports only a successful unlock.
        FingerprintLockFragment.getInstance().show3(this) { callback(true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled passcode screen leaves the switch unchanged.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 0) {
            // The switch is inverted rather than re-read from the stored passcode, so an on switch
            // becomes off after any RESULT_OK.
            findViewById<BaseCheckedTextView>(R.id.pwd_protect).isChecked = !findViewById<BaseCheckedTextView>(R.id.pwd_protect).isChecked
        }
    }
}
