/*
 * A settings screen: each row either opens another screen or runs a local action such as clearing
 * caches or deleting game files. A CursorLoader counts the current user's drafts through the
 * content provider, and onLoadFinished turns that count into a badge and an EventBus notice.
 * Pull-to-refresh, started once automatically, calls FindBusiness.refresh. Its result sets
 * hasNewVersion and the version tag, and the About screen later receives that flag. onResume
 * re-reads the phone binding state and recomputes the cache size label. Subscriptions go into
 * disposables, which onStop clears. The injected fields must be set before onCreate runs initView
 * and starts the loader, because both read preferences.
 */
package com.dratevan.dev.ui.setting

import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.jacksen.taggroup.SuperTagView
import com.dratevan.dev.R
import com.dratevan.dev.business.FindBusiness
import com.dratevan.dev.constants.AppLinks
import com.dratevan.dev.cocoscreator.LNCocosFileUtil
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.getDrawableCompat
import com.dratevan.dev.contextutil.setVisible
import com.dratevan.dev.contextutil.showConfirm
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.NotifyCountEvent
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.Discover4dot4CallBack
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.rx.subscribeResult
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.account.AccountActivity
import com.dratevan.dev.ui.activity.NewMsgNotifActivity
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.common.ActivityLauncher
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.view.DiDiWebView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.ChannelUtils
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util.LNJumpUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.functions.Action

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.Callable

import javax.inject.Inject

/**
 * The activity serves as the click listener for every row wired in initView, and as the callback
 * for the single loader with id 0.
 */
class SettingActivity : BaseSwipeActivity(), View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, HasUserInjection {
    /**
     * Supplies the gender for the badge colour, the user id that filters the draft count, and the
     * user info holding the telephone.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Only hiddenMemoryCrush is read, to show or hide the memory_cursh_x row.
     */
    @Inject
    lateinit var preferences : AppPreferences
    /**
     * Passed to FindBusiness.refresh on every pull-to-refresh.
     */
    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService
    @Inject
    lateinit var rongHelper: RCHelper

    // 当前activity实例
    private var mainActivity: SettingActivity? = null

    /**
     * Nothing to release: the count is copied out of the cursor inside onLoadFinished, and no
     * reference to the cursor is kept.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /**
     * Receives the one-row COUNT(*) result. For example, a cursor holding 3 shows the badge with
     * text "3", while a null cursor or 0 hides it. Both branches set SettingFragment.isNotifyDraft
     * to match.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        try {
            val countNum: Int = if (cursor != null) {
                // The cursor must move to its only row before column 0 can be read. If it has no
                // row, getInt throws, the catch below logs it, and the badge keeps its previous
                // state.
                cursor.moveToFirst()
                cursor.getInt(0)
            } else {
                0
            }

            if (countNum == 0) {
                findViewById<BaseTextView>(R.id.go_draft_num).visibility = View.GONE
                SettingFragment.isNotifyDraft = false
                // The same event is posted in both branches so listeners re-read
                // SettingFragment.isNotifyDraft after it changes. Any exception here is only logged,
                // and the badge keeps its previous state.
                EventBus.getDefault().post(NotifyCountEvent(0, 3))
            } else {
                // Only gender value 1 selects the boy background; any other value, including
                // unknown, gets the girl background.
                if (userPreferences.userGender() == 1) { // 男
                    findViewById<BaseTextView>(R.id.go_draft_num).setBackgroundResource(R.drawable.draft_num_boy)
                } else { // 女
                    findViewById<BaseTextView>(R.id.go_draft_num).setBackgroundResource(R.drawable.draft_num_girl)
                }
                SettingFragment.isNotifyDraft = true
                EventBus.getDefault().post(NotifyCountEvent(0, 3))
                findViewById<BaseTextView>(R.id.go_draft_num).visibility = View.VISIBLE
                findViewById<BaseTextView>(R.id.go_draft_num).text = countNum.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * initView must run before initLoaderManager. If the count arrives, onLoadFinished looks up
     * go_draft_num, which exists only once the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)

        initView()
        initLoaderManager()
        this.mainActivity = this
    }



    /**
     * The title comes from index 3 of main_tab_text. Returning false tells Android not to show an
     * options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText(resources.getStringArray(R.array.main_tab_text)[3])
        actionBar.restoreDefaultStyle()
        return false
    }

    /**
     * False until a refresh reports a non-empty version_update. Only updateVersionUpdateView
     * writes it, and it is read when the About screen is opened.
     */
    private var hasNewVersion: Boolean = false

