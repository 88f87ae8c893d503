/*
 * Immutable holder of an image host, path and pixel size. SingleApi sends it inside the user info
 * update.
 */
package com.dratevan.dev.network.bean;

public class AvatarInfo {
    public final String host;
    public final String path;
    public final int height;
    public final int width;

    /**
     * Takes width before height, though the fields are declared height first. Callers must follow
     * the constructor's order, or the two sizes swap.
     */
    public AvatarInfo(String host, String path, int width, int height) {
        this.host = host;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * Prints width before height, in the constructor's order.
     */
    @Override
    public String toString() {
        return "AvatarInfo{" +
                "host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
