/*
 * Keeps the app's local state in reactive shared preferences. Flags, timestamps and plain strings
 * go through the base class's inline delegates. The user, partner, token, lover and settings
 * records are stored as JSON strings by caching delegates. Read helpers derive ids, nicknames,
 * avatar URLs and default avatar drawables from those records, picking the own user or the other
 * one by comparing ids or genders. Login state is worked out from the stored records rather than
 * kept as one flag. cleanup wipes everything: it first nulls each cached record so the delegates
 * drop their in-memory copies, then restores a few device-level values.
 */
package com.dratevan.dev.persistence.preferences

import android.content.Context
import androidx.annotation.DrawableRes
import android.text.TextUtils

import com.amap.api.location.AMapLocation
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.dratevan.dev.R
import com.dratevan.dev.bean.SingleUserInfo
import com.dratevan.dev.business.City
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.modular.LoverModular
import com.dratevan.dev.net.modular.UserModular
import com.squareup.moshi.Moshi

import java.util.UUID

/**
 * - local persistence adapter
 */
class AppPreferences(val context: Context,
                     p: RxSharedPreferences,
                     gson: Gson,
                     moshi: Moshi) : BasePreferences(p, moshi) {

    /**
     * The key strings are the stored identity of each value, so renaming one leaves the data under
     * the old key unread. A key that was never set reads as the given default.
     */
    var migrated: Boolean by this.inlinePropertyDelegate(p.getBoolean("migratedTo", false))

    var themeMigrated: Boolean by this.inlinePropertyDelegate(p.getBoolean("themeMigrated", false))

    var sharedPreferenceDataMigrated: Boolean by this.inlinePropertyDelegate(p.getBoolean("sharedPreferenceDataMigrated", false))

    var isTutorialMigrated: Boolean by this.inlinePropertyDelegate(p.getBoolean("tutorialMigrated", false))

    var isLoveNoteInfoMigrated: Boolean by this.inlinePropertyDelegate(p.getBoolean("loveNoteInfoMigrated", false))

    var lastTime: Long by this.inlinePropertyDelegate(p.getLong("lasttime", 0L))

    var lastActiveTime: Long by this.inlinePropertyDelegate(p.getLong("lastActiveTime", 0L))

    var hasFingerprintLock: Boolean by this.inlinePropertyDelegate(p.getBoolean("fingerprintLock", false))

    var hiddenMemoryCrush: Boolean by this.inlinePropertyDelegate(p.getBoolean("hiddenMemoryCrush", false))

    /**
     * The session is of the single-user account system (set at login from the account's user type, at registration
     * as loggedIn): the start screen then asks that system for the account's state (paired, parted or single).
     */
    var isSingle: Boolean by this.inlinePropertyDelegate(p.getBoolean("isSingle", false))

    /** The same flag as isSingle, under the name registration sets it by. */
    var loggedIn: Boolean by this.inlinePropertyDelegate(p.getBoolean("isSingle", false))

    /**
     * Parsed on every read with a new Gson and never cached. An empty or missing string parses to
     * null, and malformed JSON is caught and also becomes null. Setting null stores an empty
     * string.
     */
    var singleUserInfo: SingleUserInfo?
        get() = try {
            Gson().fromJson(p.getString("singleUserInfo", "").get(), SingleUserInfo::class.java)
        } catch (e: Exception) {
            null
        }
        set(value) = p.getString("singleUserInfo", "").set(if (value != null) Gson().toJson(value) else "")

    fun saveSingleUserInfo(info: SingleUserInfo?) {
        singleUserInfo = info
    }

    fun saveUserBindInfo(info: SingleUserInfo) = saveSingleUserInfo(info)

    fun logout() = cleanup()

    /**
     * The record delegates cache the parsed object, so writes must go through these properties.
     * Once a value is cached, a direct change to the underlying key is not seen.
     */
    var userInfo by UserInfoDelegate(p.getString("meUser", ""))

    var otherInfo by OtherInfoDelegate(p.getString("otherUserTag", ""))

    var oauthInfo by OauthInfoDelegate(p.getString("oauth2", ""))

    /** The same token record, under the name the API clients read. */
    val oauth2Type: com.dratevan.dev.persistence.type.Oauth2Type?
        get() = oauthInfo

    var loverInfo by LoverInfoDelegate(p.getString("lover", ""))

    /**
     * The default is the JSON of a freshly built settings object, so a missing key reads as
     * default settings rather than null.
     */
    var userSettings by UserSettingsDelegate(p.getString("UserSettingTag", gson.toJson(UserModular.UserSettingInfo())))

    var loverSettings by LoverSettingsDelegate(p.getString("LoverSettingTag", gson.toJson(LoverModular.LoverSettingInfo())))

    var lastEmail: String by this.inlinePropertyDelegate(p.getString("lastEmail", ""))

    var lastTelephone: String by this.inlinePropertyDelegate(p.getString("lastTelephone", ""))

    var hasShowTutorial by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.tutorial.has_shown", false))

    var hasShowCommunityTutorial by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.tutorial.has_shown_community", false))

    var hasShowChatTutorial by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.tutorial.has_shown_chat", false))

    var hasShowChatHistoryTutorial by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.tutorial.has_shown_chat_history", false))

    var hasShowChatHistoryDialog by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.dialog.has_shown", false))

    var isPushRegistered: Boolean by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.push_registered", false))

    var hasActivateDevice by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.dialog.has_activated", false))

    var isShowNotification by this.inlinePropertyDelegate(p.getBoolean("com.dratevan.dev.dialog.show_notification", true))

    var locationCity: City? by LocationCityDelegate(p.getString("com.dratevan.dev.user_city", ""))

    var lastFetchWeatherTimestampInMilliSeconds: Long? by this.inlinePropertyDelegate(p.getLong("com.dratevan.dev.last_fetch_weather_timestamp", 0))

    var lastFetchLocationTimestampInMilliSeconds: Long? by this.inlinePropertyDelegate(p.getLong("com.dratevan.dev.last_fetch_location_timestamp", 0))

    var lastRefreshProfileTimestampInMilliseconds: Long? by this.inlinePropertyDelegate(p.getLong("com.dratevan.dev.last_refresh_profile_timestamp", 0))

    var location: AMapLocation? by LocationDelegate(p.getString("com.lianaibij.dev.user_location", ""))

    /**
     * The default is a random id drawn once, when this object is built. cleanup carries the
     * current value across the clear.
     */
    var uuid by this.inlinePropertyDelegate(p.getString("com.dratevan.dev.uuid", UUID.randomUUID().toString()))

    /**
     * Gson errors on malformed JSON are not caught here and reach the caller. An empty string
     * yields null, which is then stored as an empty string.
     */
    fun setLoverSettingsInfo(v: String) {
        loverSettings = Gson().fromJson(v, LoverModular.LoverSettingInfo::class.java)
    }

    fun setUserSettingsInfo(v: String) {
        userSettings = Gson().fromJson(v, UserModular.UserSettingInfo::class.java)
    }

    /**
     * Returns an empty string, never null, when there is no token record or the record has no
     * token.
     */
    fun getAccessToken(): String {
        if (oauthInfo?.token != null) {
            return oauthInfo!!.token!!
        }
        return ""
    }

    /**
     * All five conditions must hold: user and lover records present, user id above zero, token
     * record present and token non-empty. For example, a stored user with id 0 gives false even
     * with a valid token.
     */
    fun isLoggedin() = (userInfo != null && loverInfo != null && (userInfo?.id ?: 0) > 0 && oauthInfo != null && getAccessToken().isNotEmpty())

    fun hasAccountSet(): Boolean {
        return !TextUtils.isEmpty(preferedAccount())
    }

    /**
     * Returns the phone number if it is non-empty, else the email, which may itself be null or
     * empty. hasAccountSet is therefore true when either one is filled.
     */
    fun preferedAccount(): String? {
        if (!TextUtils.isEmpty(userInfo?.telephone)) {
            return userInfo?.telephone
        } else {
            return userInfo?.email
        }
    }

    fun userId(): Int {
        return userInfo?.id ?: 0
    }

    fun otherId(): Int {
        return otherInfo?.id ?: 0
    }

    fun userNickname(): String {
        return userInfo?.nickname ?: ""
    }

    fun otherNickname(): String {
        return otherInfo?.nickname ?: ""
    }

    fun userAvatarUrl(): String? {
        return userInfo?.avatar?.let {
            UrlHelper.getImageUrl(it.host, it.path)
        }
    }

    fun otherAvatarUrl(): String? {
        return otherInfo?.avatar?.let {
            UrlHelper.getImageUrl(it.host, it.path)
        }
    }

    /**
     * Any id other than the own id maps to the other user, including unknown ids. With no user
     * stored, userId() is 0, so id 0 maps to the own user.
     */
    fun avatarUrlForUser(id: Int): String? {
        return if (id == userId()) {
            userAvatarUrl()
        } else otherAvatarUrl()
    }

    /** The avatar of a message sender, keyed by the sender's user id as a string. */
    fun getAvatarUrl(senderId: String?): String? = avatarUrlForUser(senderId?.toIntOrNull() ?: 0)

    /**
     * A sender id that is null or not a number becomes 0, then resolves as in defaultHeadForUser.
     */
    @DrawableRes
    fun getDefaultAvatarRes(senderId: String?): Int = defaultHeadForUser(senderId?.toIntOrNull() ?: 0)

    /**
     * Only gender 1 gives the boy drawable; 2 and every other value give the girl drawable.
     */
    @DrawableRes
    fun defaultHeadForGender(gender: Int): Int {
        return if (gender == 1)
            R.drawable.default_head_boy
        else
            R.drawable.default_head_girl
    }

    @DrawableRes
    fun userDefaultHead() = defaultHeadForGender(userGender())

    @DrawableRes
    fun otherDefaultHead() = defaultHeadForGender(otherGender())

    @DrawableRes
    fun defaultHeadForUser(id: Int): Int {
        return if (id == userId()) {
            userDefaultHead()
        } else otherDefaultHead()
    }

    /**
     * A missing own record falls back to 1 and a missing other record to 2, so with no data the
     * pair reads as boy and girl.
     */
    fun userGender(): Int {
        return userInfo?.gender ?: 1
    }

    fun otherGender(): Int {
        return otherInfo?.gender ?: 2
    }

    fun loverId(): Int {
        return loverInfo?.id ?: 0
    }

    fun hasLover() = loverId() > 0

    /**
     * JvmName keeps this getter from clashing on the JVM with getUserType() below, whose name the
     * default getter would share.
     */
    val userType @JvmName("userType") get() = userInfo

    fun getUserType() = userInfo

    /** The boy of the pair is the own user when the own gender is 1, else the other one. */
    private fun boyIsUser() = userGender() == 1
    fun getBoyAvatarUrl() = if (boyIsUser()) userAvatarUrl() else otherAvatarUrl()
    fun getGirlAvatarUrl() = if (boyIsUser()) otherAvatarUrl() else userAvatarUrl()
    fun getBoyNickname() = if (boyIsUser()) userNickname() else otherNickname()
    fun getGirlNickname() = if (boyIsUser()) otherNickname() else userNickname()
    /**
     * Fixed codes that match defaultHeadForGender, independent of the stored records.
     */
    fun getBoyGender() = 1
    fun getGirlGender() = 2
    fun getBoyDefaultAvatarRes() = defaultHeadForGender(getBoyGender())
    fun getGirlDefaultAvatarRes() = defaultHeadForGender(getGirlGender())

    fun passcode(): String {
        return userSettings?.passcode ?: ""
    }

    /**
     * Snapshots the values that must survive logout before the clear, then writes them back. The
     * other migration flags, tutorial flags and timestamps return to their defaults.
     */
    fun cleanup() {
        val migrated = migrated
        val themeMigrated = themeMigrated
        val sharedPreferenceDataMigrated = sharedPreferenceDataMigrated
        val hasActivateDevice = hasActivateDevice
        val uuid = uuid

        // Nulling through the delegates empties their caches; p.clear() alone would leave the old
        // records readable from memory. After the clear, both settings records read back as the
        // default settings JSON, while user, other, lover, token and city read as null.
        userInfo = null
        otherInfo = null
        loverInfo = null
        oauthInfo = null
        userSettings = null
        loverSettings = null
        locationCity = null
        p.clear()

        // These are restored only after the clear, because anything written before it would be
        // wiped.
        this.migrated = migrated
        this.themeMigrated = themeMigrated
        this.sharedPreferenceDataMigrated = sharedPreferenceDataMigrated
        this.hasActivateDevice = hasActivateDevice
        this.uuid = uuid
    }
}
