package com.dratevan.dev.safewebviewbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that gives each page the bridge object of {@link JsCallJava} (once a page has
 * loaded past a quarter) and answers the bridge's prompt() calls.
 */
public class InjectedChromeClient extends WebChromeClient {
    private final JsCallJava jsCallJava;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class injectedClass) {
        this(new JsCallJava(injectedName, injectedClass));
    }

    public InjectedChromeClient(JsCallJava jsCallJava) {
        this.jsCallJava = jsCallJava;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(jsCallJava.getPreloadInterfaceJS());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String answer = jsCallJava.call(view, message);
        if (answer == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(answer);
        return true;
    }
}
