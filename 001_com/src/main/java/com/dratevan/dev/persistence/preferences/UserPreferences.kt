/*
 * Holds the signed-in user's stored state. Profiles and settings are kept as JSON through
 * jsonProperty delegates bound to AppPreferences properties. Flags, timestamps, drafts and
 * check-in retry sets are kept under this class's own keys through asProperty. Identity queries
 * such as ids, nicknames, genders, avatars, default heads and passcode are forwarded to
 * AppPreferences. Construction runs three flag-guarded migrations and then registers the instance
 * on the default EventBus, so dispose() must be called to make the bus drop it and stop delivering
 * ThemeEvent.
 */
package com.dratevan.dev.persistence.preferences

import android.content.Context
import androidx.annotation.DrawableRes
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.dratevan.dev.business.City
import com.dratevan.dev.event.ThemeEvent
import com.dratevan.dev.net.modular.LoverModular
import com.dratevan.dev.net.modular.UserModular
import com.dratevan.dev.persistence.type.LoverType
import com.dratevan.dev.persistence.type.UserType
import com.dratevan.dev.skin.SkinHelper
import com.squareup.moshi.Moshi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class UserPreferences constructor(val preferences: AppPreferences, p: RxSharedPreferences, moshi: Moshi) : BasePreferences(p, moshi) {
    var userInfo: UserType by jsonProperty(preferences::userInfo)

    var otherInfo: UserType by jsonProperty(preferences::otherInfo)

    var loverInfo: LoverType by jsonProperty(preferences::loverInfo)

    /**
     * The setter is renamed on the JVM because its default name would give the same signature as
     * setUserSettings(UserSettingInfo) below.
     */
    @set:JvmName("putUserSettings")
    var userSettings: UserModular.UserSettingInfo by jsonProperty(preferences::userSettings)

    fun setUserSettings(settings: UserModular.UserSettingInfo) {
        userSettings = settings
    }

    fun getUserInfo2() = userInfo

    /**
     * Without the JvmName, this getter would compile to getUserInfo2() and clash with the function
     * above.
     */
    val userInfo2 @JvmName("userInfo2") get() = userInfo

    fun getUserType() = userInfo

    /**
     * Renamed for the same reason as userInfo2: the default getter name would clash with
     * getUserType().
     */
    val userType @JvmName("userType") get() = userInfo

    /** The VIP record of the own user; empty when none is stored. */
    val vipInfo get() = userInfo.vip_info

    /**
     * Not stored separately; it is the other party's gender read through otherGender().
     */
    val loverGender get() = otherGender()

    /** The partner's own id, the chat's target; the couple's id is [loverId()]. */
    val loverId get() = otherId()

    var loverSettings: LoverModular.LoverSettingInfo by jsonProperty(preferences::loverSettings)

    /**
     * Reads as an empty string when the key was never written.
     */
    var rongToken: String by asProperty(p.getString("RongCloudToken", ""))

    var hasShowTutorial by asProperty(p.getBoolean(KEY_HAS_SHOWN_TUTORIAL, false))

    var hasShowCommunityTutorial by asProperty(p.getBoolean(KEY_HAS_SHOWN_TUTORIAL_COMMUNITY, false))

    var hasShowChatTutorial by asProperty(p.getBoolean(KEY_HAS_SHOWN_TUTORIAL_CHAT, false))

    var hasShowChatHistoryTutorial by asProperty(p.getBoolean(KEY_HAS_SHOWN_TUTORIAL_CHAT_HISTORY, false))

    var hasShowChatHistoryDialog by asProperty(p.getBoolean(KEY_HAS_SHOWN_DIALOG, false))

    var hasShowBankTutorial by asProperty(p.getBoolean(KEY_HAS_SHOWN_TUTORIAL_BANK, false))

    /**
     * Has no default, so it can be null; callers go through theme, which substitutes a
     * gender-based skin name for null or empty values.
     */
    private var _theme: String? by asProperty(p.getString(KEY_THEME))

    var lastShowQuoteTimestampInMilliSeconds by asProperty(p.getLong(KEY_LAST_SHOW_QUOTE_TIMESTAMP, 0L))

    var hasSuccessfulDate by asProperty(p.getBoolean(KEY_HAS_SUCCESSFUL_DATE, false))

    var lastTypedTextInChat by asProperty(p.getString(KEY_LAST_TYPED_TEXT_IN_CHAT, ""))

    var lastTypedTextWhenCreateNote by asProperty(p.getString(KEY_LAST_TYPED_TEXT_WHEN_CREATE_NOTE, ""))

    /**
     * Defaults to true, unlike the other flags, so check-in status shows until it is explicitly
     * turned off.
     */
    var shouldShowCheckInStatusInChat: Boolean by asProperty(p.getBoolean(KEY_CHAT_SHOULD_SHOW_CHECKIN, true))

    /**
     * Held as a Set, so adding a timestamp string that is already present leaves one entry; reads
     * as empty when never written.
     */
    var timestampsToRetryCheckin: Set<String> by asProperty(p.getStringSet(KEY_CHECKIN_TO_RETRY_TIMESTAMPS, setOf()))

    var pendingTimestampsToRetryCheckin: Set<String> by asProperty(p.getStringSet(KEY_CHECKIN_RETRY_PENDING_TIMESTAMPS, setOf()))

    // One-time migrations of values kept by older versions
    init {
        // The flag is set before the copy, so each migration runs at most once, even if a later
        // step throws.
        if (!preferences.isTutorialMigrated) {
            preferences.isTutorialMigrated = true
            // Copies the tutorial flags from AppPreferences into this class's own keys.
            hasShowTutorial = preferences.hasShowTutorial
            hasShowCommunityTutorial = preferences.hasShowCommunityTutorial
            hasShowChatTutorial = preferences.hasShowChatTutorial
            hasShowChatHistoryTutorial = preferences.hasShowChatHistoryTutorial
            hasShowChatHistoryDialog = preferences.hasShowChatHistoryDialog
        }

        if (!preferences.themeMigrated) {
            preferences.themeMigrated = true
            // If the old "theme" file has no entry, the default depends on gender: 1 gives
            // "boy.skin" and any other value gives "girl.skin". That name is then passed through
            // SkinHelper.themeNameToSkinName.
            val formerTheme = preferences.context.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("theme", if (preferences.userGender() == 1) "boy.skin" else "girl.skin")
            _theme = SkinHelper.themeNameToSkinName(formerTheme)
        }

        if (!preferences.isLoveNoteInfoMigrated) {
            preferences.isLoveNoteInfoMigrated = true
            val oldPreferences = preferences.context.getSharedPreferences("lovenoteinfo", Context.MODE_PRIVATE)
            lastShowQuoteTimestampInMilliSeconds = oldPreferences.getLong("last_quote_date", 0L)
            // An old count becomes a boolean. For example, 3 gives true, while 0 or a missing key
            // gives false.
            hasSuccessfulDate = oldPreferences.getInt("dating_num", 0) > 0
            preferences.lastTime = oldPreferences.getLong("lasttime", 0L)
            // The old value may have been stored as a Boolean or an Int. Reading an Int with
            // getBoolean throws ClassCastException, so the fallback reads it as an Int and treats
            // any value above 0 as true. Any other exception gives false.
            try {
                var activiate = oldPreferences.getBoolean("activiate", false)
                preferences.hasActivateDevice = activiate
            } catch (e: ClassCastException) {
                var activiate = oldPreferences.getInt("activiate", 0) > 0
                preferences.hasActivateDevice = activiate
            } catch (e: Exception) {
                preferences.hasActivateDevice = false
            }
            lastTypedTextInChat = oldPreferences.getString("miyu", "")
            // The old note draft was keyed by the user id as a string; for example, user 42 gives
            // the key "42".
            lastTypedTextWhenCreateNote = oldPreferences.getString(userId().toString(), "")
            preferences.isShowNotification = oldPreferences.getBoolean("is_show_notify", true)
            preferences.lastFetchWeatherTimestampInMilliSeconds = oldPreferences.getLong("last_weather_time", 0L)
            preferences.lastFetchLocationTimestampInMilliSeconds = oldPreferences.getLong("last_location_time", 0L)

            val city = oldPreferences.getString("cityname", "北京")
            // A missing or unparsable coordinate string, such as "" or "abc", becomes 0.0.
            val lat = oldPreferences.getString("citylat", "").toDoubleOrNull() ?: 0.0
            val lan = oldPreferences.getString("citylan", "").toDoubleOrNull() ?: 0.0
            val code = oldPreferences.getString("citycode", "1")
            preferences.locationCity = City(city, lat, lan, code)
            // Keeps the old identifier when present; otherwise a new random UUID is generated and
            // stored.
            preferences.uuid = oldPreferences.getString("shp_uuid_pref_key", UUID.randomUUID().toString())
        }

        // Registration comes after the migrations, so a ThemeEvent cannot overwrite _theme before
        // the theme migration has written it.
        EventBus.getDefault().register(this)
    }

    fun hasAccountSet(): Boolean {
        return preferences.hasAccountSet()
    }

    fun userAvatarUrl(): String? {
        return preferences.userAvatarUrl()
    }

    fun userId(): Int {
        return preferences.userId()
    }

    fun loverId(): Int {
        return preferences.loverId()
    }

    fun userNickname(): String {
        return preferences.userNickname()
    }

    fun otherNickname(): String {
        return preferences.otherNickname()
    }

    fun userGender(): Int {
        return preferences.userGender()
    }

    fun otherGender(): Int {
        return preferences.otherGender()
    }

    fun otherId(): Int {
        return preferences.otherId()
    }

    fun preferedAccount(): String? {
        return preferences.preferedAccount()
    }

    fun otherAvatarUrl(): String? {
        return preferences.otherAvatarUrl()
    }

    fun avatarUrlForUser(id: Int): String? {
        return preferences.avatarUrlForUser(id)
    }

    @DrawableRes
    fun userDefaultHead(): Int {
        return preferences.userDefaultHead()
    }

    @DrawableRes
    fun otherDefaultHead(): Int {
        return preferences.otherDefaultHead()
    }

    @DrawableRes
    fun defaultHeadForUser(id: Int): Int {
        return preferences.defaultHeadForUser(id)
    }

    @DrawableRes
    fun defaultHeadForGender(gender: Int): Int {
        return preferences.defaultHeadForGender(gender)
    }

    /**
     * Gender 1 gives the first label; any other value, including 0, gives the second. Each call
     * returns a new map with the single key "sex".
     */
    fun genderMapOf(gender: Int): HashMap<String, String> {
        return hashMapOf("sex" to if (gender == 1) "男" else "女")
    }

    fun userGenderMap(): HashMap<String, String> {
        return genderMapOf(userGender())
    }

    fun otherGenderMap(): HashMap<String, String> {
        return genderMapOf(otherGender())
    }

    fun passcode(): String {
        return preferences.passcode()
    }

    /**
     * Kept next to the theme property, whose setter is renamed below so the two do not clash on
     * the JVM.
     */
    fun setTheme(theme: String) {
        this.theme = theme
    }

    /**
     * The setter is renamed to putTheme because its default name, setTheme(String), is taken by
     * the function above.
     */
    @set:JvmName("putTheme")
    var theme: String?
        get() {
            val s = _theme
            //没有保存过皮肤信息, 使用默认配置
            if (s.isNullOrEmpty()) {
                return if (preferences.userGender() == 1) "boy.skin" else "girl.skin"
            } else {
                return s
            }
        }
        set(value) {
            // Writing null or "" makes later reads fall back to the gender-based default.
            _theme = value
        }

    /**
     * Must be paired with construction, because the init block registers this instance on the
     * default bus.
     */
    fun dispose() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; the new name is persisted through the theme setter into
     * _theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeEvent(e: ThemeEvent) {
        theme = e.name
    }

    /**
     * These keys name this class's own stored values. Renaming one makes values stored under the
     * old key unreadable.
     */
    companion object {
        private const val KEY_HAS_SHOWN_TUTORIAL = "com.dratevan.dev.tutorial.has_shown"
        private const val KEY_HAS_SHOWN_TUTORIAL_COMMUNITY = "com.dratevan.dev.tutorial.has_shown_community"
        private const val KEY_HAS_SHOWN_TUTORIAL_CHAT = "com.dratevan.dev.tutorial.has_shown_chat"
        private const val KEY_HAS_SHOWN_TUTORIAL_CHAT_HISTORY = "com.dratevan.dev.tutorial.has_shown_chat_history"
        private const val KEY_HAS_SHOWN_DIALOG = "com.dratevan.dev.dialog.has_shown"
        private const val KEY_HAS_SHOWN_TUTORIAL_BANK = "com.dratevan.dev.tutorial.has_shown_bank"

        private const val KEY_THEME = "com.dratevan.dev.theme"
        private const val KEY_LAST_SHOW_QUOTE_TIMESTAMP = "com.dratevan.dev.last_show_quote_timestamp"
        private const val KEY_HAS_SUCCESSFUL_DATE = "com.dratevan.dev.has_successful_date"
        private const val KEY_LAST_TYPED_TEXT_IN_CHAT = "com.dratevan.dev.last_typed_text_in_chat"
        private const val KEY_LAST_TYPED_TEXT_WHEN_CREATE_NOTE = "com.dratevan.dev.last_typed_text_when_create_note"
        private const val KEY_CHAT_SHOULD_SHOW_CHECKIN = "com.dratevan.dev.show_checkin"
        private const val KEY_CHECKIN_TO_RETRY_TIMESTAMPS = "com.dratevan.dev.checkin_retry"
        private const val KEY_CHECKIN_RETRY_PENDING_TIMESTAMPS = "com.dratevan.dev.checkin_retry_pending"
    }
}
