package com.dratevan.dev.ui.thirdplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's account on a third platform as its sign-in returns it (ThirdPlatformLogin, the Huawei
 * sign-in); it travels to the register screen in the intent.
 */
public class ThirdPlatformAccount implements Parcelable {
    private final String uid;
    private final String nickname;
    /** 1 male, 2 female, 0 unknown. */
    private final int gender;
    private final String avatarUrl;
    private final String city;
    private final ThirdPlatform platform;
    private final String thirdToken;

    public ThirdPlatformAccount(String uid, String nickname, int gender, String avatarUrl, String city,
                                ThirdPlatform platform, String thirdToken) {
        this.uid = uid;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.city = city;
        this.platform = platform;
        this.thirdToken = thirdToken;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCity() {
        return city;
    }

    public ThirdPlatform getPlatform() {
        return platform;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(avatarUrl);
        dest.writeString(city);
        dest.writeInt(platform == null ? 0 : platform.value);
        dest.writeString(thirdToken);
    }

    public static final Creator<ThirdPlatformAccount> CREATOR = new Creator<ThirdPlatformAccount>() {
        @Override
        public ThirdPlatformAccount createFromParcel(Parcel in) {
            return new ThirdPlatformAccount(in.readString(), in.readString(), in.readInt(), in.readString(),
                    in.readString(), ThirdPlatform.fromValue(in.readInt()), in.readString());
        }

        @Override
        public ThirdPlatformAccount[] newArray(int size) {
            return new ThirdPlatformAccount[size];
        }
    };
}
