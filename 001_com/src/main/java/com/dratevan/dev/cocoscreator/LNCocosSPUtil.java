/*
 * Reads the signed-in user, the other user, the lover, the oauth2 data and the city from the
 * "user_info" SharedPreferences. Each is stored as a JSON string and parsed with Gson on every
 * call. The preferences and the Gson instance are created once, on first use. Missing or
 * unparsable values become null objects, and the field getters then fall back to -1 for ids and
 * gender, "" for text and 0 for age.
 */
package com.dratevan.dev.cocoscreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.business.City;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.util.DateUtils;

public class LNCocosSPUtil {
    private static final String KEY_OAUTH2 = "oauth2";
    private static final String KEY_USER = "meUser";
    private static final String KEY_CITY = "com.dratevan.dev.user_city";
    private static final String KEY_LOVER= "lover";
    private static final String KEY_OTHER_USER = "otherUserTag";
    private static final String SP_FILE_NAME = "user_info";

    @Nullable
    private static SharedPreferences INSTANCE;

    private static Gson GSON;

    /**
     * Built from App.getInstance() on first call, so the App instance must exist before any getter
     * runs.
     */
    private static SharedPreferences getSharedPreferences() {
        if (INSTANCE == null) {
            INSTANCE = App.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return INSTANCE;
    }

    private static Gson getGsonInstance() {
        if (GSON == null) {
            GSON = new Gson();
        }
        return GSON;
    }

    public static Oauth2Type getOauth2Info() {
        return getObject(getValue(KEY_OAUTH2), Oauth2Type.class);
    }

    public static UserType getUserType() {
        return getObject(getValue(KEY_USER), UserType.class);
    }

    public static UserType getOtherUserType() {
        return getObject(getValue(KEY_OTHER_USER), UserType.class);
    }

    public static LoverType getLoverType() {
        return getObject(getValue(KEY_LOVER), LoverType.class);
    }

    public static City getCityInfo() {
        return getObject(getValue(KEY_CITY), City.class);
    }

    public static int getLoverId() {
        LoverType loverType = getLoverType();
        return loverType != null ? loverType.getId() : -1;
    }

    public static int getId() {
        return getIdFromUserType(getUserType());
    }

    public static String getBirthday() {
        return getBirthdayFromUserType(getUserType());
    }

    /**
     * DateUtils derives the age only when a birthday is stored; no user or an empty birthday gives
     * 0.
     */
    public static int getAge() {
        String birthday = getBirthday();
        return !TextUtils.isEmpty(birthday) ? DateUtils.getAgeByBirthday(birthday) : 0;
    }

    public static String getNickname() {
        return getNicknameFromUserType(getUserType());
    }

    /**
     * Takes the first non-empty value of nickname, then telephone, then email. With no stored
     * user, all three are "" and so is the result.
     */
    public static String getUserName() {
        UserType userType = getUserType();
        String userName = getNicknameFromUserType(userType);
        if (TextUtils.isEmpty(userName)) {
            userName = getTelephoneFromUserType(userType);
            if (TextUtils.isEmpty(userName)) {
                userName = getEmailFromUserType(userType);
            }
        }
        return userName;
    }

    public static String getAvatar() {
        return getAvatarFromUserType(getUserType());
    }

    public static int getGender() {
        return getGenderFromUserType(getUserType());
    }

    public static int getOtherId() {
        return getIdFromUserType(getOtherUserType());
    }

    public static String getOtherNickname() {
        return getNicknameFromUserType(getOtherUserType());
    }

    public static String getOtherAvatar() {
        return getAvatarFromUserType(getOtherUserType());
    }

    public static int getOtherGender() {
        return getGenderFromUserType(getOtherUserType());
    }

    /**
     * -1 marks no stored user; getId passes this on, and LNCocosCrasher puts it into crash reports
     * as userId.
     */
    private static int getIdFromUserType(UserType userType) {
        return (userType != null) ? userType.getId() : -1;
    }

    private static String getBirthdayFromUserType(UserType userType) {
        return (userType != null) ? userType.getBirthday() : "";
    }

    private static String getNicknameFromUserType(UserType userType) {
        return (userType != null) ? userType.getNickname() : "";
    }

    private static String getTelephoneFromUserType(UserType userType) {
        return (userType != null) ? userType.getTelephone() : "";
    }

    private static String getEmailFromUserType(UserType userType) {
        return (userType != null) ? userType.getEmail() : "";
    }

    /**
     * Joins the avatar host and path with UrlUtils; no user or no avatar gives "".
     */
    private static String getAvatarFromUserType(UserType userType) {
        String avatarInfo = "";
        if (userType != null) {
            AvatarType avatarType = userType.getAvatar();
            if (avatarType != null) {
                avatarInfo = UrlUtils.joinUrl(avatarType.getHost(), avatarType.getPath());
            }
        }
        return avatarInfo;
    }

    private static int getGenderFromUserType(UserType userType) {
        return (userType != null) ? userType.getGender() : -1;
    }

    @Nullable
    private static String getValue(String key) {
        return getSharedPreferences().getString(key, "");
    }

    @Nullable
    private static <T> T getObject(String content, Class<T> clz) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return getGsonInstance().fromJson(content, clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
