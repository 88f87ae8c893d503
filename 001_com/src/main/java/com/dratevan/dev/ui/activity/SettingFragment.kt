/*
 * Drives the settings tab of the main screen. Every row of the layout goes to one click handler,
 * which opens other screens, clears cache or chat data, or opens the store page for this app. When
 * the view is set up, a pull-to-refresh fetches promotional banners from the API. A cursor loader
 * counts the current user's drafts, which drives the draft badge and a NotifyEvent broadcast. The
 * cache-size label is computed during setup, after clearing and on each resume, and EventBus
 * feedback events toggle the feedback mark.
 */
package com.dratevan.dev.ui.activity

import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.common.confirm
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.getDrawableCompat
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.FeedBackNotifyEvent
import com.dratevan.dev.event.NotifyEvent
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider
import com.dratevan.dev.ui.account.AccountActivity
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.setting.CaptureActivity
import com.dratevan.dev.ui.setting.DraftActivity
import com.dratevan.dev.ui.setting.IndividualActivity
import com.dratevan.dev.ui.setting.InfoActivity
import com.dratevan.dev.ui.setting.SerConfigActivity
import com.dratevan.dev.ui.view.DiDiWebView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerBase
import com.dratevan.dev.util.ChannelUtils
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.ui.game.GameCenter
import com.dratevan.dev.rongcould.OtherHelper
import com.dratevan.dev.rongcould.RongHelper
import com.dratevan.dev.rx.Transformers

import javax.inject.Inject

