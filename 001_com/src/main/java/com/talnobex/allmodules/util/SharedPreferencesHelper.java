package com.talnobex.allmodules.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mediation's own saved values (config cache and its time).
 */
public class SharedPreferencesHelper {
    private static final String NAME = "wm_ad_preferences";
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Android keeps one SharedPreferences per name, so each helper reads the same values. */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public long getPreferencesLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void savePreferencesLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getPreferencesString(String key) {
        return preferences.getString(key, "");
    }

    public void savePreferencesString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
