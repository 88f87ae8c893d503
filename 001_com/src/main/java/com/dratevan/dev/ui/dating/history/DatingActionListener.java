/*
 * Callbacks by which a list item reports a deleted or changed dating.
 */
package com.dratevan.dev.ui.dating.history;

public interface DatingActionListener {

    public void onDatingDeleted(Dating dating);
    public void onDatingChanged(Dating dating);
}