import kotlinx.android.synthetic.main.my_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingFragment : BaseFragment(), View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, HasUserInjection {

    companion object {
        /**
         * Rebuilt on every help-row click and kept in the companion, so the last value built is
         * shared by all instances.
         */
        private var HELP_URL: String? = null

        /**
         * Set by onLoadFinished: true while the user has at least one draft, and posted along with
         * NotifyEvent(0, 3) so listeners can read it.
         */
        @JvmField
        var isNotifyDraft = false
        /**
         * Cleared when the feedback row is clicked, just before NotifyEvent(0, 3) is posted.
         */
        @JvmField
        var isNotifyFeedBack = false
    }

    /**
     * Filled by injection, since the fragment implements HasUserInjection. Both fields must be set
     * before the refresh and loader callbacks run, or lateinit access throws.
     */
    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService

    @Inject
    lateinit var userPreferences: UserPreferences


    /**
     * Set in onCreateView by an unchecked cast, so the host must be MainActivity or a
     * ClassCastException is thrown there.
     */
    private var mainActivity: MainActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.my_fragment, container, false)
        mainActivity = activity as MainActivity
        setHasOptionsMenu(true)
        return view
    }

    /**
     * Runs after the view exists, so the synthetic view references in initView resolve. initLoader
     * with id 0 starts the draft-count query, or reconnects to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        loaderManager.initLoader(0, null, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Rebuilt whenever the menu is created: no left button, and the title is entry 3 of
        // main_tab_text, the fourth tab name.
        BackableActionBar(compatActivity).apply {
            setLeftVisibility(false)
            setCenterTitleText(compatActivity.resources.getStringArray(R.array.main_tab_text)[3])
        }.render()
    }


    /**
     * Styles the status bar only while the fragment is visible, so a hidden tab in the same
     * activity does not override the shown tab; onResume and onHiddenChanged call it.
     */
    override fun setupImmersionBar() {
        if (isVisible) {
            immersionBar.apply {
                statusBarColor(R.color.colorPrimary)
                statusBarDarkFont(true)
                fitsSystemWindows(true)
            }.init()
        }
    }

    private fun initView() {
        //我的账号
        my_account_layout.setOnClickListener(this@SettingFragment)
        //我的信息
        my_ourinfo_layout.setOnClickListener(this@SettingFragment)
        //我的个人档案
        my_individu_layout.setOnClickListener(this@SettingFragment)
        //遇到问题
        my_problem_layout.setOnClickListener(this@SettingFragment)
        //给我们反馈
        my_feedback_layout.setOnClickListener(this@SettingFragment)
        //我的草稿
        my_draft_layout.setOnClickListener(this@SettingFragment)
        //关于我们
        my_about_layout.setOnClickListener(this@SettingFragment)
        //找好评
        find_score_layout.setOnClickListener(this@SettingFragment)
        //主题色
        theme_layout.setOnClickListener(this@SettingFragment)
        //扫一扫
        scan_layout.setOnClickListener(this@SettingFragment)
        //清除数据
        clear_data.setOnClickListener(this@SettingFragment)
        //清除聊天数据
        clear_chat_data.setOnClickListener(this@SettingFragment)
        //回收站
        recycle_bin.setOnClickListener(this@SettingFragment)
        //新的通知
        new_notif_msg.setOnClickListener(this@SettingFragment)
        // 环境配置
        set_server.visibility = View.VISIBLE
        set_server.setOnClickListener(this@SettingFragment)
        // The server-config row stays visible only when ChannelUtils.isChannelZ() holds; otherwise
        // it is hidden.
        if (!ChannelUtils.isChannelZ()) {
            set_server.visibility = View.GONE
        } else {
            set_server.visibility = View.VISIBLE
            set_server.setOnClickListener(this@SettingFragment)
        }

        // The starting feedback-mark state comes from the host activity; later changes arrive
        // through onFeedBackNotifyEvent.
        if (mainActivity!!.isShowFeedBackNotify) {
            set_feedback_mark.visibility = View.VISIBLE
        } else {
            set_feedback_mark.visibility = View.GONE
        }

        //缓存大小
        data_num.visibility = View.VISIBLE
        // Covers five app paths. The onResume computation adds the image loader's cache dir and
        // then overwrites this text.
        data_num.text = FileUtils.getAutoFileOrFilesListSize(
                GlobalInfo.imagePath,
                GlobalInfo.tmpPath,
                GlobalInfo.AudioPath,
                GlobalInfo.VideoPath,
                GlobalInfo.appPath)

        // Banners stay hidden until a refresh returns a non-empty list.
        setting_banners.visibility = View.GONE


        // 设置页推广位
        refresh_layout.setOnRefreshListener {
            // Each pull requests the discover payload with an empty argument. doFinally stops the
            // refresh spinner on both success and error, and errors go to the empty handler. The
            // subscription is added through disposeBy to disposable.
            apiService.getDiscover4dot4("")
                    .compose(Transformers.applyAPIHandlers())
                    .doFinally { refresh_layout.finishRefresh() }
                    .subscribe({ type ->
                        val data = type.data
                        // A null data payload leaves the banner visibility as it was.
                        if (data != null) {
                            val list = data.setting_banners
                            if (list.isNotEmpty()) {
                                setting_banners.visibility = View.VISIBLE
                                // Clicks map the position back to the list. getOrNull gives a null
                                // url for an out-of-range position instead of throwing.
                                setting_banners.initBannerImageView(list.map { it.icon }, RecyclerViewBannerBase.OnBannerItemClickListener { position ->
                                    UrlHelper().jumpActivity(list.getOrNull(position)?.url, compatActivity)
                                })
                                // Auto-play only with more than one banner, e.g. one banner stays
                                // still and two rotate.
                                setting_banners.setAutoPlaying(list.size > 1)
                            } else {
                                setting_banners.visibility = View.GONE
                            }
                        }
                    }, {}).disposeBy(disposable)
        }
        // Fires the listener above once during setup, so banners load without a user pull.
        refresh_layout.autoRefresh()
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it can change the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedBackNotifyEvent(event: FeedBackNotifyEvent) {
        if (event.isShowNotify) {
            set_feedback_mark.visibility = View.VISIBLE
        } else {
            set_feedback_mark.visibility = View.GONE
        }
    }


    /**
     * The host is cast to MainActivity for its trackEvent; some branches call the fragment's own
     * trackEvent instead.
     */
    override fun onClick(v: View) {
        val activity = compatActivity as MainActivity
        when (v.id) {
            R.id.my_account_layout -> {
                trackEvent("5_find_click_account")
                startActivity(Intent(activity, AccountActivity::class.java))
            }

            R.id.my_ourinfo_layout -> {
                activity.trackEvent("5_find_click_profile")
                startActivity(Intent(activity, InfoActivity::class.java))
            }

            R.id.my_individu_layout -> {
                trackEvent("5_find_click_individu")
                startActivity(Intent(activity, IndividualActivity::class.java))
            }

            R.id.my_problem_layout -> {
                val userInfo = userPreferences.userInfo
                trackEvent("5_find_click_problem")

                val helpIntent = Intent(activity, WebViewActivity::class.java)
                helpIntent.putExtra("title", resources.getString(R.string.common_problem))

                // Query parameters for the help page: platform fixed to 1, the app version name,
                // and the user's gender as text. UrlHelper.getUrlStr joins them onto the page
                // address.
                val help_param = HashMap<String, String>(3)
                help_param["platform"] = "1"
                val verName = UtilMethod.getVerName(App.getInstance())
                help_param["version"] = verName
                help_param["gender"] = userInfo.gender.toString()
                HELP_URL = UrlHelper.getUrlStr("https://cdn.notes.example/qa.html", help_param)
                helpIntent.putExtra("url", HELP_URL)
                startActivity(helpIntent)
            }

            R.id.my_feedback_layout -> {
                // Clears the flag before posting, so listeners of NotifyEvent(0, 3) read it as
                // cleared.
                isNotifyFeedBack = false
                EventBus.getDefault().post(NotifyEvent(0, 3))
                activity.trackEvent("5_find_click_feedback")
                ActivityFactory.goFeedbackPage(mainActivity!!)
            }

            R.id.my_draft_layout -> {
                activity.trackEvent("5_find_click_draft")
                startActivity(Intent(activity, DraftActivity::class.java))
            }

            R.id.new_notif_msg -> {
                startActivity(Intent(activity, NewMsgNotifActivity::class.java))
            }

            R.id.my_about_layout -> startActivity(Intent(activity, AboutActivity::class.java))

            R.id.find_score_layout -> {

                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val it = Intent(Intent.ACTION_VIEW, uri)
                // Starts the store intent only when some activity can handle it. On a device
                // without a store app nothing happens, instead of an ActivityNotFoundException.
                if (it.resolveActivity(compatActivity.packageManager) != null) {
                    startActivity(it)
                }

            }

            R.id.theme_layout -> startActivity(Intent(activity, ThemeActivity::class.java))

            R.id.scan_layout -> startActivity(Intent(activity, CaptureActivity::class.java))

            R.id.clear_chat_data -> {
                // The clean-up runs only after the user confirms: it clears conversations, game
                // preferences and appointments, then shows a toast.
                MaterialDialog.Builder(compatActivity).confirm("确定要删除本地聊天记录吗？") {
                    RongHelper.clearConversation()
                    GameCenter.getInstance().clearSharePreference()
                    OtherHelper.getInstance().cleanAppointment()
                    ToastHelper.showToast("清理成功")
                }
            }
            R.id.clear_data -> {
                MaterialDialog.Builder(compatActivity).confirm("确定要删除缓存吗？") {
                    // Deletes the five paths plus the image loader cache, then recomputes the
                    // label over the same six paths so it shows what remains.
                    FileUtils.clearFiles(
                            GlobalInfo.imagePath,
                            GlobalInfo.tmpPath,
                            GlobalInfo.AudioPath,
                            GlobalInfo.VideoPath,
                            GlobalInfo.appPath,
                            LovenoteImageLoader.getCacheDir())
                    data_num.text = FileUtils.getAutoFileOrFilesListSize(
                            GlobalInfo.imagePath,
                            GlobalInfo.tmpPath,
                            GlobalInfo.AudioPath,
                            GlobalInfo.VideoPath,
                            GlobalInfo.appPath,
                            LovenoteImageLoader.getCacheDir())

                    // A throwaway WebView is created only to clear the WebView cache and cookies,
                    // and is destroyed right after.
                    val webView = WebView(activity)
                    DiDiWebView.clearWebViewCache(webView)
                    DiDiWebView.clearCookies(webView)
                    webView.destroy()
                    ToastHelper.showToast("清理成功")
                }
            }

            R.id.recycle_bin -> {
                // The recycle-bin page is the env host built from devHostOther plus AllRecovery,
                // opened in the in-app web view.
                val recovery = ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther).envHost + LoveNoteApiClient.AllRecovery
                ActivityFactory.goDiDiWebview(activity, recovery)
            }

            R.id.set_server -> startActivity(Intent(activity, SerConfigActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the binding on each resume, so a phone bound on another screen shows on
        // return.
        checkIfHasBoundTelephone()
        // launch uses the default background dispatcher, so walking the cache directories stays
        // off the main thread; async(Dispatchers.Main) then sets the label back on the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            val data_size = FileUtils.getAutoFileOrFilesListSize(
                    GlobalInfo.imagePath,
                    GlobalInfo.tmpPath,
                    GlobalInfo.AudioPath,
                    GlobalInfo.VideoPath,
                    GlobalInfo.appPath,
                    LovenoteImageLoader.getCacheDir())
            async(Dispatchers.Main) {
                // The ?. skips the update when the view is gone by the time the size is ready.
                data_num?.text = data_size
            }
        }
        // setupImmersionBar checks isVisible again itself.
        if(isVisible){
            setupImmersionBar()
        }
    }

    /**
     * Tabs switched by hide and show do not get onResume, so styling is reapplied when this tab is
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupImmersionBar()
        }
    }

    /**
     * 判断是否绑定手机号
     */
    private fun checkIfHasBoundTelephone() {
        val drawable: Drawable
        // A null or empty telephone counts as unbound; the two cases differ only in icon and label
        // text.
        if (TextUtils.isEmpty(userPreferences.userInfo.telephone)) {
            drawable = compatActivity.getDrawableCompat(R.drawable.settings_icon_nonactivated)!!
            set_activite_tv.text = "未绑定"
        } else {
            drawable = compatActivity.getDrawableCompat(R.drawable.settings_icon_activated)!!
            set_activite_tv.text = "已绑定"
        }
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        set_activite_tv.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Queries the drafts provider for a single COUNT(*) column, filtered to the current user id
     * passed as a string selection argument. The loader id and bundle are ignored.
     */
    override fun onCreateLoader(cursorID: Int, arg1: Bundle?): Loader<Cursor> {
        val loader = CursorLoader(compatActivity, LoveNoteContentProvider.draftsUri, arrayOf("COUNT(*)"),
                "owner_user_id= ?", arrayOf("" + userPreferences.userId()), null)
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // A null cursor counts as zero drafts. The query yields one row, so moveToFirst followed
        // by column 0 gives the count.
        var count = 0
        if (cursor != null) {
            cursor.moveToFirst()
            count = cursor.getInt(0)
        }
        // The badge background follows gender: 1 gets the boy drawable, and any other value gets
        // the girl one.
        if (userPreferences.userGender() == 1) {
            set_draft_num.setBackgroundResource(R.drawable.draft_num_boy)
        } else {
            set_draft_num.setBackgroundResource(R.drawable.draft_num_girl)
        }
        // Both branches post the same NotifyEvent(0, 3) and differ only in isNotifyDraft and the
        // badge. For example, 3 drafts sets the flag true and shows "3".
        if (count == 0) {
            set_draft_num.visibility = View.GONE

            isNotifyDraft = false
            EventBus.getDefault().post(NotifyEvent(0, 3))
        } else {
            isNotifyDraft = true
            EventBus.getDefault().post(NotifyEvent(0, 3))
            set_draft_num.visibility = View.VISIBLE
            set_draft_num.text = count.toString()
        }
    }

    /**
     * Nothing to release: the cursor is read only inside onLoadFinished and is not kept.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
}
