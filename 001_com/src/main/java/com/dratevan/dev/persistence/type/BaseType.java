/*
 * Base for local records of server data: an id, an update counter, and creation and last-update
 * timestamps, with JSON and ContentValues forms of them. Subclasses in the same package, such as
 * LoverType, reach the package-private fields directly and share the static Gson. The four
 * operation constants number create, read, update and delete from 1 to 4.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

import com.dratevan.dev.persistence.dao.BaseTableColumns;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseType implements Serializable {
    public static final int CreateOperation = 1;
    public static final int ReadOperation = 2;
    public static final int UpdateOperation = 3;
    public static final int DeleteOperation = 4;

    int id;
    int update_count;
    long create_timestamp;
    long last_update_timestamp;

    protected static final Gson GSON = new Gson();

    public int getUpdate_count() {
        return update_count;
    }

    public void setUpdate_count(int update_count) {
        this.update_count = update_count;
    }

    public int getId() {
        return id;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public long getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public void setLast_update_timestamp(long last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public String getJson() {
        // Gson serializes the runtime class, so a subclass's own fields appear in the JSON beside
        // these four.
        return GSON.toJson(this);
    }

    /**
     * The columns every local table of server records has; subclasses add their own.
     */
    public ContentValues toContentValue() {
        ContentValues contentValues = new ContentValues();
        // _id is taken from id, so two objects with the same id map to the same row key.
        contentValues.put(BaseTableColumns._ID, id);
        contentValues.put(BaseTableColumns.COLUMN_CREATE_TIMESTAMP, create_timestamp);
        contentValues.put(BaseTableColumns.COLUMN_LAST_UPDATE_TIMESTAMP, last_update_timestamp);
        contentValues.put(BaseTableColumns.COLUMN_UPDATE_COUNT, update_count);
        return contentValues;
    }
}
