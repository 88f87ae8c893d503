/*
 * Callback that passes a single refresh flag to its implementer.
 */
package com.dratevan.dev.ui.activity;

public interface SetRefresh
{
    public void setRefresh(boolean refresh);
}
