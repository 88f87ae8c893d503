package com.dratevan.dev.safewebviewbridge;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A JavaScript function handed to a bridge method. apply() calls it back in the page with the given
 * values; unless made permanent it can be called once.
 */
public class JsCallback {
    private final WeakReference<WebView> webView;
    private final String injectedName;
    private final int index;
    private boolean permanent;
    private boolean used;

    public JsCallback(WebView view, String injectedName, int index) {
        this.webView = new WeakReference<>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getIndex() {
        return index;
    }

    /** Calls the function with the values (strings quoted, others as JSON). */
    public void apply(Object... args) throws JsCallbackException {
        WebView view = webView.get();
        if (view == null) {
            throw new JsCallbackException("the WebView of the callback is gone");
        }
        if (used && !permanent) {
            throw new JsCallbackException("the callback was already called");
        }
        used = true;
        view.loadUrl(script(args));
    }

    String script(Object... args) {
        StringBuilder list = new StringBuilder();
        for (Object arg : args) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        return "javascript:" + injectedName + ".callback(" + index + "," + permanent + ",[" + list + "]);";
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
