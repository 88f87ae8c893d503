package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the third-party "shandianwan" game host: the app link's parameters arrive
 * as a {@link Config}, and the page named by its "url" parameter (if any) is shown in a WebView.
 */
public class ShanDianWanActivity extends BaseActivity implements HasUserInjection {
    private static final String EXTRA_CONFIG = "config";

    UserPreferences userStore;

    /** The parameters of the app link that opened the game host. */
    public static class Config implements Serializable {
        public final HashMap<String, String> params;

        public Config(Map<String, String> params) {
            this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        }
    }

    public static void start2(Context from, Config config) {
        Intent intent = new Intent(from, ShanDianWanActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Config config = (Config) getIntent().getSerializableExtra(EXTRA_CONFIG);
        String url = config == null ? null : config.params.get("url");
        if (url != null && isWebUrl(url)) {
            webView.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }
}
