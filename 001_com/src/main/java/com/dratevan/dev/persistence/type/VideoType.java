/*
 * Video record bean on top of BaseType holding a description, path, host, length and owner. Each
 * field has one plain getter and setter, and there is no derived logic.
 */
package com.dratevan.dev.persistence.type;

public class VideoType extends BaseType {
    String description;
    String path;
    int length;
    String host;
    /**
     * The owner id is a String here, unlike the int owner_user_id in QRCodeType, so moving values
     * between the two needs a conversion.
     */
    String owner_user_id;

    public String getOwner_user_id() {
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
    public void setOwner_user_id(String owner_user_id) {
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
