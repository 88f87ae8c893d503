// Stand-in for the Maila mall SDK's guide page: shows the guide page url in an android.webkit.WebView.
package com.duiba.maila.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class GuidePageView extends WebPageView {
    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGuidePage(String url) {
        loadUrl(url);
    }
}
