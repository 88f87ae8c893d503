package com.dratevan.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party account as the login, check, bind and register requests send it: the platform's
 * user id, the platform number, the signature computed over both (ukey) and the nickname.
 */
public class ThirdAccountInfo implements Parcelable {
    private final String uid;
    private final int platform;
    private final String ukey;
    private final String nickname;

    public ThirdAccountInfo(String uid, int platform, String ukey, String nickname) {
        this.uid = uid;
        this.platform = platform;
        this.ukey = ukey;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUkey() {
        return ukey;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(platform);
        dest.writeString(ukey);
        dest.writeString(nickname);
    }

    public static final Creator<ThirdAccountInfo> CREATOR = new Creator<ThirdAccountInfo>() {
        @Override
        public ThirdAccountInfo createFromParcel(Parcel in) {
            return new ThirdAccountInfo(in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public ThirdAccountInfo[] newArray(int size) {
            return new ThirdAccountInfo[size];
        }
    };
}
