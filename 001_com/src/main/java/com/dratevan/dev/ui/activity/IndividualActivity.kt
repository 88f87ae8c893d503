/*
 * Shows the user's personal settings screen with three switches: showing location, showing the
 * community entry (only VIP users can change this one) and a passcode lock. onCreate reads the
 * stored settings from UserPreferences into mUserSettingInfo and sets the switches from it. Each
 * click flips a value in that copy and its switch, then putUserSettingInfo sends the whole
 * settings object to the server. Preferences are written only after the server call succeeds. The
 * passcode switch instead opens PwdCodeActivity and changes only when that screen returns
 * RESULT_OK. Leaving the screen posts FeedReloadEvent so subscribers can reload.
 */
package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.requireVIP
import com.dratevan.dev.common.restartApp
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.FeedReloadEvent
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.UserRequest
import com.dratevan.dev.net.modular.UserModular
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.StringUtil
import kotlinx.android.synthetic.main.individual_activity.*
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class IndividualActivity : BaseSwipeActivity(),HasUserInjection {

    /**
     * Working copy of the settings, loaded once in onCreate, changed by every toggle and saved
     * back to preferences after each successful upload.
     */
    private lateinit var mUserSettingInfo: UserModular.UserSettingInfo

    @Inject
    lateinit var preferences: UserPreferences

    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    companion object {
        const val PASSCODE_REQUEST_CODE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.individual_activity)
        mUserSettingInfo = preferences.userSettings
        pwd_protect.setOnClickListener(this)
        // The lock switch reflects only whether a passcode is stored, not any separate flag.
        pwd_protect.isChecked = StringUtil.isNotEmpty(mUserSettingInfo.getPasscode())
        show_location.setOnClickListener(this)
        show_aiya.setOnClickListener(this)
        show_location.isChecked = mUserSettingInfo.getShow_location() == 1
        if ( preferences.userInfo.is_vip() ) {
            // The meaning is inverted here: the switch is on when show_aiya is 0, while
            // show_location is on when its value is 1. Non-VIP users always see it off, whatever
            // value is stored.
            show_aiya.isChecked = mUserSettingInfo.getShow_aiya() == 0
        } else {
            show_aiya.isChecked = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val bar = BackableActionBar(this as AppCompatActivity)
        bar.setCenterTitleText("个性化设置")
        bar.render()
        // Returning false keeps the options menu hidden; only the custom BackableActionBar title
        // is rendered.
        return false
    }

    override fun onDestroy() {
        // Posted before super.onDestroy so feed listeners reload with whatever settings were saved
        // on this screen.
        EventBus.getDefault().post(FeedReloadEvent())
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.show_location -> {
                // Flips between 0 and 1. For example, 0 becomes 1, the switch flips to on, and the
                // new value is uploaded without a restart prompt.
                if (mUserSettingInfo.getShow_location() == 0) {
                    mUserSettingInfo.setShow_location(1)
                } else if (mUserSettingInfo.getShow_location() == 1) {
                    mUserSettingInfo.setShow_location(0)
                }
                show_location.isChecked = !show_location.isChecked
                this.putUserSettingInfo(false)
            }
            R.id.show_aiya -> {
                // Only VIP users may toggle the community entry
                requireVIP(preferences.preferences, "开通会员后即可关闭社区功能") {
                    if (mUserSettingInfo.getShow_aiya() == 0) {
                        mUserSettingInfo.setShow_aiya(1)
                    } else if (mUserSettingInfo.getShow_aiya() == 1) {
                        mUserSettingInfo.setShow_aiya(0)
                    }
                    show_aiya.isChecked = !show_aiya.isChecked
                    this.putUserSettingInfo(true)
                }
            }
            R.id.pwd_protect -> {
                val result = HashMap<String, String>()
                // The tracking label depends on userGender: 1 picks the first label and any other
                // value picks the second.
                if (preferences.userGender() == 1 ) {
                    result["sex"] = "男";
                }else{
                    result["sex"] = "女";
                }

                trackEvent("6_setup_personal_lock", result)

                val intent = Intent(this@IndividualActivity, PwdCodeActivity::class.java)
                // Tells PwdCodeActivity whether a passcode is currently on. The switch itself
                // changes only in onActivityResult.
                intent.putExtra("lock", pwd_protect.isChecked)
                startActivityForResult(intent, PASSCODE_REQUEST_CODE)
            }
        }
        // Forwarded after handling so the base activity also sees every click.
        super.onClick(v)
    }

    private fun showRestartAlert() {
        MaterialDialog.Builder(this)
                .title("自主关闭“社区”或”商城“后需要重启App才能生效")
                .positiveText("重启应用")
                .negativeText("暂时不要")
                .onPositive { _: MaterialDialog, _: DialogAction ->
                    restartApp()
                }
                .show()
    }

    /**
     * Sends the full settings produced by generateSetting for this user id. On success it stores
     * mUserSettingInfo in preferences and, when asked, offers to restart the app. The subscription
     * is tied to disposables.
     */
    private fun putUserSettingInfo(needShowRestart : Boolean) {
        val userSettings = UserRequest.UserSettings()
        userSettings.setSettings(mUserSettingInfo.generateSetting(App.getInstance()))
        apiServiceV2.putUserSetting(preferences.userId(), userSettings)
                .compose(Transformers.applyAPIHandlers())
                .subscribeWith(
                        EmptyObserver.onNext {
                            preferences.userSettings = mUserSettingInfo
                            if (needShowRestart) {
                                showRestartAlert()
                            }
                        })
                .disposeBy(disposables)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result leaves both the switch and the server settings unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            PASSCODE_REQUEST_CODE -> {
                // Flips the switch instead of reading anything from data, on the assumption that
                // an OK result means the lock state changed.
                pwd_protect.isChecked = !pwd_protect.isChecked
            }
        }
        // Uploads the settings after every OK result, not only after the passcode request.
        this.putUserSettingInfo(false)
    }
}
