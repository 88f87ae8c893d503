package com.dratevan.dev.util;

/**
 * Stand-in for the app's string decoder (PageNavigator passes it a hidden key). It decodes
 * nothing: decrypt returns its argument unchanged, so the hidden value stays hidden.
 */
public class KaiSaJieMi {

    public static String decrypt(String text) {
        return text;
    }
}
