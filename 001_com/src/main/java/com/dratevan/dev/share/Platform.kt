/*
 * Converts share targets between three forms: the enum constants, the string keys held in value,
 * and Umeng's SHARE_MEDIA constants. toUMShareMedia and fromShareMedia convert between the enum
 * and SHARE_MEDIA. CHAT has no SHARE_MEDIA counterpart, so it converts to null. fromValue and
 * platformsFromWeb turn string keys, such as those from a web list, back into constants and drop
 * any unknown key. The companion's list builders each return a new mutable ArrayList of platforms
 * for a given share screen.
 */
package com.dratevan.dev.share

import com.umeng.socialize.bean.SHARE_MEDIA

enum class Platform(val value: String) {
    CHAT("chat"),
    QQ("qq"),
    QZONE("qzone"),
    WEIBO("sina"),
    WX_TIMELINE("wxtimeline"),
    WX_SESSION("wxsession"),
    SMS("sms");

    /**
     * CHAT yields null, so callers passing the result on to Umeng must handle the null case.
     */
    fun toUMShareMedia(): SHARE_MEDIA? {
        return when (this) {
            QQ -> SHARE_MEDIA.QQ
            QZONE -> SHARE_MEDIA.QZONE
            WEIBO -> SHARE_MEDIA.SINA
            WX_SESSION -> SHARE_MEDIA.WEIXIN
            WX_TIMELINE -> SHARE_MEDIA.WEIXIN_CIRCLE
            SMS -> SHARE_MEDIA.SMS
            CHAT -> null
        }
    }

    companion object {
        /**
         * Mirrors toUMShareMedia, so a round trip returns the same constant for the six non-CHAT
         * platforms; any other SHARE_MEDIA yields null.
         */
        fun fromShareMedia(media: SHARE_MEDIA): Platform? {
            return when (media) {
                SHARE_MEDIA.QQ -> QQ
                SHARE_MEDIA.QZONE -> QZONE
                SHARE_MEDIA.SINA -> WEIBO
                SHARE_MEDIA.WEIXIN -> WX_SESSION
                SHARE_MEDIA.WEIXIN_CIRCLE -> WX_TIMELINE
                SHARE_MEDIA.SMS -> SMS
                else -> null
            }
        }

        @JvmStatic
        fun fromValue(value: String): Platform? {
            // The keys match each constant's value, so "sina" gives WEIBO; matching is exact and
            // case-sensitive, so "QQ" gives null.
            return when (value) {
                "wxtimeline" -> WX_TIMELINE
                "qq" -> QQ
                "sms" -> SMS
                "chat" -> CHAT
                "sina" -> WEIBO
                "qzone" -> QZONE
                "wxsession" -> WX_SESSION
                else -> null
            }
        }

        @JvmStatic
        fun platforms(vararg ps: Platform): ArrayList<Platform> {
            // The spread copies the vararg array into a new list, so changing the list does not
            // touch the caller's array.
            return arrayListOf(*ps)
        }

        /**
         * The platforms offered when a share names none: every third-party platform.
         */
        @JvmStatic
        fun defaultPlatforms(): ArrayList<Platform> = allPlatforms()

        /** The same default platforms, under the names some callers use. */
        @JvmStatic
        fun defaults(): ArrayList<Platform> = defaultPlatforms()

        @JvmStatic
        fun defaultPlatform(): ArrayList<Platform> = defaultPlatforms()

        @JvmStatic
        fun allPlatforms(): ArrayList<Platform> {
            return arrayListOf(QQ, QZONE, WEIBO, WX_TIMELINE, WX_SESSION)
        }

        @JvmStatic
        fun allPlatformsAndChat(): ArrayList<Platform> {
            return arrayListOf(QQ, QZONE, WEIBO, WX_TIMELINE, WX_SESSION, CHAT)
        }

        @JvmStatic
        fun allPlatformsAndSMS(): ArrayList<Platform> {
            return arrayListOf(QQ, QZONE, WX_SESSION, WX_TIMELINE, CHAT)

        }

        @JvmStatic
        fun allPlatformsAndSMSChat(): ArrayList<Platform> {
            return arrayListOf(QQ, QZONE, WEIBO, WX_TIMELINE, WX_SESSION, SMS)
        }

        @JvmStatic
        fun allPlatformsForAiyaPostShare(): ArrayList<Platform> {
            return arrayListOf(QQ, QZONE, WEIBO, WX_TIMELINE, WX_SESSION, SMS, CHAT)
        }

        @JvmStatic
        fun allPlatformsForInvite(): ArrayList<Platform> {
            // Invites are offered only through a WeChat session and SMS.
            return arrayListOf(WX_SESSION, SMS)
        }

        @JvmStatic
        fun platformsFromWeb(list: List<String>?): ArrayList<Platform> {
            val l = ArrayList<Platform>()
            // A null list is treated as empty and yields an empty list; order and duplicates are
            // kept, so ["qq", "x", "qq"] becomes [QQ, QQ].
            for (p in list.orEmpty()) {
                val platform = fromValue(p)
                if (platform != null) {
                    l.add(platform)
                }
            }
            return l
        }
    }
}
