/*
 * Screen that shows a guide page in a GuidePageView, titled from the TITLE extra. It loads the
 * URL_TO_LOAD extra, or GUIDE_PAGE_URL when that extra is empty. When the options menu is created,
 * it draws a back-button action bar with a centred title.
 */
package com.dratevan.dev.maila

import android.os.Bundle
import android.view.Menu

import com.duiba.maila.sdk.GuidePageView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.StringUtil

import kotlin.jvm.JvmField

class MailaGuidePageActivity : BaseSwipeActivity() {
    companion object {
        val GUIDE_PAGE_URL = "https://m.maila88.com/mailaIndex?mailaAppKey=YOUR_MAILA_APP_KEY&mailaOs=android"
        /**
         * Both extra keys are prefixed with MailaWebViewActivity's class name, so callers must use
         * these constants rather than build keys from this class.
         */
        @JvmField val TITLE = "${MailaWebViewActivity::class.java.name}.TITLE"
        @JvmField val URL_TO_LOAD = "${MailaWebViewActivity::class.java.name}.URL_TO_LOAD"
    }

    private lateinit var guidePageView: GuidePageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.maila_guide_view)
        val title = intent.getStringExtra(TITLE)

        supportActionBar?.title = title
        guidePageView = findViewById(R.id.pageView)
        val urlToLoad = intent.getStringExtra(URL_TO_LOAD)

        if (StringUtil.isEmpty(urlToLoad)) {
            guidePageView.showGuidePage(GUIDE_PAGE_URL)
        } else {
            guidePageView.showGuidePage(urlToLoad)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val title = intent.getStringExtra(TITLE)

        supportActionBar?.title = title

        BackableActionBar(this).also {
            it.setCenterTitleText(title)
            it.render()
        }

        // Returning false keeps the options menu from being shown; the action bar above is still
        // rendered.
        return false
    }
}
