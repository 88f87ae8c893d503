/*
 * Builds the about screen. It shows the app name with the version name and code, and shows an
 * update tag only when the launch arguments report a new version. Tapping a row opens a web page,
 * the app store, a share sheet for all platforms, or, only when an update exists, the app store
 * again. The action bar, with a right-hand link to a web page, is built in the options-menu
 * callback rather than in onCreate.
 */
package com.dratevan.dev.ui.setting

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import com.jacksen.taggroup.SuperTagView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.ViewUtils
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.UtilMethod

/**
 * 关于
 */
class AboutActivity : BaseSwipeActivity() {

    /**
     * Read lazily from the "ARGUMENTS" extra. The first read is in onCreate, and the cast throws
     * there if the extra is missing or is not an AboutArguments.
     */
    val args: AboutArguments by lazy {
        intent.getParcelableExtra<Parcelable>("ARGUMENTS") as AboutArguments
    }

    companion object {
        private var JOIN_US_URL = "https://cdn.example/join_us.html"
    }

    private lateinit var backableActionBar: BackableActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        val appName = getString(R.string.app_name)
        val verName = UtilMethod.getVerName(this)
        var textView = findViewById<BaseTextView>(R.id.about_version)
        val verCode = UtilMethod.getVerCode(this)
        // Full-width brackets wrap the code. For example, version name 1.2.0 and code 120 give
        // "<app name> 1.2.0（120）".
        val version = "$appName $verName（$verCode）"
        textView.text = version

        val superTagView = findViewById<SuperTagView>(R.id.about_version_update)
        // This uses the same hasNewVersion check that gates the update row, so the tag is shown
        // exactly when tapping that row does something.
        ViewUtils.setVisible(superTagView, args.hasNewVersion())

        //Join for us
        findViewById<RelativeLayout>(R.id.about_join_layout).setOnClickListener {
            val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
            intent.putExtra("title", resources.getString(R.string.join_us))
            // The page URL comes from the companion constant, and the title comes from string
            // resources.
            intent.putExtra("url", JOIN_US_URL)
            startActivity(intent)
        }
        //Rate in appstore
        findViewById<RelativeLayout>(R.id.about_rate_layout).setOnClickListener {
            PageNavigator.openAppStore(this)
        }
        //Share with friends
        findViewById<RelativeLayout>(R.id.about_share_layout).setOnClickListener { v ->
            val content = ShareContent.LinkShareData(
                    "恋爱记-情侣专属软件",
                    "签到21天即可免费印书",
                    "https://cdn.example/buffalo/image/logo_512.png",
                    "http://www.app.example",
                    null,
                    ""
            )
            // Shares a fixed link card (title, text, image URL and page URL) and offers every
            // platform that Platform.allPlatforms returns.
            ShareHelper.share(this@AboutActivity, content, Platform.allPlatforms())

        }
        //Update
        findViewById<RelativeLayout>(R.id.about_update_layout).setOnClickListener {
            // When there is no new version, tapping this row does nothing.
            if (args.hasNewVersion()) {
                PageNavigator.openAppStore(this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The bar is created each time the menu is created and is kept in the lateinit field. That
        // field is unset until this callback runs.
        backableActionBar = BackableActionBar(this)
        backableActionBar.setCenterTitleText("关于恋爱记")
        backableActionBar.setRightText("用户协议", View.OnClickListener { v ->
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://cdn.example/protocal.html")
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        })
        backableActionBar.restoreDefaultStyle()
        // Returning false means no options menu is shown. The bar setup above is the only effect
        // of this callback.
        return false
    }


}
