package com.dratevan.dev.util;

/**
 * Hears which entry of an item list was picked, by its position.
 */
public interface ItemLongClickListener {
    void longClick(int pos);
}
