/*
 * Callback contract: a task reports either a result object or an integer error code.
 */
package com.dratevan.dev.business.TaskListener;

public interface TaskListener {
    public void taskOk(Object result);

    public void taskError(int errCode);
}
