/*
 * Moshi adapter that reads and writes NotifyMessage as a JSON object with seven keys. fromJson
 * matches each key against OPTIONS and uses the match index in a switch. Every field starts at a
 * default, a JSON null keeps that default, and unknown keys are skipped. toJson writes all seven
 * keys in the same fixed order.
 */
package com.dratevan.dev.util.database;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

/**
 * JsonAdapter for {@link NotifyMessage}.
 */
public final class KotshiNotifyMessageJsonAdapter extends NamedJsonAdapter<NotifyMessage> {
    /**
     * The position of each name is the case number in fromJson's switch, so reordering this list
     * means renumbering the cases.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(
            "id"
            , "title"
            , "content"
            , "url"
            , "type"
            , "create_timestamp"
            , "is_read"
    );

    public KotshiNotifyMessageJsonAdapter() {
        // This name is what the adapter's toString reports.
        super("KotshiJsonAdapter(NotifyMessage)");
    }

    @Override public NotifyMessage fromJson(JsonReader reader) throws IOException {
        // A JSON null in place of the object yields a null NotifyMessage.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }

        reader.beginObject();

        // A missing key or a null value leaves these defaults. For example {"id":5,"title":null}
        // gives id 5, title "", url "" and create_timestamp 0.
        int id = 0;
        String title = "";
        String content = "";
        String url = "";
        int type = 0;
        long create_timestamp = 0L;
        int is_read = 0;

        while (reader.hasNext()) {
            // selectName returns -1 for a name not in OPTIONS. No case matches -1, so control
            // falls through to the skip below.
            switch (reader.selectName(OPTIONS)) {
                case 0:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        // nextInt throws if the value cannot be read as an int, and that ends the
                        // whole parse.
                        id = reader.nextInt();
                    }
                    continue;
                case 1:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        title = reader.nextString();
                    }
                    continue;
                case 2:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        content = reader.nextString();
                    }
                    continue;
                case 3:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        url = reader.nextString();
                    }
                    continue;
                case 4:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        type = reader.nextInt();
                    }
                    continue;
                case 5:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        create_timestamp = reader.nextLong();
                    }
                    continue;
                case 6:
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else{
                        is_read = reader.nextInt();
                    }
                    continue;
            }
            // An unmatched selectName does not consume the name, so the name and then its value
            // are skipped to stay in step with the reader.
            reader.skipName();
            reader.skipValue();
        }

        // endObject must balance beginObject before the message is built from the collected
        // fields.
        reader.endObject();
        return new NotifyMessage(
                id
                , title
                , content
                , url
                , type
                , create_timestamp
                , is_read
        );
    }

    @Override public void toJson(JsonWriter writer, NotifyMessage value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        // Every key is written even when a string field is null, in which case the writer emits a
        // JSON null for that key.
        writer.beginObject();
        writer.name("id");
        writer.value(value.getId());
        writer.name("title");
        writer.value(value.getTitle());
        writer.name("content");
        writer.value(value.getContent());
        writer.name("url");
        writer.value(value.getUrl());
        writer.name("type");
        writer.value(value.getType());
        writer.name("create_timestamp");
        writer.value(value.getCreate_timestamp());
        writer.name("is_read");
        writer.value(value.is_read());
        writer.endObject();
    }
}
