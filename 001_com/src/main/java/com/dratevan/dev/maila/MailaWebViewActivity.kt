/*
 * Opens the URL given as the launching intent's data URI in a WebPageView.
 */
package com.dratevan.dev.maila

import android.os.Bundle

import com.duiba.maila.sdk.WebPageView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity

class MailaWebViewActivity : BaseSwipeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.maila_webview)

        val intent = intent
        val data = intent.data

        val webView: WebPageView = findViewById(R.id.web_content)
        // The page address comes only from the intent's data, not from its extras.
        webView.loadUrl(data.toString())
    }
}
