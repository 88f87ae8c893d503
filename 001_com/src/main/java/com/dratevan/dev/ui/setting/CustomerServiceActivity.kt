package com.dratevan.dev.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.RelativeLayout
import com.dratevan.dev.R
import com.dratevan.dev.ResourceIds.ViewIds
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.UrlBuilder
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.activity.ActivityNavigator
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.ToolbarDialog
import com.dratevan.dev.util.VersionUtils
import javax.inject.Inject

class CustomerServiceActivity : BaseSwipeActivity(), HasUserInjection {

    @Inject
    lateinit var userPreferences: UserPreferences;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)

        findViewById<RelativeLayout>(ViewIds.customer_service_layout).setOnClickListener() {
            ActivityNavigator.openOnlineService(this)
        }
        findViewById<RelativeLayout>(ViewIds.feedback_layout).setOnClickListener() {
            trackEvent("5_find_click_feedback")
            ActivityNavigator.openFeedback(this)
        }
        findViewById<RelativeLayout>(ViewIds.faq_layout).setOnClickListener() {
            // Read at click time, so the FAQ page always gets the user's current type;
            // userPreferences must be injected by then or the lateinit read throws.
            val userType = userPreferences.getUserType()
            trackEvent("5_find_click_problem")
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.common_problem))
            // Capacity 3 matches the three query parameters added below.
            val queryParams = HashMap<String, String>(3)
            queryParams.put("platform", "1")
            queryParams.put("version", VersionUtils.getVersionName(this));
            queryParams.put("gender", userType.gender.toString());
            intent.putExtra("url", UrlBuilder.build("https://cdn.service.example/qa.html", queryParams))
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // The dialog is shown each time the system creates the options menu, not only once per
        // activity.
        ToolbarDialog(this).apply {
            setTitle("客服中心")
            show()
        }
        // Returning true tells Android to display the menu.
        return true
    }
}
