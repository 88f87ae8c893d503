package com.dratevan.dev.safewebviewbridge.Type;

/**
 * text stays null until it is set; nothing here checks its content.
 */
public class WordToHoneyType {

    String text;//"蜜语文字"

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
