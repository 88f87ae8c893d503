package com.dratevan.dev.ui.favorite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What LNFavCreateActivity hands LNFavBgSelectActivity for its preview: the favourite's title
 * (shown as the date title), its countdown time text, background url, 1-based font style, date type
 * and repeat type.
 */
public class FavBgInfo implements Parcelable {

    private final String date;
    private final String time;
    private final String backgroundUrl;
    private final int fontStyle;
    private final int dateType;
    private final int favoriteType;

    public FavBgInfo(String date, String time, String backgroundUrl, int fontStyle, int dateType, int favoriteType) {
        this.date = date;
        this.time = time;
        this.backgroundUrl = backgroundUrl;
        this.fontStyle = fontStyle;
        this.dateType = dateType;
        this.favoriteType = favoriteType;
    }

    protected FavBgInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getDateType() {
        return dateType;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(backgroundUrl);
        dest.writeInt(fontStyle);
        dest.writeInt(dateType);
        dest.writeInt(favoriteType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FavBgInfo> CREATOR = new Creator<FavBgInfo>() {
        @Override
        public FavBgInfo createFromParcel(Parcel in) {
            return new FavBgInfo(in);
        }

        @Override
        public FavBgInfo[] newArray(int size) {
            return new FavBgInfo[size];
        }
    };
}