    /**
     * Registers this activity as the click target for every row. It shows or hides optional rows
     * from preferences and the channel, shows the initial cache size, and sets up the
     * pull-to-refresh that checks for a new version.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.my_account_layout_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.my_ticker_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.my_app_widget_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.my_individu_layout_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.my_about_layout_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.scan_layout_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.clear_data_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.recycle_bin_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.memory_cursh_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.new_notif_msg_x).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.fix_game_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.go_privacy_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.go_draft_x).setOnClickListener(this)
        if(preferences.hiddenMemoryCrush){
            findViewById<LinearLayout>(R.id.memory_cursh_x).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.memory_cursh_x).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.set_server_x).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.set_server_x).setOnClickListener(this)
        // Whatever was set just above, the server row ends up visible only when ChannelUtils
        // reports channel X or Z, and hidden otherwise.
        if (ChannelUtils.isChannelX() || ChannelUtils.isChannelZ()) {
            findViewById<LinearLayout>(R.id.set_server_x).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.set_server_x).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.set_server_x).visibility = View.GONE
        }

        if (ChannelUtils.isChannelX() || ChannelUtils.isChannelZ()) {
            findViewById<LinearLayout>(R.id.start_cocos_game).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.start_cocos_game).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.start_cocos_game).visibility = View.GONE
        }

        findViewById<BaseTextView>(R.id.data_num_x).visibility = View.VISIBLE
        // This first value covers FileUtils2.cacheDir alone. The onResume result, which also
        // counts the image cache, replaces it.
        findViewById<BaseTextView>(R.id.data_num_x).text = FileUtils.getAutoFileOrFilesListSize(FileUtils2.cacheDir)
        // doFinally collapses the pull indicator whether the call succeeds or fails. A null result
        // leaves the version tag unchanged; otherwise a non-empty version_update shows it and an
        // empty one hides it.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_x).setOnRefreshListener {
            // 刷新结束后收起下拉，并按版本更新信息显示提示
            FindBusiness.refresh(apiService)
                    .doFinally(Action {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout_x).finishRefresh()
                    })
                    .subscribeResult { result: Discover4dot4CallBack? ->
                        if (result != null) {
                            updateVersionUpdateView(!result.version_update.isEmpty())
                        }
                    }
                    .disposeBy(disposables)
        }
        // Fires the refresh listener right away, so the version check runs on open without a
        // manual pull.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_x).autoRefresh()
    }

    /**
     * Id 0 is the only loader here. LoaderManager returns an existing loader with that id instead
     * of creating a new one, and any failure is only logged.
     */
    private fun initLoaderManager() {
        try {
            LoaderManager.getInstance(this).initLoader(0, null, this@SettingActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看是否有草稿
     */

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Builds a count query on the drafts URI. For user id 42 the selection becomes
        // owner_user_id = "42" with projection COUNT(*), so the result is a single row whose first
        // column is that user's number of drafts.
        val loader: Loader<Cursor>
        val uri = LoveNoteContentProvider.draftsUri

        var projection: Array<String>? = null

        val selection: String
        var selectionArgs: Array<String?>? = null
        var sortOrder: String? = null

        // Asking for COUNT(*) instead of columns makes the provider return one aggregated row,
        // which onLoadFinished reads at column 0.
        projection = arrayOf("COUNT(*)")

        selection = "owner_user_id= ?"
        selectionArgs = arrayOfNulls<String>(1)
        // The id goes in as a bind argument for the single "?" rather than being concatenated into
        // the selection string.
        selectionArgs[0] = (userPreferences.userId()).toString()

        loader = CursorLoader(
                this,
                uri,
                projection, selection, selectionArgs, sortOrder
        )

        return loader
    }


    /**
     * Dispatches on the clicked view id. Ids without a branch do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_draft_x -> {
                EventTracker.instance.trackEvent("6_profile_draft")
                startActivity(Intent(this, DraftActivity::class.java))
            }
            R.id.scan_layout_x ->// 扫一扫
                startActivity(Intent(this, CaptureActivity::class.java))

            R.id.my_ticker_x ->
                startActivity(Intent(this, TickerListActivity::class.java))

            R.id.my_app_widget_x -> {
                EventTracker.instance.trackEvent("7_setting_pendant_added")
                LNJumpUtil.jump(this, AppLinks.getDesktopToolUrl())
            }

            R.id.my_account_layout_x -> {//我的账户
                trackEvent("5_find_click_account")
                startActivity(Intent(this, AccountActivity::class.java))
            }

            R.id.memory_cursh_x -> // 回忆杀戮机
                PageNavigator.openWebViewAutoFullScreen(this, LoveNoteApiClient.lovenoteKittyURLMaker.envHost + LoveNoteApiClient.KITTY_SHREDDER)
            R.id.clear_data_x -> {
                // This runs only after the user confirms. It deletes both cache folders,
                // recomputes the label from both, and clears WebView cache and cookies through a
                // throwaway WebView, which is destroyed right after.
                showConfirm("确定要删除缓存吗？") {
                    FileUtils.clearFiles(FileUtils2.cacheDir, ImageLoader.getImageCacheDir())
                    findViewById<BaseTextView>(R.id.data_num_x).text = FileUtils.getAutoFileOrFilesListSize(FileUtils2.cacheDir, ImageLoader.getImageCacheDir())
                    val webView = WebView(this@SettingActivity)
                    DiDiWebView.clearWebViewCache(webView)
                    DiDiWebView.clearCookies(webView)
                    webView.destroy()
                    ToastHelper.showToast("清理成功")
                }
            }
            R.id.my_individu_layout_x -> {
                trackEvent("5_find_click_individu")
                startActivity(Intent(this, IndividualActivity::class.java))
            }

            R.id.new_notif_msg_x -> startActivity(Intent(this, NewMsgNotifActivity::class.java))

            R.id.my_about_layout_x -> {
                // Hands the version flag from the last refresh to the About screen. Before any
                // refresh result it is false.
                val aboutArguments = AboutArguments(this.hasNewVersion)
                ActivityLauncher.launch(this, AboutActivity::class.java, aboutArguments)
            }

            R.id.go_privacy_x -> {
                val uri = Intent(this, WebViewActivity::class.java)
                uri.putExtra("url", "https://legal.example/agreement/app/privacyAgreement/")
                uri.putExtra("title", "隐私政策")
                startActivity(uri)
            }

            R.id.recycle_bin_x -> PageNavigator.openWebViewAutoFullScreen(this, LoveNoteApiClient.lovenoteKittyURLMaker.envHost + LoveNoteApiClient.REGRET)

            // If deleting the game files throws, the error is only logged and the success toast is
            // not shown.
            R.id.fix_game_x -> try {
                LNCocosFileUtil.deleteGameFile(this)
                ToastHelper.showToast("游戏修复已完成，请重新进入游戏")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.set_server_x -> {
                val intent = Intent(this@SettingActivity, SerConfigActivity::class.java)
                startActivity(intent)
            }

            R.id.start_cocos_game -> {
                LNJumpUtil.jump(this,"lianaiji://open.homeland?channel=app-discover")
            }
        }
    }

    /**
     * Runs on every return to the screen, so the binding label and cache size reflect changes made
     * in other screens. Threading of the size computation is left to applySchedulers.
     */
    override fun onResume() {
        super.onResume()
        checkIfHasBoundTelephone()

        Observable.fromCallable(CacheSizeCallable)
                .applySchedulers()
                .subscribeResult {
                    findViewById<BaseTextView>(R.id.data_num_x).text = it
                }
                .disposeBy(disposables)
    }

    /**
     * Clears everything registered with disposeBy, so pending refresh or cache-size results no
     * longer update this screen's views after it stops.
     */
    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    /**
     * Keeps the flag passed to the About screen and the visibility of the version tag in step.
     */
    private fun updateVersionUpdateView(hasUpdate: Boolean) {
        hasNewVersion = hasUpdate
        findViewById<SuperTagView>(R.id.about_version_update_x).setVisible(hasUpdate)
    }


    /**
     * A stateless singleton that holds no reference to the activity. It returns the combined size
     * text of the general cache and the image cache.
     */
    private object CacheSizeCallable : Callable<String> {
        override fun call(): String {
            return getCacheSize()
        }

        fun getCacheSize(): String{
            return FileUtils.getAutoFileOrFilesListSize(FileUtils2.cacheDir, ImageLoader.getImageCacheDir())
        }
    }

    companion object {

        @JvmField var isNotifyFeedBack: Boolean = false
        @JvmField var isNotifyDraft: Boolean = false
    }

    /**
     * A null or empty telephone shows the unbound icon and text; any other value shows the bound
     * ones. Bounds are set by hand because setCompoundDrawables draws nothing for a drawable
     * without bounds. A missing drawable makes the !! throw, and that is only logged.
     */
    private fun checkIfHasBoundTelephone() {
        try {
            val tel = userPreferences.getUserInfo2()
                    .getTelephone()
            val isRegister: Drawable
            if (TextUtils.isEmpty(tel)) {
                isRegister = getDrawableCompat(R.drawable.settings_icon_nonactivated)!!
                findViewById<BaseTextView>(R.id.set_activite_tv_x).text = "未绑定"
            } else {
                isRegister = getDrawableCompat(R.drawable.settings_icon_activated)!!
                findViewById<BaseTextView>(R.id.set_activite_tv_x).text = "已绑定"
            }
            isRegister.setBounds(0, 0, isRegister.minimumWidth, isRegister.minimumHeight)
            findViewById<BaseTextView>(R.id.set_activite_tv_x).setCompoundDrawables(isRegister, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every AppCompat delegate lookup for this activity returns the instance from
     * SkinAppCompatDelegateImpl.get instead of the default delegate.
     */
    public override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

}
