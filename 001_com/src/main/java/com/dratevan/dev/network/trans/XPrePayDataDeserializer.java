/*
 * Does for PrePayOrder.PrePayData what PrePayDataDeserializer does for its counterpart: string
 * values are kept, and JSON objects are stored as their JSON text.
 */
package com.dratevan.dev.network.trans;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratevan.dev.network.bean.PrePayOrder;

import java.lang.reflect.Type;

public class XPrePayDataDeserializer implements JsonDeserializer<PrePayOrder.PrePayData> {
    @Override
    public PrePayOrder.PrePayData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            if (json.isJsonPrimitive()) {
                return new PrePayOrder.PrePayData(json.getAsString());
            } else if (json.isJsonObject()) {
                // An object is stored as its compact JSON text; for example, {"a":1} becomes that
                // same text.
                return new PrePayOrder.PrePayData(json.getAsJsonObject().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays and exceptions yield an empty value, so parsing of the enclosing order continues.
        return new PrePayOrder.PrePayData("");
    }
}
