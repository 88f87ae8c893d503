package com.dratevan.dev.ui.mainpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the main page's "more" menu (an icon or the banner): id, title, icon and link, with
 * a red-dot flag and the unread count shown on its badge. Passed to MainBottomSheetFragment in its
 * arguments, so it is Parcelable.
 */
public class MenuInfo implements Parcelable {

    public static final Creator<MenuInfo> CREATOR = new Creator<MenuInfo>() {
        @Override
        public MenuInfo createFromParcel(Parcel in) {
            return new MenuInfo(in);
        }

        @Override
        public MenuInfo[] newArray(int size) {
            return new MenuInfo[size];
        }
    };

    private int id;
    private String title;
    private String icon;
    private String link;
    @SerializedName("red_dot")
    private boolean redDot;
    private int unreadCount;

    public MenuInfo(String title, String icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    /** Reads in the order writeToParcel writes. */
    protected MenuInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        icon = in.readString();
        link = in.readString();
        redDot = in.readByte() != 0;
        unreadCount = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public boolean hasRedDot() {
        return redDot;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeByte((byte) (redDot ? 1 : 0));
        dest.writeInt(unreadCount);
    }
}
