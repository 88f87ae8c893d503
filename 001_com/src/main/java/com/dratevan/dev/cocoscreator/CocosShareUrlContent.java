/*
 * Carries a link share request (url, text, title, image URL, source, platform) between activities
 * inside a Bundle. Bridge fills it from JSON through Gson. The Parcel constructor and
 * writeToParcel must read and write the six strings in the same order.
 */
package com.dratevan.dev.cocoscreator;

import android.os.Parcel;
import android.os.Parcelable;

public class CocosShareUrlContent implements Parcelable {
    private String url;
    private String content;
    private String title;
    private String imgUrl;
    private String source;
    private String platform;

    /**
     * The order here must match writeToParcel exactly. Since all six fields are strings, a
     * mismatch would not fail; it would silently swap values between fields.
     */
    protected CocosShareUrlContent(Parcel in) {
        this.url = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.source =in.readString();
        this.platform = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSource() {
        return source;
    }

    public String getPlatform() {
        return platform;
    }

    public static final Creator<CocosShareUrlContent> CREATOR = new Creator<CocosShareUrlContent>() {
        @Override
        public CocosShareUrlContent createFromParcel(Parcel in) {
            return new CocosShareUrlContent(in);
        }

        @Override
        public CocosShareUrlContent[] newArray(int size) {
            return new CocosShareUrlContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.source);
        dest.writeString(this.platform);
    }
}
