/*
 * Wraps one key of a named SharedPreferences file, picking the typed getter and setter from the
 * runtime class of the default value. String, Integer, Boolean, Long and Float defaults use the
 * matching native entries; for any other type setValue stores Gson JSON, which is read back with
 * getValue(Class). Each call reopens the file through App's instance, and writes use apply, which
 * updates memory at once and disk later.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevan.dev.App;

/**
 * Description 提供读写基本类型数据以及序列化的Object类型数据
 */
public class PreferItem<T> {

    private String fileName; //文件名
    private String keyName;  //键名
    private T defaultVal;    //默认值

    public PreferItem(String fileName, String keyName, T defaultVal) {
        this.fileName = fileName;
        this.keyName = keyName;
        this.defaultVal = defaultVal;
    }

    //返回基本类型
    @SuppressWarnings("unchecked")
    public T getValue() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultVal instanceof String) {
            return (T)preferences.getString(keyName, (String)defaultVal);
        }else if (defaultVal instanceof Integer) {
            return (T)Integer.valueOf(preferences.getInt(keyName, (Integer)defaultVal));
        }else if (defaultVal instanceof Boolean) {
            return (T)Boolean.valueOf(preferences.getBoolean(keyName, (Boolean) defaultVal));
        }else if (defaultVal instanceof Long) {
            return (T)Long.valueOf(preferences.getLong(keyName, (Long)defaultVal));
        }else {
            // Every default not matched above lands here as a Float, so object-typed items are
            // read through getValue(Class) instead.
            return (T)Float.valueOf(preferences.getFloat(keyName, (Float)defaultVal));
        }
    }

    //返回序列化对象
    public T getValue(Class<T> clazz) {
        // The default value plays no part here; the stored JSON string is parsed into clazz with a
        // fresh Gson.
        SharedPreferences preferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String value = preferences.getString(keyName, "");
        Gson gson = new Gson();
        return gson.fromJson(value, clazz);
    }

    //支持基本类型以及序列化对象
    public void setValue(T value) {
        SharedPreferences preferences = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultVal instanceof String) {
            preferences.edit().putString(keyName, (String)value).apply();
        }else if (defaultVal instanceof Integer) {
            preferences.edit().putInt(keyName, (Integer)value).apply();
        }else if (defaultVal instanceof Boolean) {
            preferences.edit().putBoolean(keyName, (Boolean)value).apply();
        }else if (defaultVal instanceof Long) {
            preferences.edit().putLong(keyName, (Long)value).apply();
        }else if (defaultVal instanceof Float) {
            preferences.edit().putFloat(keyName, (Float)value).apply();
        }else if (null != value){
            Gson gson = new Gson();
            String writeValue = gson.toJson(value);
            preferences.edit().putString(keyName, writeValue).apply();
        }
    }

}
