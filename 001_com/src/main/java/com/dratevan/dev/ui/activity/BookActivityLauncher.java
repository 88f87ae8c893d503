package com.dratevan.dev.ui.activity;

import android.content.Context;

import com.dratevan.dev.image.UrlUtils;

/**
 * Opens the printed love-note book page that the show-off stats link to.
 */
final class BookActivityLauncher {

    private BookActivityLauncher() {
    }

    static void open(Context context, String bookUrl) {
        new UrlUtils().openUrl(bookUrl, context);
    }
}
