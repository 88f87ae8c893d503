/*
 * Builds the settings tab of the main screen: each settings row opens an activity or a web page,
 * and the screen shows cache size, phone-binding state, a draft-count badge, optional banners and
 * a new-version tag. After the view exists, onActivityCreated wires the rows and starts auto
 * refresh, which fetches banners and the version flag through FindBusiness, then starts a cursor
 * loader whose result drives the draft badge and a NotifyCountEvent. onResume re-reads the binding
 * state and recomputes the cache size off the caller's thread, and onStop clears every Rx
 * subscription held in disposable. The hasNewVersion flag links the refresh result to the About
 * row's click, and the host must be MainActivity because the activity is cast to it.
 */
package com.dratevan.dev.ui.setting

import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.jacksen.taggroup.SuperTagView
import com.dratevan.dev.R
import com.dratevan.dev.business.FindBusiness
import com.dratevan.dev.contextutil.ViewUtils
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.getDrawableCompat
import com.dratevan.dev.contextutil.showConfirm
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.NotifyCountEvent
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.ui.activity.NewMsgNotifActivity
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.common.ActivityLauncher
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.account.AccountActivity
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.view.DiDiWebView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal
import com.dratevan.dev.util.ChannelUtils
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util2.RxSchedulers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.Callable

/**
 * Acts as the click listener for every settings row and as the loader callback that counts the
 * current user's drafts.
 */
class SettingFragment : BaseFragment(), View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, HasUserInjection {
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService
    @Inject
    lateinit var rongHelper: RCHelper

