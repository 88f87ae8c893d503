/*
 * Abstract serializable base that gives every model an integer id, creation and last-update
 * timestamps, and an update counter. All of these are plain getters and setters with no logic of
 * their own.
 */
package com.dratevan.dev.persistence.bean.base;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    /**
     * These fields are package-private, so subclasses in other packages, such as bean, reach them
     * only through the accessors below.
     */
    long create_timestamp;
    long last_update_timestamp;
    int id;
    int update_count;

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public long getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public void setLast_update_timestamp(long last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpdate_count() {
        return update_count;
    }

    public void setUpdate_count(int update_count) {
        this.update_count = update_count;
    }

}
