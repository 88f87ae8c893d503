/*
 * Gson adapter that writes zero and null integers as JSON null, so an unset numeric field is not
 * sent as a real number.
 */
package com.dratevan.dev.network.trans;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntIgnoreZeroSerializerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // For example, 0 and null both write null, while 5 writes 5.
        if (value == null || value == 0) {
            out.nullValue();
        } else {
            out.value(value.intValue());
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // Reading does no mapping, so a 0 in JSON stays 0.
        return in.nextInt();
    }
}
