/*
 * Callbacks reporting that a dating record was modified or deleted.
 */
package com.dratevan.dev.ui.dating.history;

public interface OnDatingChangeListener {
    void onDatingModified(Dating dating);

    void onDatingDelete(Dating dating);
}
