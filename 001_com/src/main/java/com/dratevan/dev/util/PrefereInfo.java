/*
 * Gives one access point to login state and to user, partner and couple data, each getter reading
 * App's persistence on every call. It also holds static PreferItem entries for hosts, environment,
 * theme, sign-in, notice timestamps and assorted flags. The instance holds no fields, so the
 * getInstance variants all return one lazily created object, and setNull only makes the next call
 * create another. The entries are spread over four preference files named by their first argument:
 * host, user info, system notice and jsv.
 */
package com.dratevan.dev.util;

import android.content.Context;

import com.dratevan.dev.App;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;

public class PrefereInfo {
    public final static String HOSTTAG = "host";
    public static final String SysTag = "sysnotice";

    public final static String Tag = "user_info";

    public static PrefereInfo getInstance() {
        if (mInfo == null) {
            mInfo = new PrefereInfo();
        }
        return mInfo;
    }

    /**
     * The context is not used; this and getmInfo hand back the same instance as getInstance().
     */
    public static PrefereInfo getInstance(Context context) {
        return getInstance();
    }

    public static PrefereInfo getmInfo() {
        return getInstance();
    }

    /** Signed in as the app's persistence tells it. */
    public boolean isLogin() {
        return App.getInstance().getPersistence().isLoggedin();
    }

    /** The signed-in user, or null. */
    public UserType getMe() {
        return App.getInstance().getPersistence().getUserInfo();
    }

    /** The signed-in user's id, or 0. */
    public int getUserId() {
        return App.getInstance().getPersistence().userId();
    }

    /** The partner, or null. */
    public UserType getOther() {
        return App.getInstance().getPersistence().getOtherInfo();
    }

    /** The partner's id, or 0. */
    public int getLoverId() {
        return App.getInstance().getPersistence().loverId();
    }

    /** The couple, or null. */
    public LoverType getmLover() {
        return App.getInstance().getPersistence().getLoverInfo();
    }

    /** The stored access token, or "". */
    public String getAccessToken() {
        return App.getInstance().getPersistence().getAccessToken();
    }

    /** The stored OAuth tokens, or null. */
    public Oauth2Type getmOauth2() {
        return App.getInstance().getPersistence().getOauthInfo();
    }

    public UserModular.UserSettingInfo getUserSettingInfo() {
        return App.getInstance().getPersistence().getUserSettings();
    }

    public String getOtherName() {
        return App.getInstance().getPersistence().otherNickname();
    }

    /**
     * Only drops the shared reference; stored data and the persistence it reads are untouched.
     */
    public void setNull() {
        mInfo = null;
    }

    public static PrefereInfo mInfo;

    /**
     * The host entries share the host file, and these default base URLs stay in use until another
     * value is stored under the key.
     */
    public static PreferItem<String> aiyaHost = new PreferItem<String>(
            HOSTTAG,
            "AiyaHost",
            "https://dev-seal.app.example/api/");

    public static PreferItem<String> lovenoteHost = new PreferItem<String>(
            HOSTTAG,
            "LoveNoteHost",
            "https://dev-kiwi.app.example/api/v2/");

    /**
     * Stores the environment as the string form of an ExternalLinkMaker.EnvType value, ONLINE by
     * default.
     */
    public static PreferItem<String> environment = new PreferItem<String>(
            HOSTTAG,
            "Environment",
            ExternalLinkMaker.EnvType.ONLINE.toString());

    /** The v1 theme name: "Blue", "Pink", "BoyDefault" or "GirlDefault"; empty until chosen. */
    public static PreferItem<String> theme = new PreferItem<String>(
            Tag,
            "Theme",
            "");

    public static PreferItem<String> loverLocation = new PreferItem<String>(
            Tag,
            "LoverLocation",
            "");

    public static PreferItem<String> loveCities = new PreferItem<String>(
            Tag,
            "LoverCities",
            "");

    public static PreferItem<String> dailySigninURL = new PreferItem<String>(
            Tag,
            "dailySigninURL",
            ""); // 每日签到连接地址(H5地址)

    public static PreferItem<Integer> dailySigninNumber = new PreferItem<Integer>(
            Tag,
            "dailySigninNumber",
            0); // 每日签到，当前签到了几次

    /**
     * Notice timestamps live in their own file, apart from user info, and start at 0 until
     * written.
     */
    public static PreferItem<Long> lastSysTimeStamp = new PreferItem<Long>(
            SysTag,
            "LastSysNoticTimeStamp",
            0L);

    public static PreferItem<Long> aiyaLastSysTimeStamp = new PreferItem<Long>(
            SysTag,
            "AiyaLastSysNoticTimeStamp",
            0L);
    /**
     * Kept in a file of its own with the same name as its key, starting at -1 before any write.
     */
    public static PreferItem<Long> jsv = new PreferItem<Long>(
            "jsv", // 文件名
            "jsv", // 键名
            -1L);


    public static PreferItem<String> focusNew = new PreferItem<>(Tag, "focusNew", "");

    public static PreferItem<String> day21 = new PreferItem<>(Tag, "day21", "");

    /**
     * Integer flags start at 0, while newNoteTip below starts true and firstReg false.
     */
    public static PreferItem<Integer> showInvite = new PreferItem<>(Tag, "showInvite", 0);

    public static PreferItem<Integer> firstLogin = new PreferItem<>(Tag, "firstLogin", 0);

    public static PreferItem<Boolean> newNoteTip = new PreferItem<>(Tag, "newNoteTip", true);

    /**
     * Stored under the key firstSign, not firstReg; changing the key would make existing installs
     * read the default again.
     */
    public static PreferItem<Boolean> firstReg = new PreferItem<>(Tag, "firstSign", false);

    public static PreferItem<Integer> loveDay = new PreferItem<>(Tag, "loveDay", 0);

    /**
     * The token is kept as a plain string in the user info file, empty until set.
     */
    public static PreferItem<String> rongToken = new PreferItem<>(Tag, "RongCloudToken", "");

    /** Chat messages arrived since the chat was last left. */
    public static PreferItem<Integer> chatMsgNotify = new PreferItem<>(Tag, "chatMsgNotify", 0);

}
