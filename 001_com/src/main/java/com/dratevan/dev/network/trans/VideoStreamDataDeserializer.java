package com.dratevan.dev.network.trans;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dratevan.dev.network.bean.CinemaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a film's video_stream: an object keyed by profile ({"hd": {"video_url": .., "duration_time": ..}}),
 * a list of entries that name their video_profile, or either of them sent as JSON text. Anything
 * else gives a Stream without entries.
 */
public class VideoStreamDataDeserializer implements JsonDeserializer<CinemaInfo.Stream> {
    @Override
    public CinemaInfo.Stream deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<CinemaInfo.StreamInfo> infos = new ArrayList<>();
        try {
            if (json.isJsonPrimitive()) {
                json = new JsonParser().parse(json.getAsString());
            }
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonObject()) {
                        infos.add(toInfo(entry.getKey(), entry.getValue().getAsJsonObject()));
                    }
                }
            } else if (json.isJsonArray()) {
                for (JsonElement element : json.getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        JsonObject item = element.getAsJsonObject();
                        infos.add(toInfo(string(item, "video_profile"), item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CinemaInfo.Stream(infos);
    }

    private static CinemaInfo.StreamInfo toInfo(String profile, JsonObject item) {
        long duration = item.has("duration_time") && !item.get("duration_time").isJsonNull()
                ? item.get("duration_time").getAsLong() : 0;
        return new CinemaInfo.StreamInfo(profile, string(item, "video_url"), duration);
    }

    private static String string(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsString() : null;
    }
}
