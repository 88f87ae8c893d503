/*
 * Holds one text string with a getter and setter; it is null until set.
 */
package com.dratevan.dev.safewebviewbridge.Type;

public class CopyTextType {
    String text;//"复制的字符"

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
