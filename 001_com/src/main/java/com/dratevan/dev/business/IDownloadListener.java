package com.dratevan.dev.business;

import android.content.Context;

import com.dratevan.dev.persistence.bean.App;

/**
 * Callback for downloading the given App, given a Context.
 */
public interface IDownloadListener {
    void download(Context context, App app);
}
