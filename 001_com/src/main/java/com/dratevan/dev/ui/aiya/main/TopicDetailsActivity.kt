/*
 * Shows the posts of one topic, which arrives in the launching intent under "TOPIC_VALUE", in a
 * two-page pager with recommended and newest tabs, and lets the user start a new post in that
 * topic. The topic is read in onCreate before the pager can ask for its fragments, because each
 * lazy fragment copies the topic id only once. A nickname-change event from the event bus stores
 * the user and sets a flag, and the next onResume uses up that flag and may show the nickname
 * dialog.
 */
package com.dratevan.dev.ui.aiya.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dratevan.dev.R
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.event.ChangeNicknameEvent
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.model.TopicModel
import com.dratevan.dev.ui.activity.CommunityCreateActivity
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.dialog.ChangeNicknameDialog
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.LNSPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  帖子所有主题详情页面
 */
class TopicDetailsActivity : BaseAiyaActivity(), HasInjection {

    /**
     * Index of the selected tab, changed only through setCurTab.
     */
    private var mCurTab = 0
    private lateinit var topic: TopicModel
    private lateinit var slideTabView: SlidingTabLayout
    private var aiyaUser: AiyaUser? = null
    private var isChangeNicknameDialogShowed = false
    /**
     * Built the first time the adapter asks for page 0. If topic is not yet set at that moment,
     * topicId is never assigned, because lazy keeps that first instance.
     */
    private val recommendedPosts: AiyaRecommendedPostsFragment by lazy {
        val fragment = AiyaRecommendedPostsFragment()
        fragment.fromTheCommunityHomepage = false
        if (this::topic.isInitialized) {
            fragment.topicId = topic.id
        }

        return@lazy fragment
    }
    private val newestPostsFragment: AiyaNewestPostsFragment by lazy {
        val fragment = AiyaNewestPostsFragment()
        if (this::topic.isInitialized) {
            fragment.topicId = topic.id
        }

        return@lazy fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.switch_tab_viewpager_layout)
        // Read before the adapter is attached, so both lazy fragments can copy topic.id.
        topic = intent.getParcelableExtra("TOPIC_VALUE")

        val mContentPager = findViewById<ViewPager>(R.id.content_container)
        mContentPager.adapter = ContentPagerAdapter(supportFragmentManager)
        slideTabView = findViewById(R.id.tabview)
        slideTabView.isEnabled = false
        slideTabView.isClickable = false
        val mTitles = arrayOf("推荐", "最新")
        slideTabView.setViewPager(mContentPager, mTitles)
        slideTabView.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setCurTab(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        slideTabView.currentTab = 0
        findViewById<ImageView>(R.id.create_aiya_tree).setOnClickListener {
            val intent = Intent(this, CommunityCreateActivity::class.java)
            intent.putExtra("TOPIC_VALUE", topic)
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        // Guard for the lateinit topic: if it is unset, the action bar keeps its defaults and the
        // tree count label is left untouched.
        if (this::topic.isInitialized) {
            actionBar.setCenterTitleText(topic.topicName)
            actionBar.setHeadLineVisible(false)
            actionBar.restoreDefaultStyle()
            actionBar.setCenterTitleColor(R.color.girlColor30)
            findViewById<TextView>(R.id.treeInThisTopic).text = "${topic.postCount}棵树"
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        tryShowChangeNicknameDialog()
    }

    private fun setCurTab(position: Int) {
        mCurTab = position
        val mContentPager = findViewById<ViewPager>(R.id.content_container)
        mContentPager.currentItem = position
    }

    /**
     * The dialog shows only when an event set the flag, the stored count is below 2, and the
     * user's pre contains "用户". The count goes up before pre is checked, so counts 0 and 1 each
     * use up an attempt even when no dialog appears. The flag is cleared in every case, so one
     * event gives at most one attempt.
     */
    private fun tryShowChangeNicknameDialog() {
        if (isChangeNicknameDialogShowed) {
            try {
                var count = LNSPUtils.getChangeNicknameCount()
                if (count < 2) {
                    LNSPUtils.setChangeNicknameCount(++count)
                    aiyaUser?.apply {
                        val pre = this.pre
                        if (pre != null && pre.contains("用户"))
                            ChangeNicknameDialog.showDialog(supportFragmentManager, this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        isChangeNicknameDialogShowed = false
    }

    /**
     * In POSTING mode the handler runs on the posting thread, and priority 15 puts it ahead of
     * lower-priority subscribers. cancelEventDelivery then stops the event from reaching them.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 15)
    fun onChangeNicknameEvent(event: ChangeNicknameEvent) {
        try {
            EventBus.getDefault().cancelEventDelivery(event)
            isChangeNicknameDialogShowed = true
            aiyaUser = event.user
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Position 0, and any position other than 1, maps to the recommended fragment.
     */
    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> recommendedPosts
                1 -> newestPostsFragment
                else -> recommendedPosts
            }
        }

        override fun getCount(): Int {
            // Matches the two titles given to the tab layout.
            return 2
        }
    }

}
