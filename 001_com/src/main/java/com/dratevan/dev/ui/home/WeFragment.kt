package com.dratevan.dev.ui.home

import android.content.Context
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.network.bean.LoveStatus
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.mainpage.MenuInfo
import com.dratevan.dev.ui.video.LNVideoOrImageView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.MainMenuItem
import com.dratevan.dev.util.database.AiyaBroadcastDao
import com.dratevan.dev.util.database.AiyaDatabase
import com.dratevan.dev.util.database.AiyaMessageDao
import com.dratevan.dev.util.database.AiyaNoticeDao
import com.dratevan.dev.util.database.UserDatabase
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The main page's first tab (the couple's home feed). The feed itself is the older HomeFragment;
 * this adds the members that the per-user graph injects into the tab (HomeFragmentMembersInjector).
 */
class WeFragment : HomeFragment() {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var rcHelper: RCHelper

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var aiyaDatabase: AiyaDatabase

    @Inject
    lateinit var messageDao: AiyaMessageDao

    @Inject
    lateinit var noticeDao: AiyaNoticeDao

    @Inject
    lateinit var broadcastDao: AiyaBroadcastDao

    /** The app-wide user database, beside the per-user one HomeFragment holds. */
    @Inject
    lateinit var appUserDatabase: UserDatabase

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var aiyaManager: AiyaRepository

    /** The home tab's action bar, which HomeFragment holds as backableActionBar. */
    var mActionBar: BackableActionBar
        get() = backableActionBar!!
        set(value) {
            backableActionBar = value
        }

    lateinit var mLoveStatus: LoveStatus

    lateinit var mMainOuterWhisperItem: MainMenuItem

    lateinit var mLNVideoOrImageView: LNVideoOrImageView

    lateinit var mMoreMenuBannerItem: MenuInfo

    /** The main page's "more" menu entries: the home data's buttons, as the latest load gave them. */
    var mMoreMenuIconItems = ArrayList<MenuInfo>()

    lateinit var mRestoreHistoryCountDownDisposable: Disposable

    override fun onStart() {
        super.onStart()
        viewModel.actualData.subscribe { data ->
            mMoreMenuIconItems = ArrayList(data.buttons.orEmpty().map { MenuInfo(it.title, it.icon, it.url) })
        }.disposeBy(disposable)
    }
}
