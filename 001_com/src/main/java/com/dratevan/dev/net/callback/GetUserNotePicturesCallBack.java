package com.dratevan.dev.net.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the couple's notes and the texts of those notes, as the album loads them.
 */
public class GetUserNotePicturesCallBack {
    List<Pictures> pictures = new ArrayList<>();
    List<Texts> texts = new ArrayList<>();

    public List<Pictures> getPictures() {
        return pictures;
    }

    public List<Texts> getTexts() {
        return texts;
    }

    public static class Pictures {
        String host;
        String path;
        long create_timestamp;
        int note_id;
        int width;
        int height;

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public long getCreate_timestamp() {
            return create_timestamp;
        }

        public int getNote_id() {
            return note_id;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Texts {
        int note_id;
        String desc;

        public int getNote_id() {
            return note_id;
        }

        public String getDesc() {
            return desc;
        }
    }
}
