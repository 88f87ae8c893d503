/*
 * Adds do-nothing start and progress hooks, leaving taskOk and taskError abstract.
 */
package com.dratevan.dev.business.TaskListener;

public abstract class BaseTaskListener implements TaskListener {

    public void taskStart() {

    }


    public void taskProgress(long downloadedBytes, long totalBytes) {

    }
}
