/*
 * Shows an about screen with the app's name and version, and opens WebViewActivity with "url" and
 * "title" extras from two places: the action bar's right text and the join layout. This activity
 * itself is the join layout's click listener, so taps reach onClick.
 */
package com.dratevan.dev.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod

class AboutActivity : BaseSwipeActivity() {

    private lateinit var backableActionBar: BackableActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)

        val appName = getString(R.string.app_name)
        val versionName = UtilMethod.getVerName(this)
        val versionCode = UtilMethod.getVerCode(this)

        val version = findViewById(R.id.about_version) as BaseTextView
        // For example, version name 2.1 and code 30 give the app name followed by "2.1（30）", with
        // full-width parentheses around the code.
        version.text = appName + " " + versionName + "（" + versionCode + "）"

        val joinUs = findViewById(R.id.about_join_layout) as RelativeLayout
        joinUs.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // The action bar is rebuilt on each menu creation; returning false means Android shows no
        // options menu.
        backableActionBar = BackableActionBar(this)
        backableActionBar.setCenterTitleText("关于恋爱记")
        backableActionBar.setRightText("用户协议") {
            val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
            intent.putExtra("url", "https://cdn.app.example/protocal.html")
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        backableActionBar.render()
        return false
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only the join layout starts navigation here; other ids are left to the base class
        // handling above.
        if (v.id == R.id.about_join_layout) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.join_us))
            intent.putExtra("url", JOIN_US_URL)
            startActivity(intent)
        }
    }

    companion object {
        private val JOIN_US_URL = "https://cdn.app.example/join_us.html"
    }
}
