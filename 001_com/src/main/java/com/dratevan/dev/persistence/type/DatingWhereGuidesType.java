package com.dratevan.dev.persistence.type;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One "where to date" guide: a place with its picture, why and when to go, and how often it was
 * read. Passed between screens as a Serializable extra and inside share messages as a Parcelable.
 */
public class DatingWhereGuidesType implements Serializable, Parcelable {
    private int id;
    private String title;
    private String image;
    private String why;
    private String where;
    private String when;
    private int read_count;
    /** Comma-separated theme ids. */
    private String themes;
    /** The ranking score; the last shown one is the cursor of the next page. */
    private String score;

    public DatingWhereGuidesType() {
    }

    protected DatingWhereGuidesType(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        why = in.readString();
        where = in.readString();
        when = in.readString();
        read_count = in.readInt();
    }

    /** Reads a guide from the "extra" object of a share message. */
    public static DatingWhereGuidesType JSONTOTYPE(JSONObject json) {
        DatingWhereGuidesType guide = new DatingWhereGuidesType();
        guide.id = json.optInt("id");
        guide.title = json.optString("title");
        guide.image = json.optString("image");
        guide.why = json.optString("why");
        guide.where = json.optString("where");
        guide.when = json.optString("when");
        guide.read_count = json.optInt("read_count");
        return guide;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(why);
        dest.writeString(where);
        dest.writeString(when);
        dest.writeInt(read_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DatingWhereGuidesType> CREATOR = new Creator<DatingWhereGuidesType>() {
        @Override
        public DatingWhereGuidesType createFromParcel(Parcel in) {
            return new DatingWhereGuidesType(in);
        }

        @Override
        public DatingWhereGuidesType[] newArray(int size) {
            return new DatingWhereGuidesType[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWhy() {
        return why;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getWhen() {
        return when;
    }

    public String getThemes() {
        return themes;
    }

    public String getScore() {
        return score;
    }

    public int getRead_count() {
        return read_count;
    }
}
