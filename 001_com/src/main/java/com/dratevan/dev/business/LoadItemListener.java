package com.dratevan.dev.business;

/**
 * Signals that an item load finished, without passing any data.
 */
public interface LoadItemListener {
    public void loadFinish();
}
