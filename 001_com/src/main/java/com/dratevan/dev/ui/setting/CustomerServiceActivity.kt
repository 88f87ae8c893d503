/*
 * Shows a help screen with three tappable rows, wired up in onCreate. One row hands off to
 * CustomerServiceFragment, one logs an event and opens feedback, and one logs an event and opens a
 * web view of the FAQ page. The FAQ row reads the injected userPreferences when tapped, so the
 * field must be set by then or Kotlin throws.
 */
package com.dratevan.dev.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.RelativeLayout
import com.dratevan.dev.R
import com.dratevan.dev.customerservice.CustomerServiceFragment
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod
import javax.inject.Inject

class CustomerServiceActivity : BaseSwipeActivity(), HasUserInjection {

    @Inject
    lateinit var userPreferences: UserPreferences;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)

        findViewById<RelativeLayout>(R.id.customer_service_layout).setOnClickListener() {
            CustomerServiceFragment.showCustomerService(this)
        }
        findViewById<RelativeLayout>(R.id.feedback_layout).setOnClickListener() {
            trackEvent("5_find_click_feedback")
            PageNavigator.openFeedback(this)
        }
        findViewById<RelativeLayout>(R.id.faq_layout).setOnClickListener() {
            val userType = userPreferences.getUserType()
            trackEvent("5_find_click_problem")
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.common_problem))
            // The initial capacity of 3 matches the three query parameters added below.
            val queryParams = HashMap<String, String>(3)
            queryParams.put("platform", "1")
            queryParams.put("version", UtilMethod.getVerName(this));
            // The gender is sent as its toString() text.
            queryParams.put("gender", userType.gender.toString());
            // The page title and this URL are passed to WebViewActivity as the extras "title" and
            // "url".
            intent.putExtra("url", UrlUtils.appendQueryParams("https://cdn.service.example/qa.html", queryParams))
            startActivity(intent)
        }
    }

    /**
     * No menu items are inflated, so this override only sets up the title bar, and returning true
     * lets the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // The title bar is set up each time the system creates the options menu, not only once per
        // activity.
        BackableActionBar(this).apply {
            setCenterTitleText("客服中心")
            restoreDefaultStyle()
        }
        return true
    }
}
