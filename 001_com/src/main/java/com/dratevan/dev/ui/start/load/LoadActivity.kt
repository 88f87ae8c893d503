/*
 * Runs the launch screen: it sets up push, shows a startup image or a third-party splash ad, then
 * sends the user to the main page, the login page, the bind page or a break-up web page. onCreate
 * starts the flow through the phone-state permission check, and both the granted and the denied
 * callback reach loadAd. The startup-image path ends through its countdown or its skip control.
 * The third-party path ends through jump2ActivityAfterDisplayTpAd, which shares the
 * userProfileFinished flag with onResume and onPause. Every exit sets hasGoNext and schedules
 * finish on mHandler, and goNextActivity picks the destination from the stored account state.
 */
package com.dratevan.dev.ui.start.load

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratevan.dev.R
import com.dratevan.dev.splash.GdtSplashLoader
import com.dratevan.dev.splash.SplashAdLoader as SplashAd
import com.dratevan.dev.splash.TTSplashAdLoader
import com.dratevan.dev.bean.BindStatus
import com.dratevan.dev.bean.UserBindInfo
import com.dratevan.dev.business.UserBusiness
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.event.LoginEvent
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.AdImageCallBack
import com.dratevan.dev.network.api.AccountApi
import com.dratevan.dev.network.api.AdApi
import com.dratevan.dev.network.api.ContentApi
import com.dratevan.dev.network.api.SingleApi
import com.dratevan.dev.network.bean.AccountContents
import com.dratevan.dev.network.bean.UserInfoResponse
import com.dratevan.dev.network.util.InfoUtil
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.push.core.PushClient
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.tracking.TrackEvent
import com.dratevan.dev.tracking.track
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.start.login.LNBindCodeActivity
import com.dratevan.dev.util.ChannelUtils
import com.dratevan.dev.util.DeviceInfoUtil
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.LNDimensionUtil
import com.dratevan.dev.util.LNJumpUtil
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util.UtilMethod
import kotlinx.android.synthetic.main.activity_load.*
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher uses this annotation to generate
 * onReadPhoneStateGrantedWithPermissionCheck and the result forwarder called in
 * onRequestPermissionsResult.
 */
@RuntimePermissions
class LoadActivity : BaseActivity(), HasInjection {

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService
    @Inject
    lateinit var preferences: AppPreferences
    @Inject
    lateinit var adImage: StartupImage
    @Inject
    lateinit var pushClient: PushClient
    /**
     * Data string from the launching intent, or null when the intent has none; most exits pass it
     * on as the target for the next screen.
     */
    private var url: String? = null
    /**
     * Set once a destination has been chosen; adTimer and the skip control check it so that the
     * countdown and a skip tap do not both navigate.
     */
    private var hasGoNext = false
    /**
     * Makes loadAd fetch the startup image at most once; any later call only runs its
     * continuation.
     */
    private var isAdDisplayed = false
    /**
     * Filled by getUserStatusEarly or on demand in goNextActivityWhenOldUser, which checks
     * isInitialized so an early result is not requested again.
     */
    internal lateinit var singleUserInfo: UserInfoResponse.SingleUserInfo
    /**
     * Becomes true only after getUserStatusEarly has loaded the profile, so goNextActivityByStatus
     * can open the main page without loading it again.
     */
    private var canJump = false

    /**
     * Built by loadAdReally just before displayTpAd; onDestroy clears it only if it was
     * initialized.
     */
    internal lateinit var mSplashAd: SplashAd

    /**
     * Two-step latch between the third-party ad ending and the activity being resumed: whichever
     * of jump2ActivityAfterDisplayTpAd and onResume finds it already true navigates, and otherwise
     * sets it.
     */
    private var userProfileFinished = false

