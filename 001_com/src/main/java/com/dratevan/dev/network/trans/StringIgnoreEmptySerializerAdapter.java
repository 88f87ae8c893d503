/*
 * Gson adapter that writes null and zero-length strings as JSON null, so blank text fields are not
 * sent as text.
 */
package com.dratevan.dev.network.trans;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 空值序列化
 */

public class StringIgnoreEmptySerializerAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // Both null and a zero-length string write null, while "a" writes "a".
        if (TextUtils.isEmpty(value)) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        // Reading returns the text unchanged, with no mapping back.
        return in.nextString();
    }
}
