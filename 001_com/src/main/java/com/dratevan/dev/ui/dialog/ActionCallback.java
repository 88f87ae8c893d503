package com.dratevan.dev.ui.dialog;

/**
 * Interface definition for a callback to be invoked when some action done
 */
public interface ActionCallback {

    /**
     * Called when an action performed.
     */
    void onAction();
}
