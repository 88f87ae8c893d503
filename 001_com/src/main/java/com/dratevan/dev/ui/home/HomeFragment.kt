package com.dratevan.dev.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.ShapeType
import co.mobiwise.materialintro.view.MaterialIntroView

import com.dratevan.dev.R
import com.dratevan.dev.business.WeatherController
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.FeedReloadEvent
import com.dratevan.dev.event.FellLoveTimeChangeEvent
import com.dratevan.dev.event.GroupPhotoEvent
import com.dratevan.dev.event.NewNoteEvent
import com.dratevan.dev.event.NotifyEvent
import com.dratevan.dev.event.RefreshLovenoteNotifyMessageCount
import com.dratevan.dev.event.RefreshPageEvent
import com.dratevan.dev.event.StartNotifyEvent
import com.dratevan.dev.event.StartProfileRefreshEvent
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.activity.ActivityFactory
import com.dratevan.dev.ui.activity.CalendarActivity
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.common.bindViewModel
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.BadgeView
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util.database.UserDatabase

import io.reactivex.functions.Consumer

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class HomeFragment : BaseFragment(), HasUserInjection, View.OnClickListener {

    var backableActionBar: BackableActionBar? = null
    private var messageBadgeView: BadgeView? = null
    private var isShowingTutorial = false
    private var mMessageCount = 0

    private var mainActivity: MainActivity? = null


    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userDatabase: UserDatabase

    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    /**
     * The factory runs only when the provider has no stored HomeViewModel, so the model is added
     * as a lifecycle observer only at that moment. Because the value is lazy, the first access
     * must come after the fragment is attached, since WeatherController is built from
     * compatActivity.
     */
    protected val viewModel: HomeViewModel by lazy {
        val model = ViewModelProviders
                .of(this, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                            val model = HomeViewModel(apiServiceV2, userPreferences, WeatherController(compatActivity as Context))
                            lifecycle.addObserver(model)
                            @Suppress("UNCHECKED_CAST")
                            return model as T
                        }
                        // Only HomeViewModel can be built; any other class requested through this
                        // factory throws.
                        throw IllegalArgumentException("unknown model class $modelClass")
                    }
                }).get(HomeViewModel::class.java)
        model
    }

    private var isReceiverMessage = false

    private val adapter = MultiTypeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.home_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This cast throws if the fragment is hosted by another activity type.
        mainActivity = activity as MainActivity?

        setHasOptionsMenu(true)
        adapter.run {
            register(HomeButton::class.java, HomeButtonsViewBinder())
            register(HomeBlocks::class.java, HomeBlocksViewBinder())
        }
        // The view is non-null here because onActivityCreated runs after onCreateView.
        view!!.findViewById<RecyclerView>(R.id.home_content).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.home_content).layoutManager = LinearLayoutManager(compatActivity)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
                viewModel.loadData()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action bar and badge are built once. Later menu creations only repaint it white and
        // refresh the VIP icon.
        if (backableActionBar == null) {
            backableActionBar = BackableActionBar(mainActivity as AppCompatActivity?)

            // 引用
            backableActionBar?.setRightImageBtn(R.drawable.common_btn_quote, View.OnClickListener {
                trackEventWithGenderMap("6_feed_click_quote")
                ActivityFactory.goQuotePage(compatActivity)
            })
            // 消息icon
            val messageIcon = backableActionBar?.setLeftestIcon(R.drawable.common_btn_mail, View.OnClickListener {
                trackEventWithGenderMap("6_feed_click_message")
                ActivityFactory.goNotifyMsgActivatePage(compatActivity)
            })

            // center
            backableActionBar?.setCenterTitle(android.text.SpannableString("恋爱记"), View.OnClickListener {
                startActivity(Intent(activity, CalendarActivity::class.java))
            })

            if (messageBadgeView == null) {
                // The badge is attached to the message icon returned by setLeftIcon.
                messageBadgeView = BadgeView(activity, messageIcon)
            }
        }

        backableActionBar?.render()

        backableActionBar?.showVipIcon(userPreferences.userInfo.is_vip)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are made in onStart and cleared in onStop, so each start binds afresh and
        // no updates arrive while stopped.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).bindViewModel(viewModel).disposeBy(disposable)
        viewModel.data.compose(Transformers.applyAPIHandlers())
                .subscribeWith(EmptyObserver.onNext<List<*>> { list ->
                    // the first item is the header, the rest go to the list
                    list.firstOrNull()?.let {
                        // The header must be the first element and of type HomeHeadData, or this
                        // cast throws. On an empty list the header keeps its old content and the
                        // list is cleared.
                        HomeHeadViewBinder.bindView(view!!.findViewById<ConstraintLayout>(R.id.main), it as HomeHeadData)
                    }

                    adapter.run {
                        // The header is excluded from the rows, e.g. a list of 4 elements gives 3
                        // adapter rows.
                        items = list.drop(1)
                        notifyDataSetChanged()
                    }
                })
                .disposeBy(disposable)

        // load only when there is no data yet
        if (adapter.items.isEmpty())
            // Adapter items survive stop and start, so a fetch is started only when nothing was
            // shown yet. Pull to refresh and events force later loads.
            viewModel.loadData()
    }

    override fun onStop() {
        super.onStop()
        // clear() keeps the container usable for the next onStart, where dispose() would not.
        disposable.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

        // Show and hide transactions do not trigger onPause or onResume, so the same callbacks are
        // run here.
        if (hidden) pauseCallBack() else resumeCallBack()

        setupImmersionBarImpl(hidden)
    }

    // change style of status bar
    override fun setupImmersionBar() {
        setupImmersionBarImpl(isVisible.not())
    }

    private fun setupImmersionBarImpl(hidden: Boolean) {
        // When hidden, the status bar is left to whichever screen is now shown.
        if (!hidden) {
            immersionBar
                    //状态栏字体是深色
                    .statusBarDarkFont(true)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)
                    .keyboardEnable(false)
                    .supportActionBar(false)
                    .init()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeCallBack()
        trackEvent("4_main_show")
    }

    override fun onPause() {
        super.onPause()
        pauseCallBack()
    }

    private fun pauseCallBack() {
        setupImmersionBarImpl(true)
    }

    private fun resumeCallBack() {
        // Cleared on each resume. It is set again only when a StartNotifyEvent arrives.
        isReceiverMessage = false

        // 处理消息数量
        EventBus.getDefault().post(RefreshLovenoteNotifyMessageCount())

        showTutorialAndQuote()

        setupImmersionBarImpl(false)

        trackBlockIndex()
    }

    private fun showMsgCount(msgCount: Int) {
        mMessageCount = msgCount

        // The body runs on the UI dispatcher and reads mMessageCount when it runs, so the count
        // from the latest call decides the badge.
        GlobalScope.launch(Dispatchers.Main) {
            if (mMessageCount > 0) {
                messageBadgeView?.setBackgroundResource(R.drawable.notify_img)
                messageBadgeView?.show()
                // Other listeners receive the same count, and a count of 0 when there are no
                // messages.
                EventBus.getDefault().post(NotifyEvent(mMessageCount, 0))
            } else {
                messageBadgeView?.hide()
                EventBus.getDefault().post(NotifyEvent(0, 0))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartNotifyEvent(event: StartNotifyEvent) {
        isReceiverMessage = true
        showMsgCount(event.msgCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFellLoveTimeChangeEvent(event: FellLoveTimeChangeEvent) {
        viewModel.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReloadEvent(event: FeedReloadEvent) {
        viewModel.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartProfileRefreshEvent(event: StartProfileRefreshEvent) {
        viewModel.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupPhotoEvent(event: GroupPhotoEvent) {
        viewModel.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPageEvent(event: RefreshPageEvent) {
        // Both preference flags are reset to 0 before the reload.
        PrefereInfo.showInvite.value = 0
        PrefereInfo.firstLogin.value = 0

        viewModel.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNoteNotifyEvent(event: NewNoteEvent) {
        viewModel.loadData()
    }

    private fun showTutorialAndQuote() {
        // resumeCallBack runs on every resume and every unhide, so this flag keeps a second
        // tutorial from stacking on one already on screen.
        if (!userPreferences.hasShowTutorial && !isShowingTutorial) {

            showTutorial {
                var hasShowCommunityTutorial = userPreferences.hasShowCommunityTutorial
                if (mainActivity != null && mainActivity!!.tabItems != null && mainActivity!!.tabItems.size > 2) {
                    if (mainActivity!!.tabItems[1].visibility == View.GONE) {
                        hasShowCommunityTutorial = hasShowCommunityTutorial or true
                    }
                }
                val hasShowChatTutorial = userPreferences.hasShowChatTutorial
                // hasShowTutorial is stored and the quote shown only once both steps are recorded.
                // Otherwise the chain runs again on the next resume.
                if (hasShowCommunityTutorial && hasShowChatTutorial) {
                    userPreferences.hasShowTutorial = true
                    showQuote()
                }
            }
        } else if (!isShowingTutorial) {
            showQuote()
        }
    }

    private fun showQuote() {
        // Returning early while hidden leaves the stored timestamp alone, so the day's quote is
        // still opened on the next visible resume.
        if (!isVisible) {
            return
        }

        val date = Date(userPreferences.lastShowQuoteTimestampInMilliSeconds)
        if (!DateProcess.isSameDay(Date(System.currentTimeMillis()), date)) {
            // The timestamp is written before the jump, so further resumes on the same calendar
            // day do not open the quote again.
            userPreferences.lastShowQuoteTimestampInMilliSeconds = System.currentTimeMillis()
            UrlHelper().jumpActivity("lianaiji://open.quote", compatActivity)
        }
    }

    private fun showTutorial(completion: () -> Unit) {
        // The chat step starts only from the community step's completion, so the two overlays
        // never show together.
        showTutorialForCommunity { showTutorialForChat(completion) }
    }

    private fun showTutorialForCommunity(completion: () -> Unit) {
        if (!userPreferences.hasShowCommunityTutorial && !isShowingTutorial) {
            // Needs more than two tabs, because tab index 1 is the target, and a visible wrapper
            // view. Otherwise the step is skipped and the chain still continues.
            if (mainActivity?.tabItems != null && mainActivity!!.tabItems.size > 2 && mainActivity!!.findViewById<View>(R.id.tab_main_text_aiya_wrapper).visibility == View.VISIBLE && mainActivity!!.isVisible) {
                // Set before show() so a resume during the overlay does not start another one.
                isShowingTutorial = true

                MaterialIntroView.Builder(mainActivity)
                        .setTarget(mainActivity!!.tabItems[1])
                        .setShape(ShapeType.CIRCLE)
                        .performClick(true)
                        .dismissOnTouch(false)
                        .setLayoutId(R.layout.tutorial_intro_view)
                        .setConfigurationFunction(Consumer<View> {
                            if (it is LinearLayout) {
                                it.setGravity(Gravity.CENTER)
                            }
                            it.findViewById<ImageView>(R.id.tutorial_intro_image)
                                    .setImageResource(R.drawable.tutorial_community)
                        })
                        .setListener(object : MaterialIntroListener {
                            override fun onUserClicked(s: String?) {
                                // The flag is stored only when the user taps the target, so a
                                // tutorial left any other way is offered again later.
                                userPreferences.hasShowCommunityTutorial = true
                                isShowingTutorial = false

                                completion.invoke()
                            }
                        }).show()
            } else {
                completion.invoke()
            }
        } else {
            completion.invoke()
        }
    }

    private fun showTutorialForChat(completion: () -> Unit) {
        if (!userPreferences.hasShowChatTutorial && !isShowingTutorial) {
            // The chat step needs the center item as its target and a visible activity. Otherwise
            // it passes straight on to completion.
            if (mainActivity?.centerItem != null && mainActivity!!.isVisible) {
                isShowingTutorial = true

                MaterialIntroView.Builder(mainActivity)
                        .setTarget(mainActivity!!.centerItem)
                        .setShape(ShapeType.CIRCLE)
                        .performClick(true)
                        .dismissOnTouch(false)
                        .setLayoutId(R.layout.tutorial_intro_view)
                        .setConfigurationFunction(Consumer<View> {
                            if (it is LinearLayout) {
                                it.setGravity(Gravity.CENTER)
                            }
                            it.findViewById<ImageView>(R.id.tutorial_intro_image)
                                    .setImageResource(R.drawable.tutorial_chat)
                        })
                        .setListener(object : MaterialIntroListener {
                            override fun onUserClicked(s: String?) {
                                userPreferences.hasShowChatTutorial = true
                                isShowingTutorial = false

                                completion.invoke()
                            }
                        }).show()
            } else completion.invoke()
        } else completion.invoke()
    }

    private fun trackBlockIndex() {
        // The banner exists only while its row is bound inside the list. If it is not found,
        // nothing is tracked.
        view!!.findViewById<RecyclerView>(R.id.home_content).findViewById<RecyclerViewBannerNormal>(R.id.banner)?.let {
            trackBlockIndex(it.currentIndex)
        }
    }

    private fun trackBlockIndex(index: Int) {
        // Reported as 1-based, e.g. index 2 is sent as "3". Only indices above 0 are reported.
        if (index > 0) {
            trackEvent("4_main_banners", (index + 1).toString())
            trackEvent("5_main_banners", (index + 1).toString())
        }
    }

    private fun trackEventWithGenderMap(event: String) {
        // Sends the event together with the user's gender map.
        trackEvent(event, userPreferences.userGenderMap())
    }
}
