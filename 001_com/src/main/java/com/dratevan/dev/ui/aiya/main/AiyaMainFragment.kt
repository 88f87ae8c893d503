package com.dratevan.dev.ui.aiya.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.business.AiyaMessageBusiness
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.NotifyCountEvent
import com.dratevan.dev.event.RefreshAiyaMsgEvent
import com.dratevan.dev.event.RefreshAiyaProfileEvent
import com.dratevan.dev.event.ScrollEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.modular.UserModular
import com.dratevan.dev.network.api.AccountApi
import com.dratevan.dev.network.api.InformationApi
import com.dratevan.dev.network.api.QuestionApi
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.activity.CommunityCreateActivity
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.dialog.PopUpManager
import com.dratevan.dev.ui.question.activity.QuestionMainFragment
import com.dratevan.dev.ui.widget.BadgeView
import com.dratevan.dev.ui.widget.LNStateImageView
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util.database.AiyaBroadcastDao
import com.dratevan.dev.util.database.AiyaDatabase
import com.dratevan.dev.util.database.AiyaMessageDao
import com.dratevan.dev.util.database.AiyaNoticeDao
import com.dratevan.dev.util.database.QuestionNotifyDBMessage
import com.dratevan.dev.util2.RxSchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class AiyaMainFragment : BaseFragment(),
        HasUserInjection, AiyaMainFragmentType {

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV3
    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var aiyaDatabase: AiyaDatabase

    @Inject
    lateinit var messageDao: AiyaMessageDao
    @Inject
    lateinit var noticeDao: AiyaNoticeDao
    @Inject
    lateinit var broadcastDao: AiyaBroadcastDao

    private var taNotify: UserModular.UserSettingInfo.NotifySet? = null

    private lateinit var customView: View
    private var aiyaTagView: Badge? = null
    private var aiyaProfileView: Badge? = null

    private lateinit var slideTabView: SlidingTabLayout
    private var mCurTab: Int = 0

    private lateinit var selectedFragment: AiyaScroller
    // 创建文章 或者 返回顶部
    private lateinit var stateImageView: LNStateImageView

    private val questionMainFragment by lazy {
        QuestionMainFragment()
    }
    private val recommendedPosts by lazy { AiyaRecommendedPostsFragment() }
    private val followedPosts by lazy { AiyaFollowedPostsFragment() }

    private val newestPostsFragment by lazy { AiyaNewestPostsFragment() }


    // Same order as the pager pages
    private val fragments = arrayOf<AiyaScroller>(
            questionMainFragment,
            recommendedPosts,
            newestPostsFragment,
            followedPosts)

    override fun onSaveInstanceState(outState: Bundle) {
    }

    inner class ContentPagerAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> questionMainFragment
                1 -> recommendedPosts
                2 -> newestPostsFragment
                3 -> followedPosts
                else -> recommendedPosts
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_aiya_main, container, false)
        setHasOptionsMenu(true)
        updateNotify()

        view!!.findViewById<ViewPager>(R.id.content_container).adapter = ContentPagerAdapter(childFragmentManager)
        stateImageView = view.findViewById(R.id.create_aiya_tree)
        stateImageView.setOnStateClickedListener(object : LNStateImageView.OnStateClickedListener {
            override fun onStateClicked(v: View?, index: Int) {
                try {
                    if (index == 0) {
                        startActivity(Intent(context, CommunityCreateActivity::class.java))
                    }
                    if (index == 1) {
                        selectedFragment.smoothScrollToTop()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        view.findViewById<ViewPager>(R.id.content_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(index: Int) {
                try {
                    if (index == 0) {
                        stateImageView.visibility = View.GONE
                    } else {
                        stateImageView.visibility = View.VISIBLE
                        selectedFragment = fragments[index]
                        if (selectedFragment.getScrollState() === ScrollEvent.UP) {
                            stateImageView.showSecondIcon()
                        } else {
                            stateImageView.hideSecondIcon()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        customView = layoutInflater.inflate(R.layout.menu_custom_aiya_main, null)
        val icon = customView.findViewById<ImageView>(R.id.notify_icon)
        if (aiyaTagView == null) {
            aiyaTagView = QBadgeView(compatActivity).bindTarget(icon)
                    .setBadgePadding(-1f, true)
                    .setGravityOffset(1f, 5f, true)

        }
        try {
            val profileIcon = customView.findViewById<ImageView>(R.id.profile_icon)
            if (aiyaProfileView == null) {
                aiyaProfileView = QBadgeView(compatActivity).bindTarget(profileIcon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        customView.findViewById<RelativeLayout>(R.id.menu_aiya_main_notify_iv).setOnClickListener(this)
        customView.findViewById<RelativeLayout>(R.id.menu_aiya_main_person_center).setOnClickListener(this)
        customView.findViewById<View>(R.id.aiya_menu_search).setOnClickListener(this)

        slideTabView = customView.findViewById(R.id.slidetabview)
        slideTabView.isEnabled = false
        slideTabView.isClickable = false
        val ss = arrayOf("问答", "推荐", "最新", "关注")
        slideTabView.setViewPager(requireView().findViewById<ViewPager>(R.id.content_container), ss)
        slideTabView.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setMCurTab(position)
                if (position == 0) {
                    EventTracker.track("6_aiya_question_clicked")
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        slideTabView.currentTab = 1
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        compatActivity.supportActionBar?.setHomeButtonEnabled(false)
        compatActivity.supportActionBar?.setDisplayShowHomeEnabled(false)
        compatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)


        compatActivity.supportActionBar?.setDisplayShowCustomEnabled(true)
        compatActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        compatActivity.supportActionBar?.setDisplayUseLogoEnabled(false)
        compatActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.common_btn_profile)

        val actionBarLayoutParams = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        compatActivity.supportActionBar?.setCustomView(customView, actionBarLayoutParams)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.menu_aiya_main_person_center -> {
                trackEvent("5_aiya_main_user")
                startActivity(Intent(activity, AiyaUserProfileActivity::class.java))
            }
            R.id.aiya_menu_search -> onSearchButtonClicked()
            R.id.menu_aiya_main_notify_iv -> {
                trackEvent("5_aiya_main_message")
                startActivity(Intent(activity, CommunityMsgActivity::class.java))
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onVisible() {
        super.onVisible()
        compatActivity.supportActionBar!!.show()
        val part = compatActivity.supportActionBar?.customView
        part?.parent?.apply {
            if (this is Toolbar) {
                this.visibility = View.VISIBLE
            }
        }
        refreshProfile()
        trackEvent("4_aiya_show")
        trackEvent("5_aiya_show")


        tryShowPopWindow()
    }

    private fun tryShowPopWindow() {
        disposable.add(InformationApi.getPopUpsWhenLogin(2,
                userPreferences.userId(),
                userPreferences.loverGender)
                .subscribe({
                    PopUpManager(activity, it.popUpsInfo, true, 2).showPopUp()
                }, { e -> e.printStackTrace() }))
    }

    override fun onMiddleClick() {
        currentFragment.onMiddleClick()
    }


    private fun onSearchButtonClicked() {
        trackEvent("5_aiya_search_click")
        val intent = Intent(activity, AiyaSearchActivity::class.java)
        startActivity(intent)
    }

    private fun setMessageCount(community_msg_count: Int) {
        var community_msg_count = community_msg_count
        val messageCount = messageDao.getUnreadMessageCount() + noticeDao.getUnreadMessageCount() + broadcastDao.getUnreadMessageCount()
        community_msg_count += messageCount
        if (aiyaTagView != null) {
            if (community_msg_count != 0) {
                aiyaTagView?.setBadgeNumber(community_msg_count)
            } else {
                aiyaTagView?.setBadgeNumber(0)
            }
        }
        if (community_msg_count != 0) {
            EventBus.getDefault().post(NotifyCountEvent(community_msg_count, 1))
        } else {
            EventBus.getDefault().post(NotifyCountEvent(0, 1))
        }
    }



    private fun setTagView(badgeView: BadgeView?, showCount: Boolean, count: Int) {
        if (showCount) {
            if (badgeView != null) {
                badgeView.setBackgroundResource(R.drawable.notify_img)
                badgeView.show()
            }
        } else {
            if (badgeView != null) {
                badgeView.hide()
            }
        }
    }

    private fun setTagView(badgeView: BadgeView?, showCount: Boolean) {
        if (showCount) {
            if (badgeView != null) {
                badgeView.setBackgroundResource(R.drawable.notify_img)
                badgeView.show()
            }
        } else {
            if (badgeView != null) {
                badgeView.hide()
            }
        }
    }

    private fun updateNotify() {
        taNotify = userPreferences.userSettings.taNotify
    }

    private fun refreshProfile() {
        RxSchedulers.flatMapOnUi(currentAiyaUser.userAsObservable()) { loadMessage() }.disposeBy(disposable)
    }


    private fun loadMessage(): Observable<Any> {
        return AiyaMessageBusiness.insertMessage(compatActivity, aiyaDatabase)
                .doOnNext {
                    updateNotify()
                    App.getInstance().appComponent.aiyaApiServiceV4()
                            .msgCount()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ type ->

                                var public_praise_count = 0
                                try {
                                    val data = type.data
                                    public_praise_count = data!!.fans + data.prCo
                                } catch (e: Exception) {
                                }

                                loadQuestionNotifyMessage(public_praise_count)

                            }) { loadQuestionNotifyMessage(0) }.disposeBy(disposable)
                }
    }

    private fun setMCurTab(value: Int) {
        mCurTab = value
        requireView().findViewById<ViewPager>(R.id.content_container).currentItem = value
    }

    private val currentFragment: AiyaMainChildFragment
        get() = if (this::slideTabView.isInitialized) {
            when (slideTabView.currentTab) {
                0 -> questionMainFragment
                1 -> recommendedPosts
                2 -> newestPostsFragment
                3 -> followedPosts
                else -> recommendedPosts
            }
        } else {
            recommendedPosts
        }

    private fun loadOfficialNotify(count: Int) {
        disposable.add(AccountApi.getOfficialNotify()
                .subscribe({
                    if (it.contentList != null && it.contentList.isNotEmpty()) {
                        if (LNSPUtils.getOfficialNotify() == it.contentList[0].content + it.contentList[0].link) {
                            setMessageCount(count)
                        } else {
                            setMessageCount(count + 1)
                        }
                    } else {
                        setMessageCount(count)
                    }
                }) { setMessageCount(count) }
        )
    }

    private fun loadQuestionNotifyMessage(count: Int) {
        disposable.add(
                QuestionApi.getNotifyQuestionMessages()
                        .doFinally {
                            try {
                                val unReadMsg = aiyaDatabase.questionNotifyMessageDao().getUnreadMessages()
                                if (unReadMsg != null && unReadMsg.isNotEmpty()) {
                                    loadOfficialNotify(count + unReadMsg.size)
                                } else {
                                    loadOfficialNotify(count)
                                }
                            } catch (e: Exception) {
                                loadOfficialNotify(count)
                            }
                        }
                        .subscribe({ it ->
                            if (it != null && it.msgs != null) {
                                try {
                                    val insertMsgList = ArrayList<QuestionNotifyDBMessage>()
                                    for (msg in it.msgs) {
                                        insertMsgList.add(QuestionNotifyDBMessage(msg))
                                    }
                                    if (insertMsgList.isNotEmpty()) {
                                        aiyaDatabase.questionNotifyMessageDao().insertAll(insertMsgList)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }, { })
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAiyaMsgEvent(@Suppress("UNUSED_PARAMETER") event: RefreshAiyaMsgEvent) {
        RxSchedulers.execute(loadMessage()).disposeBy(disposable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshProfileEvent(@Suppress("UNUSED_PARAMETER") event: RefreshAiyaProfileEvent) {
        refreshProfile()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollEvent(event: ScrollEvent) {

        try {
            when (event) {
                ScrollEvent.UP -> stateImageView.showSecondIcon()
                ScrollEvent.DOWN -> stateImageView.hideSecondIcon()
                ScrollEvent.TOP -> stateImageView.hideSecondIcon()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
