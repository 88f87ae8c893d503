/*
 * Personal-settings screen that edits server-side user flags (location, daily quote, community)
 * and local options (main-page countdown, skin theme). onCreate copies the cached settings from
 * preferences into mUserSettingInfo and sets each switch from it. It styles the two theme buttons
 * by gender, then calls refresh() to mark the active skin. onClick flips one field and its switch,
 * and putUserSettingInfo then sends the whole settings object; the cache is rewritten only when
 * the request succeeds. Leaving the screen posts SettingsChangedEvent so other listeners can
 * react.
 */
package com.dratevan.dev.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.requireVIP
import com.dratevan.dev.contextutil.restartApp
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.SettingsChangedEvent
import com.dratevan.dev.event.UpdateEvent
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.UserRequest
import com.dratevan.dev.net.modular.UserModular
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.skin.SkinHelper
import com.dratevan.dev.ui.activity.PrivacyProtectionActivity
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers2
import io.reactivex.functions.Action
import javax.inject.Inject
import kotlinx.android.synthetic.main.individual_activity.*
import org.greenrobot.eventbus.EventBus
import skin.support.SkinCompatManager

class IndividualActivity : BaseSwipeActivity(), HasUserInjection {

    /**
     * Filled from userPreferences in onCreate; 1 selects the boy drawables for the theme buttons,
     * and any other value selects the girl ones.
     */
    private var gender: Int = 0//用户性别

    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    /**
     * Used for the cached settings, user info and user id; the theme and gender go through
     * userPreferences.
     */
    @Inject
    lateinit var preferences: UserPreferences

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var textViewDefault: TextView
    private lateinit var textView1: TextView


