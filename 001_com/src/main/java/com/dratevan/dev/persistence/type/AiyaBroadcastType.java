/*
 * Holds one broadcast record and turns part of it into a storage row. getContentValue starts from
 * the row the parent builds. It then adds the creation timestamp, the parent's mongo id and the
 * read flag. Title, content, start and end times stay on the object and show only in toString,
 * never in the row.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

public class AiyaBroadcastType extends AiyaBaseType {

    String title;
    String last_update_timestamp;
    String start_time;
    String content;
    Long create_timestamp;
    String end_time;

    /**
     * Read flag, with NOTREAD (0) and READED (1) as its two values; this class reads it in
     * getContentValue but has no setter for it.
     */
    int is_read;

    public static final int NOTREAD=0;
    public static final int READED=1;

    public int getIs_read() {
        return is_read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public void setLast_update_timestamp(String last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(Long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public ContentValues getContentValue() {
        // Extends whatever columns the parent already put; a put with the same key replaces the
        // parent's value for that column.
        ContentValues contentValues = super.getContentValue();

        // create_timestamp is a boxed Long, so an unset value goes into the row as a null column
        // value.
        contentValues.put("create_timestamp",this.getCreate_timestamp());
        contentValues.put("mongo_id",super.getMongoId());
        contentValues.put("is_read",this.getIs_read());

        return contentValues;
    }

    @Override
    public String toString() {
        // is_read and the parent's fields are not part of this text.
        return "AiyaBroadcastType{" +
                "title='" + title + '\'' +
                ", last_update_timestamp='" + last_update_timestamp + '\'' +
                ", start_time='" + start_time + '\'' +
                ", content='" + content + '\'' +
                ", create_timestamp=" + create_timestamp +
                ", end_time='" + end_time + '\'' +
                '}';
    }


}
