/*
 * Carries the story poster's gender and profile string, and can pass between Android components as
 * a Parcelable.
 */
package com.dratevan.dev.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckFinishedStoryUper implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, while newArray only allocates an empty
     * array.
     */
    public static final Creator<CheckFinishedStoryUper> CREATOR = new Creator<CheckFinishedStoryUper>() {
        @Override
        public CheckFinishedStoryUper createFromParcel(Parcel in) {
            return new CheckFinishedStoryUper(in);
        }

        @Override
        public CheckFinishedStoryUper[] newArray(int size) {
            return new CheckFinishedStoryUper[size];
        }
    };
    private int gender;
    private String profile;
    public CheckFinishedStoryUper(int gender, String profile) {
        this.gender = gender;
        this.profile = profile;
    }
    public int getGender() {
        return gender;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Reads gender and then profile, the same order writeToParcel writes them. Changing one order
     * without the other would mix up the values.
     */
    protected CheckFinishedStoryUper(Parcel in) {
        gender = in.readInt();
        profile = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeString(profile);
    }
}
