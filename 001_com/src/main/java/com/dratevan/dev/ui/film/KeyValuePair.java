/*
 * Holds a mutable pair of strings, a key and a value, both settable after construction; nothing
 * checks either for null.
 */
package com.dratevan.dev.ui.film;

public class KeyValuePair {
    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
