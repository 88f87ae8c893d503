package com.dratevan.dev.persistence.type;

import java.io.Serializable;

/**
 * An avatar image of a user: where it is stored and its size.
 */
public class AvatarType implements Serializable {
    String host;
    String path;
    int height;
    int width;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
