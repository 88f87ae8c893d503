/*
 * Base for server records stored as a server id plus a JSON copy of the whole object. Identity
 * rests only on the server id: equals and hashCode ignore dbId and every subclass field, so two
 * objects with the same id match even when their content differs.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

import com.dratevan.dev.persistence.utils.BaseColumns;
import com.google.gson.Gson;

import java.io.Serializable;

public class AiyaBaseType implements Serializable {
    protected int id;
    protected long dbId;
    protected static final Gson GSON = new Gson();

    public int getMongoId() {
        return id;
    }

    public void setMongoId(int mongoId) {
        this.id = mongoId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getJson() {
        // Gson skips the static GSON field, so the JSON holds id, dbId and the fields of the
        // runtime subclass.
        return GSON.toJson(this);
    }

    /**
     * The columns every community table has: the server id and the whole record as JSON.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseColumns.MONGO_ID, id);
        contentValues.put(BaseColumns.JSON, getJson());
        return contentValues;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AiyaBaseType) {
            AiyaBaseType comparison = (AiyaBaseType) o;
            return (id == comparison.getMongoId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
