/*
 * Builds a customer-service screen with three rows: one opens the customer service view, one opens
 * feedback, and one opens an FAQ web page. The feedback and FAQ rows record a tracking event
 * before they navigate. The FAQ URL is the path from KittyApi with platform, version name and the
 * user's gender added as query parameters. The gender comes from the injected userPreferences,
 * which must be set before the FAQ row is tapped.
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
import com.dratevan.dev.net.api.KittyApi
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod
import javax.inject.Inject

/**
 * 客服中心
 */
class CustomerActivity : BaseSwipeActivity(), HasUserInjection {
    /**
     * Filled by injection, presumably through HasUserInjection. It is read only inside the FAQ
     * click listener.
     */
    @Inject
    lateinit var userPreferences: UserPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        findViewById<RelativeLayout>(R.id.customer_service_layout).setOnClickListener {
            CustomerServiceFragment.showCustomerService(this@CustomerActivity)
        }
        findViewById<RelativeLayout>(R.id.feedback_layout).setOnClickListener {
            trackEvent("5_find_click_feedback")
            PageNavigator.openFeedback(this@CustomerActivity)
        }
        findViewById<RelativeLayout>(R.id.faq_layout).setOnClickListener {
            // The user info is read at click time, not in onCreate, so the query uses the gender
            // stored when the row is tapped.
            val userInfo2 = userPreferences.getUserInfo2()
            trackEvent("5_find_click_problem")
            val intent = Intent(this@CustomerActivity, WebViewActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.common_problem))
            // The capacity is sized for the three parameters below. For example, version 1.2.0 and
            // gender 1 give platform=1, version=1.2.0 and gender=1, which are appended to the FAQ
            // path.
            val map = HashMap<String, String>(3)
            map["platform"] = "1"
            map["version"] = UtilMethod.getVerName(this@CustomerActivity)
            map["gender"] = userInfo2.gender.toString()
            intent.putExtra("url", UrlUtils.appendQueryParams(KittyApi.getFaqPath(), map))
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText("客服中心")
        actionBar.restoreDefaultStyle()
        // Returns true without calling super. The bar is configured here, and no menu items are
        // added.
        return true
    }
}
