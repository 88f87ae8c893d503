package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * A note a page asks to create: its title, text and pictures, and whether the user edits it first.
 */
public class CreateNoteType {
    String title;
    String text;
    boolean editable;
    List<Dict> pictures;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isEditable() {
        return editable;
    }

    public List<Dict> getPictures() {
        return pictures;
    }

    /** An uploaded picture: where it is stored and its size. */
    public static class Dict {
        String host;
        String path;
        int width;
        int height;

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
