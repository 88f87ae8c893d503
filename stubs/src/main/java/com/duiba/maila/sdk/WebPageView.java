// Stand-in for the Maila mall SDK's web page (no registry serves it): an android.webkit.WebView with JavaScript on.
package com.duiba.maila.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebPageView extends WebView {
    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
