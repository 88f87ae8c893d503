package com.talnobex.allmodules.okhttp.callback;

import okhttp3.Call;

/**
 * Gets a response body as text, on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
