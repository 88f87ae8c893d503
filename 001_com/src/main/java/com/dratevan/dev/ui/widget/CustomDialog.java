package com.dratevan.dev.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratevan.dev.ui.activity.PageNavigator;

/**
 * A dialog shown as its own (translucent) activity, so it can be opened from any Context. Extras:
 * "content" the message, "url" the page the positive button opens (none: it only closes), and
 * optional "ok"/"cancel" button labels; without "cancel" there is only the positive button.
 */
public class CustomDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        String ok = getIntent().getStringExtra("ok");
        String cancel = getIntent().getStringExtra("cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("content"))
                .setPositiveButton(TextUtils.isEmpty(ok) ? "确定" : ok, (dialog, which) -> {
                    if (!TextUtils.isEmpty(url)) {
                        PageNavigator.openWebView(this, url);
                    }
                })
                .setOnDismissListener(dialog -> finish());
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        builder.show();
    }
}
