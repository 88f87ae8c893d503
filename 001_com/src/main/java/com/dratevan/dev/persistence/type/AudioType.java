/*
 * Stores an audio item's owner id, length, host, path and description as a BaseType bean. host and
 * path are kept apart, so joining them is left to callers. Ints read 0 and strings null until set.
 */
package com.dratevan.dev.persistence.type;

public class AudioType extends BaseType {
    int owner_user_id;
    int length;
    String host;
    String path;
    String description;

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public int getLength() {
        return length;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
