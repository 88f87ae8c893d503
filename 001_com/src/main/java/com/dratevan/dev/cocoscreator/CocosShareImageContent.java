/*
 * Carries an image or text share request (image URL, text, phone number list, target platform)
 * between activities inside a Bundle. Bridge fills it from JSON through Gson. The Parcel
 * constructor and writeToParcel must handle the four fields in the same order.
 */
package com.dratevan.dev.cocoscreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CocosShareImageContent implements Parcelable {
    private String imgUrl;
    private String content;
    private List<String> phoneNums;
    private String platform;

    /**
     * Reads in the same order writeToParcel writes. Reordering one side would shift every later
     * field into the wrong slot.
     */
    protected CocosShareImageContent(Parcel in) {
        imgUrl = in.readString();
        content = in.readString();
        phoneNums = in.createStringArrayList();
        platform = in.readString();
    }

    public static final Creator<CocosShareImageContent> CREATOR = new Creator<CocosShareImageContent>() {
        @Override
        public CocosShareImageContent createFromParcel(Parcel in) {
            return new CocosShareImageContent(in);
        }

        @Override
        public CocosShareImageContent[] newArray(int size) {
            return new CocosShareImageContent[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(content);
        dest.writeStringList(phoneNums);
        dest.writeString(platform);
    }
}
