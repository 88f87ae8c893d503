package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * An image or text a page asks to share; type "days21" is the 21-day card, phoneNums the SMS receivers.
 */
public class ShareImageType {
    String type;
    String imgUrl;
    String content;
    List<String> platform;
    List<String> phoneNums;

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPlatform() {
        return platform;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }
}
