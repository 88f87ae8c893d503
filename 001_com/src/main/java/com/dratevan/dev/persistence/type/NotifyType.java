/*
 * Holds a local notification with its active window, message, read flag, type, notify id, owner
 * and url. toContentValue writes the whole object as JSON, then repeats create time, user, read
 * state, window bounds, notify id and type in their own columns.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

public class NotifyType extends BaseType {

    long start_timestamp;
    long expire_timestamp;
    String msg;
    /**
     * Stored as an int and written to the is_read column.
     */
    int isRead;
    int type;
    int notify_id;
    int user_id;
    String url;

    /**
     * Values for the type field, which is saved under the notify_type column.
     */
    public static final int BirthType=1;
    public final static int AnnType=2;

    /**
     * Values 1 to 4 for notify_id, which is saved under its own column.
     */
    public final static int BeforeMeBirthId=1;
    public final static int MeBirthId=2;
    public final static int BeforeTaBirthId=3;
    public final static int TaBirthId=4;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getExpire_timestamp() {
        return expire_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setExpire_timestamp(long expire_timestamp) {
        this.expire_timestamp = expire_timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(int notify_id) {
        this.notify_id = notify_id;
    }

    @Override
    public ContentValues toContentValue(){
        // Begins with an empty ContentValues instead of the parent's row, and no _id column is put
        // here.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_json", getJson());
        contentValues.put("create_timestamp", create_timestamp);
        contentValues.put("user_id", user_id);
        contentValues.put("is_read", isRead);
        contentValues.put("start_timestamp", start_timestamp);
        contentValues.put("expire_timestamp", expire_timestamp);
        contentValues.put("notify_id", notify_id);
        // The type field is stored under the column name notify_type.
        contentValues.put("notify_type",type);
        return  contentValues;
    }

}