    /**
     * Runs the countdown ticks and the delayed finish calls; onDestroy removes everything still
     * pending.
     */
    private val mHandler: Handler by lazy { Handler() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // An existing main page instance means this launch has nothing to do, so it closes before
        // any setup or routing.
        if (MainActivity.INSTANCE != null) {
            finish()
            return
        }
        url = intent.dataString
        setContentView(R.layout.activity_load)

        // Failures in push or global setup are only printed, so the launch flow goes on without
        // them.
        try {
            GlobalInfo.initialize(this)
            pushClient.initialize(this)
            pushClient.register(applicationContext)
            pushClient.setTags(this, "android-${UtilMethod.getVerCode(this)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Account requests run only with a stored access token; for single-mode accounts the user
        // status is fetched now, so routing later may skip that request.
        if (!TextUtils.isEmpty(preferences.getAccessToken())) {
            tryGetVipCenterUrl()

            if (preferences.isSingle) {
                getUserStatusEarly()
            }
        }
        // Generated call; whether the permission is granted or denied, activateDevice runs and the
        // ad flow starts.
        onReadPhoneStateGrantedWithPermissionCheck()
    }

    /**
     * Saves the link of the first VIP center entry for the ad-free controls; an empty list or a
     * null link leaves the saved URL as it was.
     */
    private fun tryGetVipCenterUrl() {
        try {
            getDisposables().add(
                AccountApi.getVipCenter()
                    .subscribe { it.contentList?.firstOrNull()?.link?.let { link -> LNSPUtils.saveVipCenterUrl(link) } }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the single-mode record even when it does not allow entry; a missing record leaves
     * singleUserInfo uninitialized, so routing requests it again.
     */
    private fun getUserStatusEarly() {
        getDisposables().add(
            SingleApi.getUserInfo().subscribe { obj ->
                val response = obj as UserInfoResponse
                if (response.singleUserInfo != null) {
                    singleUserInfo = response.singleUserInfo
                    if (singleUserInfo.canEnter() && singleUserInfo.isValid) {
                        val id = singleUserInfo.getKiwiUserId()
                        val gender = singleUserInfo.getGender()
                        // An id of zero or less skips the profile load, so canJump stays false and
                        // goNextActivityByStatus loads the profile itself.
                        if (id > 0)
                            UserBusiness().getUserProfile(preferences, id, gender)
                                .subscribe {
                                    canJump = true
                                }
                    }
                }
            })

    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun onReadPhoneStateGranted() {
        activateDevice()
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun onReadPhoneStateDenied() {
        activateDevice()
    }

    /**
     * Reports the device, then starts the ad flow with loadAd's default continuation,
     * goNextActivity(url).
     */
    private fun activateDevice() {
        DeviceInfoUtil.activateDevice(this)
        loadAd()
    }

    override fun setupImmersionBar() {
        immersionBar.navigationBarColor(R.color.colorPrimary)
            .navigationBarAlpha(0f)
            .keyboardEnable(false)
            .fitsSystemWindows(false)
            .init()
    }

    /**
     * Any exception thrown while choosing the route sends the user to the login page, which also
     * logs out.
     */
    private fun goNextActivity(s: String?) {
        try {
            if (preferences.isSingle) {
                goNextActivityWhenOldUser(s)
            } else {
                goNextActivityWhenNewUser(s)
            }
        } catch (e: Exception) {
            goLoginAndRegisterPage()
        }
    }

    private fun goNextActivityWhenOldUser(s: String?) {
        if (TextUtils.isEmpty(preferences.getAccessToken())) {
            goLoginAndRegisterPage()
        } else {
            // Reuses the record from getUserStatusEarly when it arrived in time; otherwise fetches
            // it, and a missing record or a failed request ends on the login page.
            if (::singleUserInfo.isInitialized)
                goNextActivityByStatus(s)
            else
                getDisposables().add(
                    SingleApi.getUserInfo().subscribe(
                        {
                            val response = it as UserInfoResponse
                            if (response.singleUserInfo != null) {
                                singleUserInfo = response.singleUserInfo
                                goNextActivityByStatus(s)
                            } else
                                goLoginAndRegisterPage()
                        }, {
                            goLoginAndRegisterPage()
                        }))
        }
    }

    private fun goNextActivityWhenNewUser(s: String?) {
        if (preferences.isLoggedin()) {
            // This relies on preferences.userInfo being non-null whenever preferences.isLoggedin() is true.
            // Otherwise the !! throws, and goNextActivity falls back to the login page.
            val user = preferences.userInfo!!
            goMainPage(user.id, s)
        } else {
            goLoginAndRegisterPage()
        }
    }

    /**
     * Routes by the record: invalid goes to login; enterable needs a stored single-user record;
     * removed binds go to the break-up page; single status goes to the bind page; any other status
     * goes to login.
     */
    private fun goNextActivityByStatus(targetUrl: String?) {
        if (!singleUserInfo.isValid) {
            goLoginAndRegisterPage()
        } else {
            val id = singleUserInfo.getId()
            val status = singleUserInfo.getStatus()
            if (singleUserInfo.canEnter()) {
                if (preferences.singleUserInfo != null) {
                    val userId = singleUserInfo.getKiwiUserId()
                    val gender = singleUserInfo.getGender()
                    preferences.saveUserBindInfo(UserBindInfo(id, userId, gender, status))
                    // If the early fetch already loaded the profile, the main page opens at once;
                    // otherwise the profile is loaded first, and a failure ends on the login page.
                    if (canJump)
                        goMainPage(userId, targetUrl)
                    else
                        getDisposables().add(UserBusiness().getUserProfile(
                            preferences,
                            userId,
                            gender
                        )
                            .subscribe({ goMainPage(userId, targetUrl) }, {
                                goLoginAndRegisterPage()
                            })
                        )
                } else {
                    goLoginAndRegisterPage()
                }
            } else if (status == BindStatus.INITIATIVE_REMOVE_BIND.value ||
                status == BindStatus.PASSIVE_REMOVE_BIND.value) {
                goBreakUpPage()
            } else if (status == BindStatus.SINGLE.value) {
                goBindPage()
            } else {
                goLoginAndRegisterPage()
            }
        }
    }

    /**
     * Clears the stored session before opening login; a failing logout is printed and the
     * navigation still happens.
     */
    private fun goLoginAndRegisterPage() {
        try {
            preferences.logout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PageNavigator.openLoginAndRegister(this@LoadActivity, true)
        hasGoNext = true
        // Every go* exit finishes 200 ms later on mHandler, and onDestroy removes that call if the
        // activity is destroyed first.
        mHandler.postDelayed({ finish() }, 200)
    }

    private fun goMainPage(userId: Int, s: String?) {
        // Posts the login with the user id on EventBus before opening the main page, which
        // receives s as its target.
        EventBus.getDefault().post(LoginEvent(userId))
        PageNavigator.openMainPage(this, s)
        hasGoNext = true
        mHandler.postDelayed({ finish() }, 200)
    }

    private fun goBindPage() {
        LNBindCodeActivity.start(this@LoadActivity, false, false)
        hasGoNext = true
        mHandler.postDelayed({ finish() }, 200)
    }

    private fun goBreakUpPage() {
        // Opens the break-up page on the current environment host with a fullscreen query
        // parameter.
        LNJumpUtil.jump(
            this,
            LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + "/lovenote/breakUp?fullscreen=1"
        )
        hasGoNext = true
        mHandler.postDelayed({ finish() }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 601 resumes routing with the launch URL.
        if (requestCode == 601) {
            goNextActivity(url)
        }
    }


    /**
     * A failed image fetch falls back to the third-party ad path; after is what the skip control
     * runs.
     */
    private fun loadAd(after: (() -> Unit) = { goNextActivity(url) }) {
        if (!isAdDisplayed) {
            isAdDisplayed = true
            adImage.execute(null)
                .subscribe({ back -> setupAdImage(back.data, after) }, {
                    showAdIfNeeded()
                })
        } else {
            after()
        }
    }

    private fun setupAdImage(back: AdImageCallBack?, after: () -> Unit) {
        val startup = back?.startup
        // expires is compared in epoch seconds, so a startup whose expires equals the current
        // second already counts as expired and the third-party path runs.
        if (startup == null || startup.expires <= System.currentTimeMillis() / 1000) {
            showAdIfNeeded()
        } else {
            // A zero or negative duration falls back to a 3-second countdown.
            val duration = if (startup.duration > 0) startup.duration else 3
            Glide.with(this@LoadActivity)
                .load(
                    startup.image
                ).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide's default handling in place; a failed image
                        // also falls back to the third-party ad path.
                        showAdIfNeeded()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The controls appear and the countdown starts only once the image is
                        // shown, so a slow load delays the countdown.
                        showSelfAdWidgets(startup.url, after)
                        adTimer(duration)
                        return false
                    }

                }).into(load_bg)
        }
    }

    private fun showSelfAdWidgets(adUrl: String?, after: () -> Unit) {
        text.visibility = View.VISIBLE
        // The skip tap counts only before hasGoNext is set, and it removes its own listener, so a
        // second tap does nothing.
        text.setOnClickListener {
            if (!hasGoNext) {
                hasGoNext = true
                text.setOnClickListener(null)
                after()
            }
        }

        // Ad targets are active only when the startup has a URL; a tap routes with that URL as the
        // target, and each listener removes itself after one tap.
        if (!TextUtils.isEmpty(adUrl)) {
            textinfo.visibility = View.VISIBLE
            textinfo.setOnClickListener {
                EventTracker.track(TrackEvent.CLICK_STARTUP_AD)
                goNextActivity(adUrl)
                textinfo.setOnClickListener(null)
            }
            load_bg.setOnClickListener {
                EventTracker.track(TrackEvent.CLICK_STARTUP_AD)
                goNextActivity(adUrl)
                load_bg.setOnClickListener(null)
            }
        }
        // VIP users get no ad-free entry; for everyone else it routes with the saved VIP center
        // URL as the target.
        if (preferences.userInfo != null && preferences.userInfo!!.is_vip) {
            return
        }
        ad_click_jump.visibility = View.VISIBLE
        ad_click_jump.setOnClickListener {
            goNextActivity(LNSPUtils.getVipCenterUrl())
            ad_click_jump.setOnClickListener(null)
        }
    }

    /**
     * Ticks once a second: for timer 3 it shows 3, 2, 1 and 0, then routes on the call with -1,
     * about four seconds after the start. Once hasGoNext is set, the next tick ends the chain.
     */
    private fun adTimer(timer: Int) {
        if (hasGoNext) return
        if (timer >= 0) {
            text.text = String.format("%s跳过", timer)
            mHandler.postDelayed({
                adTimer(timer - 1)
            }, 1000)
        } else {
            hasGoNext = true
            text.setOnClickListener(null)
            goNextActivity(url)
        }
    }

    /**
     * Setting the latch to true just before the call makes VIP users route at once, without a
     * third-party ad.
     */
    private fun showAdIfNeeded() {//判断是否是会员，判断当前渠道是否关闭第三方开屏广告
        if (preferences.userInfo != null && preferences.userInfo!!.is_vip) {
            userProfileFinished = true
            jump2ActivityAfterDisplayTpAd()
            return
        }
        try {
            getDisposables().add(ContentApi.getSplashChannelSwitch().subscribe({
                val contents = it as AccountContents
                val contentList = contents.contentList
                // Only the first entry is read; if its text contains this build's channel, the ad
                // is skipped. A missing channel, empty content, an empty list or a failed request
                // all lead to loadAdReally.
                if (contentList != null && contentList.size > 0) {
                    val accountContent = contentList[0]
                    val content = accountContent.content
                    val channel = ChannelUtils.getChannel()
                    if (!TextUtils.isEmpty(channel)) {
                        if (!TextUtils.isEmpty(content)) {
                            if (content.contains(channel)) {
                                userProfileFinished = true
                                jump2ActivityAfterDisplayTpAd()
                                return@subscribe
                            }
                        }
                    }
                    loadAdReally()
                } else {
                    loadAdReally()
                }
            }, {
                //显示正常字节或者腾讯
                loadAdReally()
            }))
        } catch (e: Exception) {
            e.printStackTrace()
            //显示正常字节或者腾讯
            loadAdReally()
        }
    }

    private fun buildYYHSplashAd() {
        mSplashAd = GdtSplashLoader(
            this, load_ad_container, "YOUR_GDT_APP_ID",
            "YOUR_GDT_SPLASH_POS_ID"
        )
    }

    private fun buildTTSplashAd() {
        mSplashAd = TTSplashAdLoader(this, load_ad_container, "YOUR_TT_SPLASH_CODE_ID")
    }

    /**
     * Reports the shown ad source only for a logged-in user with a token; both the result and any
     * error are ignored.
     */
    private fun postSplashAdRecord(name: String?) {
        if (preferences.isLoggedin() && !TextUtils.isEmpty(InfoUtil.getToken())) {
            AdApi.postAppSplashAD(name)
                .subscribe({ }, { })
        }
    }

    /**
     * On show, adds the ad-free button and reports the source; a skip or an error goes through the
     * latch. If the load throws, the latch is set first, so routing happens at once.
     */
    private fun displayTpAd(advertiser: String?) {
        try {
            mSplashAd.load(object: SplashAd.SplashAdListener {
                override fun onShow() {
                    //开屏广告展示后，添加免广告入口并上报广告来源
                    try {
                        addJumpAdTV(load_ad_container)
                        postSplashAdRecord(advertiser)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onSkip() {
                    jump2ActivityAfterDisplayTpAd()
                }

                override fun onError(code: Int, message: String?) {
                    jump2ActivityAfterDisplayTpAd()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            userProfileFinished = true
            jump2ActivityAfterDisplayTpAd()
        }
    }

    /**
     * The stored name picks the loader: one literal builds the GdtSplashLoader, any other name
     * builds the TTSplashAdLoader. Any exception sets the latch and routes on.
     */
    private fun loadAdReally() {
        try {
            val name = getSplashADName()
            if (name == "tencent") {
                buildYYHSplashAd()
            } else {
                buildTTSplashAd()
            }
            displayTpAd(name)

        } catch (e: Exception) {
            e.printStackTrace()
            userProfileFinished = true
            jump2ActivityAfterDisplayTpAd()
        }

    }

    private fun getSplashADName(): String {
        // Falls back to "bytedance" when preferences.isLoggedin() is false or no name is stored.
        return if (preferences.isLoggedin()) {
            val appSplashAD = LNSPUtils.getAppSplashAD()
            if (TextUtils.isEmpty(appSplashAD)) "bytedance" else appSplashAD
        } else {
            "bytedance"
        }
    }

    /**
     * Adds a 112 by 32 dp button at the container's top end, 16 dp from the top and 104 dp in from
     * the end; a tap routes with the VIP center URL as the target.
     */
    private fun addJumpAdTV(adContainer: ViewGroup) {

        val tv = TextView(this)
        tv.layoutParams = RelativeLayout.LayoutParams(
            LNDimensionUtil.dp2px(112f).toInt(),
            LNDimensionUtil.dp2px(32f).toInt()
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            topMargin = LNDimensionUtil.dp2px(16f).toInt()
            setMarginEnd(LNDimensionUtil.dp2px(104f).toInt())
        }
        tv.gravity = Gravity.CENTER
        tv.text = "点我免广告"
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        tv.setBackgroundResource(R.drawable.ln_jump_ad_tv_bg)
        tv.setOnClickListener { goNextActivity(LNSPUtils.getVipCenterUrl()) }
        adContainer.addView(tv)
    }

    /**
     * Counterpart of jump2ActivityAfterDisplayTpAd. If the ad already ended while paused, coming
     * back navigates now. Otherwise it records that the activity is resumed. This screen hands on
     * by itself, so the passcode lock asks on the screen it opens, not here.
     */
    override fun onResume() {
        onSuperResume()
        if (userProfileFinished)
            jump2ActivityAfterDisplayTpAd()
        else
            userProfileFinished = true
    }

    /**
     * Clearing the latch while paused means an ad that ends in the background only arms it, and
     * the next onResume navigates.
     */
    override fun onPause() {
        super.onPause()
        userProfileFinished = false
    }

    private fun jump2ActivityAfterDisplayTpAd() {
        if (userProfileFinished) {
            goNextActivity(url)
        } else
            userProfileFinished = true
    }

    /**
     * Pending ticks and delayed finish calls are dropped first; clearing the ad loader is guarded,
     * and any exception is printed.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        try {
            if (::mSplashAd.isInitialized)
                mSplashAd.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back and Home are consumed, so these keys do not leave the launch screen partway through
        // the flow.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to the PermissionsDispatcher-generated handler, which calls the granted
        // or the denied callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