    /**
     * Set in onCreateView by an unchecked cast, so a host that is not MainActivity throws
     * ClassCastException there; onClick declares its own local of the same name.
     */
    private lateinit var mainActivity: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.my_fragment, container, false)
        mainActivity = activity as MainActivity
        // Without this, onCreateOptionsMenu is never called and the action bar title is not set.
        setHasOptionsMenu(true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Loader id 0 is not inspected by onCreateLoader; initLoader reuses an existing loader
        // with that id, so returning to this fragment delivers the last cursor again instead of
        // querying from scratch.
        loaderManager.initLoader(0, null, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val backableActionBar = BackableActionBar(compatActivity)
        backableActionBar.setLeftLayoutVisible(false)
        // The title is entry 3 of main_tab_text, so that array needs at least four items or this
        // line throws.
        backableActionBar.setCenterTitleText(compatActivity.resources.getStringArray(R.array.main_tab_text)[3])
        backableActionBar.restoreDefaultStyle()
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.my_account_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_ourinfo_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_bank_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_individu_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.customer_service_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_draft_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_about_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.scan_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.clear_data).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.recycle_bin).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.new_notif_msg).setOnClickListener(this)

        // The row is first made visible and clickable unconditionally; the channel check below
        // then hides it, so in effect it is shown only when isChannelZ is true.
        requireView().findViewById<LinearLayout>(R.id.set_server).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.set_server).setOnClickListener(this)

        if (!ChannelUtils.isChannelZ()) {
            requireView().findViewById<LinearLayout>(R.id.set_server).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.set_server).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.set_server).setOnClickListener(this)
        }

        requireView().findViewById<BaseTextView>(R.id.data_num).visibility = View.VISIBLE
        // This first figure measures only the file cache directory; onResume and the clear action
        // replace it with a total over both cache directories.
        requireView().findViewById<BaseTextView>(R.id.data_num).text = FileUtils.getAutoFileOrFilesListSize(FileUtils2.getFileCacheDir())

        // Hidden until a refresh returns at least one banner.
        requireView().findViewById<RecyclerViewBannerNormal>(R.id.setting_banners).visibility = View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(RefreshListener())
        // autoRefresh fires RefreshListener.onRefresh, so banners and the version tag load without
        // a pull gesture.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }


    override fun onClick(v: View) {
        val lovenoteKittyURLMaker: ExternalLinkMaker
        val url: String
        val mainActivity = compatActivity as MainActivity
        when (v.id) {
        /* 我的页面的点击事件 */
            R.id.my_account_layout -> {
                // 账户设置
                trackEvent("5_find_click_account")
                startActivity(Intent(activity, AccountActivity::class.java))
            }
            R.id.my_ourinfo_layout ->

                // 我们的资料
                {
                    mainActivity.trackEvent("5_find_click_profile")
                    startActivity(Intent(activity, InfoActivity::class.java))
                }
            R.id.my_bank_layout -> {
                lovenoteKittyURLMaker = LoveNoteApiClient.lovenoteKittyURLMaker

                // The bank page address is the kitty link maker's envHost followed by the
                // BankEarnMoneyPage path.
                url = lovenoteKittyURLMaker.envHost + LoveNoteApiClient.BankEarnMoneyPage
                PageNavigator.openWebView(compatActivity, url)
            }
            R.id.my_individu_layout ->

                // 个人资料
                {
                    trackEvent("5_find_click_individu")
                    startActivity(Intent(activity, IndividualActivity::class.java))
                }
            R.id.customer_service_layout -> {
                // 客服中心
                startActivity(Intent(mainActivity, CustomerActivity::class.java))

            }
            R.id.my_draft_layout ->

                // 我的草稿
                {
                    mainActivity.trackEvent("5_find_click_draft")
                    startActivity(Intent(mainActivity, DraftActivity::class.java))
                }
            R.id.my_about_layout ->

                ActivityLauncher.start(compatActivity, AboutActivity::class.java, AboutArguments(hasNewVersion))
            R.id.recycle_bin -> {
                // A fresh ExternalLinkMaker is built with devHostOther for both arguments, and the
                // recovery path is appended to its envHost.
                url = ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther).envHost + LoveNoteApiClient.AllRecovery
                PageNavigator.openWebView(mainActivity, url)
            }
            R.id.scan_layout -> {
                // 扫一扫
                startActivity(Intent(activity, CaptureActivity::class.java))

            }
            R.id.new_notif_msg -> //新消息通知
                startActivity(Intent(activity, NewMsgNotifActivity::class.java))

            R.id.set_server -> {
                startActivity(Intent(activity, SerConfigActivity::class.java))
            }
            R.id.clear_data -> {
                //清除缓存
                compatActivity.showConfirm("确定要删除缓存吗？") {

                    // Both the file cache and the image loader cache are emptied, and the label is
                    // then re-measured over the same two directories so it shows what is left.
                    FileUtils.clearFiles(FileUtils2.getFileCacheDir(), ImageLoader.getCacheDir())

                    requireView().findViewById<BaseTextView>(R.id.data_num).text = FileUtils.getAutoFileOrFilesListSize(FileUtils2.getFileCacheDir(), ImageLoader.getCacheDir())
                    // A throwaway WebView is created only to give DiDiWebView's cache and cookie
                    // helpers an instance to work on.
                    val wvTest = WebView(activity)
                    DiDiWebView.clearWebViewCache(wvTest)
                    DiDiWebView.clearCookies(wvTest)


                    ToastHelper.showToast("清理成功")

                }
            }
            else -> {
            }
        }
    }

    /**
     * Written only by setHasNewVersion and read when the About row is clicked.
     */
    private var hasNewVersion: Boolean = false

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a phone number bound on another screen shows up when the
        // user returns.
        updateBindStatus()
        // The size is computed inside a Callable so the directory walk runs on the schedulers
        // chosen by applySchedulers; the subscription is tied to disposable, which onStop clears.
        val str = Observable.fromCallable(CacheSizeCallable)
        RxSchedulers.subscribeNext(RxSchedulers.applySchedulers(str)) { s ->
            requireView().findViewById<BaseTextView>(R.id.data_num).text = s
        }.disposeBy(disposable)
    }

    override fun onStop() {
        super.onStop()
        // Disposing also ends a pending refresh; its doFinally still stops the refresh spinner,
        // because doFinally runs on dispose as well as on completion or error.
        disposable.clear()
    }

    /**
     * 缓存大小计算
     */
    private object CacheSizeCallable : Callable<String> {
        /**
         * Holds no state, so the one shared instance can serve every resume; each call re-measures
         * both cache directories through the cacheSize getter.
         */
        override fun call(): String {
            return cacheSize
        }

        val cacheSize: String
            get() = FileUtils.getAutoFileOrFilesListSize(FileUtils2.getFileCacheDir(), ImageLoader.getCacheDir())
    }

    private fun updateBindStatus() {
        // A null or empty telephone counts as unbound and selects the inactive icon with "未绑定";
        // any other value shows "已绑定".
        val sfTelephone = userPreferences.userInfo2.telephone

        val drawable: Drawable
        if (TextUtils.isEmpty(sfTelephone)) {
            // The !! throws if the drawable cannot be resolved.
            drawable = compatActivity.getDrawableCompat(R.drawable.settings_icon_nonactivated)!!
            requireView().findViewById<BaseTextView>(R.id.set_activite_tv).text = "未绑定"
        } else {
            drawable = compatActivity.getDrawableCompat(R.drawable.settings_icon_activated)!!
            requireView().findViewById<BaseTextView>(R.id.set_activite_tv).text = "已绑定"
        }
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // zero size and not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<BaseTextView>(R.id.set_activite_tv).setCompoundDrawables(drawable, null, null, null)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // The COUNT(*) projection yields a single row with a single column; the user id is passed
        // as a string selection argument, for example id 42 becomes "42".
        return CursorLoader(compatActivity, LoveNoteContentProvider.draftsUri, arrayOf("COUNT(*)"), "owner_user_id= ?", arrayOf(userPreferences.userId().toString() + ""), null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor counts as zero drafts; otherwise the row is moved to first and column 0 is
        // read as the count.
        val count: Int = if (data != null) {
            data.moveToFirst()
            data.getInt(0)
        } else {
            0
        }
        // Gender value 1 gets the boy badge background and any other value gets the girl one.
        if (userPreferences.userGender() == 1) {
            requireView().findViewById<BaseTextView>(R.id.set_draft_num).setBackgroundResource(R.drawable.draft_num_boy)
        } else {
            requireView().findViewById<BaseTextView>(R.id.set_draft_num).setBackgroundResource(R.drawable.draft_num_girl)
        }
        // For 0 the badge is hidden; for, say, 5 it shows "5". Both branches post the same
        // NotifyCountEvent(0, 3), so receivers can tell the cases apart only through
        // isNotifyDraft, which is set before each post.
        if (count == 0) {
            requireView().findViewById<BaseTextView>(R.id.set_draft_num).visibility = View.GONE
            isNotifyDraft = false
            EventBus.getDefault().post(NotifyCountEvent(0, 3))
        } else {
            isNotifyDraft = true
            EventBus.getDefault().post(NotifyCountEvent(0, 3))
            requireView().findViewById<BaseTextView>(R.id.set_draft_num).visibility = View.VISIBLE
            requireView().findViewById<BaseTextView>(R.id.set_draft_num).text = count.toString()
        }
    }

    /**
     * No cursor reference is kept, so there is nothing to release on reset.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class so it can reach requireView, apiService and disposable of the fragment.
     */
    private inner class RefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            val res = FindBusiness.refresh(apiService)
                    .doFinally { requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh() }
            RxSchedulers.subscribeNext(res) { back ->
                if (back != null) {
                    val setting_banners = back.setting_banners

                    if (setting_banners.isNotEmpty()) {
                        requireView().findViewById<RecyclerViewBannerNormal>(R.id.setting_banners).visibility = View.VISIBLE
                        // Banner images come from each entry's icon; a click looks its entry up
                        // with getOrNull, so a position outside the list passes a null url to
                        // openUrl.
                        requireView().findViewById<RecyclerViewBannerNormal>(R.id.setting_banners).setPlayListNormal(setting_banners.map { plugin -> plugin.icon }) { position ->
                            val urlUtils = UrlUtils()
                            val target = setting_banners.getOrNull(position)
                            urlUtils.openUrl(target?.url, compatActivity)
                        }
                        // Auto play runs only with two or more banners; a single banner stays
                        // still.
                        requireView().findViewById<RecyclerViewBannerNormal>(R.id.setting_banners).setAutoPlaying(setting_banners.size > 1)
                    } else {
                        requireView().findViewById<RecyclerViewBannerNormal>(R.id.setting_banners).visibility = View.GONE
                    }

                    // Any non-empty version_update counts as a new version.
                    setHasNewVersion(!back.version_update.isEmpty())
                }
            }.disposeBy(disposable)
        }
    }

    /**
     * Stores the flag for the About click and shows or hides the update tag to match.
     */
    private fun setHasNewVersion(hasNewVersion: Boolean) {
        this.hasNewVersion = hasNewVersion
        ViewUtils.setVisible(requireView().findViewById<SuperTagView>(R.id.about_version_update), hasNewVersion)
    }

    companion object {
        /**
         * JvmField exposes these as plain static fields to Java callers; isNotifyDraft is
         * rewritten on each draft count before the event is posted.
         */
        @JvmField
        var isNotifyFeedBack: Boolean = false
        @JvmField
        var isNotifyDraft: Boolean = false
    }
}
