/*
 * Plain carrier of two values, a needEmotion flag that defaults to false and a placeholderText
 * string that stays null until set, each with a getter and setter.
 */
package com.dratevan.dev.safewebviewbridge.Type;

public class CallNativeInputType {
    boolean needEmotion;
    String placeholderText;

    public String getPlaceholderText() {
        return placeholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    public boolean isNeedEmotion() {
        return needEmotion;
    }

    public void setNeedEmotion(boolean needEmotion) {
        this.needEmotion = needEmotion;
    }
}