    /**
     * Holds 0/1 flags that are changed in place as soon as a switch is tapped, and written back to
     * preferences only in the success callback of putUserSettingInfo.
     */
    private lateinit var mUserSettingInfo: UserModular.UserSettingInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.individual_activity)

        mUserSettingInfo = preferences.userSettings

        show_location.setOnClickListener(this)
        show_aiya.setOnClickListener(this)
        turn_on_a_daily_reminder.setOnClickListener(this)
        enter_privacy_protection.setOnClickListener(this)
        turn_on_main_countdown.setOnClickListener(this)

        // Each of these switches is checked only when its flag is exactly 1.
        show_location.isChecked = mUserSettingInfo.show_location == 1
        turn_on_a_daily_reminder.isChecked = mUserSettingInfo.show_quote == 1
        turn_on_main_countdown.isChecked = !LNSPUtils.isMainPageCountDownOff()
        // show_aiya is inverted: it is checked when the stored flag is 0, and a non-VIP user
        // always sees it unchecked, whatever is stored.
        if (preferences.userInfo.is_vip()) {
            show_aiya.isChecked = mUserSettingInfo.show_aiya == 0
        } else {
            show_aiya.isChecked = false
        }

        gender = userPreferences.userGender()
        // Both layout views must be TextViews, or the cast throws ClassCastException.
        textViewDefault = findViewById<View>(R.id.theme_default_layout) as TextView
        textView1 = findViewById<View>(R.id.theme_1_layout) as TextView

        if (gender == 1) {
            textViewDefault.setTextColor(resources.getColorStateList(R.drawable.sl_font_bt_text_boy))
            textView1.setTextColor(resources.getColorStateList(R.drawable.sl_font_bt_text_boy))

            textViewDefault.setBackgroundResource(R.drawable.shape_fond_bt_bg_boy)
            textView1.setBackgroundResource(R.drawable.shape_fond_bt_bg_boy)
        } else {
            textViewDefault.setBackgroundResource(R.drawable.shape_fond_bt_bg_girl)
            textView1.setBackgroundResource(R.drawable.shape_fond_bt_bg_girl)
            textViewDefault.setTextColor(resources.getColorStateList(R.drawable.sl_font_bt_text_girl))
            textView1.setTextColor(resources.getColorStateList(R.drawable.sl_font_bt_text_girl))
        }

        findViewById<View>(R.id.theme_default_layout).setOnClickListener(this)
        textViewDefault.setOnClickListener(this)
        textView1.setOnClickListener(this)

        // This must run after textViewDefault and textView1 are assigned, because refresh() writes
        // to both.
        refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText("个性化设置")
        actionBar.restoreDefaultStyle()
        // Returning false keeps the options menu from being shown, so the call serves only to set
        // up the centred action bar title.
        return false
    }

    override fun onDestroy() {
        // Posted on every exit, before super.onDestroy, even if no setting changed.
        EventBus.getDefault().post(SettingsChangedEvent())
        super.onDestroy()
    }

    /**
     * With "boy.skin" active, the default button reads as set and is not clickable, and theme_1 is
     * offered; "girl.skin" gives the reverse. Any other skin name leaves both buttons as they are.
     */
    fun refresh() {
        val skinName = SkinCompatManager.getInstance().curSkinName
        if (skinName == "boy.skin") {
            textViewDefault.text = "已设置"
            textViewDefault.isClickable = false
            textView1.text = "使用"
            textView1.isClickable = true
        } else if (skinName == "girl.skin") {
            textViewDefault.text = "使用"
            textViewDefault.isClickable = true
            textView1.text = "已设置"
            textView1.isClickable = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.theme_default_layout -> {
                // The skin loads with refresh() as its callback, so the labels update after the
                // skin is applied, while the theme name is stored straight away.
                SkinHelper.loadSkin("boy.skin", Action { refresh() })
                userPreferences.setTheme("boy.skin")
            }
            R.id.theme_1_layout -> {
                SkinHelper.loadSkin("girl.skin", Action { refresh() })
                userPreferences.setTheme("girl.skin")
            }
            R.id.enter_privacy_protection -> startActivity(Intent(this, PrivacyProtectionActivity::class.java))
            R.id.show_location -> {
                // Only 0 and 1 are flipped. For example, 0 becomes 1 and the switch goes from
                // unchecked to checked. Any other value stays as it is while the switch still
                // flips. Passing false skips the restart prompt.
                if (mUserSettingInfo.show_location == 0) {
                    mUserSettingInfo.show_location = 1
                } else if (mUserSettingInfo.show_location == 1) {
                    mUserSettingInfo.show_location = 0
                }
                show_location.isChecked = !show_location.isChecked
                putUserSettingInfo(false)
            }
            R.id.turn_on_a_daily_reminder -> {
                if (mUserSettingInfo.show_quote == 0) {
                    mUserSettingInfo.show_quote = 1
                } else if (mUserSettingInfo.show_quote == 1) {
                    mUserSettingInfo.show_quote = 0
                }
                turn_on_a_daily_reminder.isChecked = !turn_on_a_daily_reminder.isChecked
                putUserSettingInfo(false)
            }
            R.id.show_aiya -> {
                // The toggle and save run only for a VIP user; others get the VIP alert with the
                // message for this setting. Saving with true leads to the restart
                // prompt once the server accepts it.
                requireVIP(preferences.preferences, "开通会员后即可关闭社区功能") {
                    if (mUserSettingInfo.show_aiya == 0) {
                        mUserSettingInfo.show_aiya = 1
                    } else if (mUserSettingInfo.show_aiya == 1) {
                        mUserSettingInfo.show_aiya = 0
                    }
                    show_aiya.isChecked = !show_aiya.isChecked
                    putUserSettingInfo(true)
                }
            }
            R.id.turn_on_main_countdown -> {
                // The switch flips first, and the stored value is the negation of its new state.
                // For example, if it becomes checked, false is stored, which matches how onCreate
                // reads isMainPageCountDownOff. UpdateEvent then tells subscribers to redraw;
                // nothing is sent to the server.
                turn_on_main_countdown.isChecked = !turn_on_main_countdown.isChecked
                LNSPUtils.setMainPageCountDown(!turn_on_main_countdown.isChecked)
                EventBus.getDefault().post(UpdateEvent())
            }
        }
        // The base class gets every click after the branches above have run.
        super.onClick(v)
    }

    /**
     * Only the positive button has a handler, which restarts the app; the negative button just
     * leaves the dialog.
     */
    private fun showRestartAlert() {
        MaterialDialog.Builder(this)
                .content("自主关闭“社区”或”商城“后需要重启App才能生效")
                .positiveText("重启应用")
                .negativeText("暂时不要")
                .onPositive { _, _ ->
                    restartApp()
                }
                .show()
    }

    /**
     * The request carries the full settings built by generateSetting, not only the field that
     * changed. On success the cache is overwritten with mUserSettingInfo, and b chooses whether
     * the restart alert follows. The subscription is added to the activity's disposables.
     */
    private fun putUserSettingInfo(b: Boolean) {
        UserRequest.UserSettings().apply {
            setSettings(mUserSettingInfo.generateSetting(App.getInstance()))
            apiServiceV2.putUserSetting(preferences.userId(), this)
                    .compose(RxSchedulers2.applySchedulers())
                    .subscribeWith(RxActions.onResult { _: BaseRequest ->
                        preferences.setUserSettings(mUserSettingInfo)
                        if (b) {
                            showRestartAlert()
                        }
                    })
                    .disposeBy(getDisposables())
        }
    }

    /**
     * Returns the skin-aware delegate so that skins loaded through SkinHelper restyle this
     * activity's views.
     */
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

    companion object {
        const val PASSCODE_REQUEST_CODE = 0
    }
}
