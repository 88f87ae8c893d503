package com.dratevan.dev.business;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    /**
     * Uses the shared thread pool, so these tasks may run in parallel.
     */
    public void startExecute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
    }

    /** The spelling most callers use for {@link #startExecute()}. */
    public void startExcute() {
        startExecute();
    }
}
