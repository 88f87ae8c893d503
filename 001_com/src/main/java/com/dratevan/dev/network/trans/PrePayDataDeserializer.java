/*
 * Gson deserializer that accepts the prepay data field either as a string or as a JSON object and
 * stores both as text in PrePayData.
 */
package com.dratevan.dev.network.trans;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratevan.dev.network.bean.CheckChallengePreOrder;

import java.lang.reflect.Type;

public class PrePayDataDeserializer implements JsonDeserializer<CheckChallengePreOrder.PrePayData> {
    @Override
    public CheckChallengePreOrder.PrePayData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A primitive is taken in its string form; for example, the number 12 becomes "12".
            if (json.isJsonPrimitive()) {
                return new CheckChallengePreOrder.PrePayData(json.getAsString());
            } else if (json.isJsonObject()) {
                // An object is stored as its compact JSON text.
                return new CheckChallengePreOrder.PrePayData(json.getAsJsonObject().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays and parse failures fall through to an empty PrePayData rather than failing the
        // whole response.
        return new CheckChallengePreOrder.PrePayData("");
    }
}
