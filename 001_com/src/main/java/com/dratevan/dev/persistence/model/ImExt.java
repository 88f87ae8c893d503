package com.dratevan.dev.persistence.model;

/**
 * The extra of a chat item picked from an expression panel: type 1 is a face, content the face's
 * JSON.
 */
public class ImExt {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
