/*
 * Bootstraps each process of the app and then holds app-wide state. onCreate returns at once in
 * the LeakCanary analyzer process. Otherwise it runs shared setup, adds a small setup in the
 * ":lncocos" process, and does the full setup only in the main process: it builds and injects the
 * Dagger app graph, starts SDKs, loaders, the database, IM and skins, and registers activity
 * lifecycle callbacks. A per-user graph is built on LoginEvent and dropped on LogoutEvent. The
 * lifecycle callbacks track the current activity and drive delayed check-in checks that may open
 * task, finish or ad dialogs on it.
 */
package com.dratevan.dev;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.bluelinelabs.conductor.Controller;
import com.ivianuu.contributer.conductor.HasControllerInjector;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.instacart.library.truetime.TrueTime;
import com.dratevan.dev.reward.network.AdSdkHelper;
import com.dratevan.dev.contextutil.ActivityLifecycleAdapter;
import com.dratevan.dev.customerservice.MeiqiaHelper;
import com.dratevan.dev.di.AppBaseComponent;
import com.dratevan.dev.di.AppComponentImpl;
import com.dratevan.dev.di.DaggerAppComponent;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.di.MainModule;
import com.dratevan.dev.event.ChallengeDateEvent;
import com.dratevan.dev.event.ChallengeNotifyEvent;
import com.dratevan.dev.event.CinemaAckEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.event.ResumeEvent;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.notification.NotificationChannels;
import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushMessageReceiver;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.skin.CustomSDCardLoader;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.BuglyTrackClient;
import com.dratevan.dev.tracking.LoginTrackClient;
import com.dratevan.dev.tracking.TrackingClient;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.check.AdRewardDialog;
import com.dratevan.dev.ui.check.CheckFinishDialog;
import com.dratevan.dev.ui.check.LNCheckActivity;
import com.dratevan.dev.ui.check.TaskCheckDialog;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.favorite.FavAppWidgetUpdater;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.util.ChannelUtils;
import com.dratevan.dev.util.CrashHandler;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GtuiPushUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.SharedPreferenceData;
import com.dratevan.dev.util.SharedPreferenceTheme;
import com.dratevan.dev.util.face.FaceConversionUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.SkinCompatManager;
import timber.log.Timber;

/**
 * Implementing the three injector interfaces lets activities, support fragments and Conductor
 * controllers get their member injectors from the Application; each returns a field that
 * appComponent.inject(this) fills.
 */
public class App extends MultiDexApplication implements HasControllerInjector, HasSupportFragmentInjector, HasActivityInjector {

    static {
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET","http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // 初始化错误处理函数
        RxJavaPlugins.setErrorHandler(App::handleRxError);
    }

    /**
     * Assigned in onCreate only after the analyzer-process check, so it stays null in that process
     * and before onCreate runs.
     */
    private static App instance;

    /**
     * Starts true; the lifecycle callbacks overwrite it on every activity start and stop, and
     * isForeground reads it.
     */
    private static boolean foreground = true;

    /**
     * Ten process-wide booleans, each reached only through its static isFlagN/setFlagN pair; all
     * start false in every new process.
     */
    private static boolean flag1 = false;
    private static boolean flag2 = false;
    private static boolean flag3 = false;
    private static boolean flag4 = false;
    private static boolean flag5 = false;
    private static boolean flag6 = false;
    private static boolean flag7 = false;
    private static boolean flag8 = false;
    private static boolean flag9 = false;
    private static boolean flag10 = false;

    /**
     * True between onAppForeground and onAppBackground; scheduleRefreshChallengeStatus and the
     * tomorrow-notice handler post nothing while it is false.
     */
    private static boolean mainProcessForeground;

    /**
     * Wall-clock milliseconds taken when the started-activity count goes from 0 to 1.
     */
    private static long foregroundStartTime;

    /**
     * Overwritten on every pause, so it tells only whether the most recently paused activity was a
     * LoadActivity.
     */
    private static boolean loadActivityPaused;

    /**
     * Created lazily by getHandler on the main looper, so posted refreshes run on the UI thread.
     */
    private Handler handler;

    /**
     * Guards startFavWidgetTimer so that at most one interval subscription runs;
     * stopFavWidgetTimer clears it.
     */
    private boolean favWidgetTimerRunning;

    /**
     * Disposable of the running widget interval, or null when stopped.
     */
    private Disposable favWidgetTimer;

    /**
     * When this or checkTaskBlocked is true, checkTomorrowNotice returns before saving the shown
     * date, so the notice is tried again on a later refresh.
     */
    private boolean checkDialogBlocked;

    private boolean checkTaskBlocked;

    private boolean notifyEnabled = true;


    /**
     * This and the five injected fields below are set only by appComponent.inject(this), which
     * runs only in the main process; they stay null elsewhere.
     */
    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Inject
    DispatchingAndroidInjector<Controller> conductorInjector;

    @Inject
    AppPreferences persistence;

    @Inject
    PushMessageReceiver pushMessageReceiver;

    @Inject
    PushClient pushClient;

    /**
     * Set in onCreate from LeakCanary.install; null in the analyzer process.
     */
    public RefWatcher refWatcher;

    /**
     * Built only in the main process, so it is null in every other process.
     */
    private AppBaseComponent appComponent;

    /**
     * Non-null from initUserComponent until logout; isUserLoggedIn checks only this, not the
     * persisted login flag.
     */
    private MainComponent userComponent;

    /**
     * Set on every resume and never cleared, so it can point to a paused or destroyed activity;
     * every dialog path checks isDestroyed and FragmentActivity before using it.
     */
    private Activity currentActivity;

    /**
     * True once a MainActivity has resumed and false again only when one is destroyed, not when it
     * is paused.
     */
    private boolean mainActivityVisible;

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    /**
     * The AppData singleton gets its injectors from userComponent.inject in initUserComponent, so
     * this returns the user-scoped injector rather than the app-level field.
     */
    public AndroidInjector<Activity> appActivityInjector() {
        return AppData.getInstance().activityInjector();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    public AndroidInjector<Fragment> appFragmentInjector() {
        return AppData.getInstance().supportFragmentInjector();
    }

    @Override
    public AndroidInjector<Controller> controllerInjector() {
        return conductorInjector;
    }

    public AndroidInjector<Controller> appConductorInjector() {
        return AppData.getInstance().controllerInjector();
    }


    /**
     * These three inject through the app-level graph and need no logged-in user.
     */
    public void injectActivity(Activity activity) {
        activityInjector().inject(activity);
    }

    public void injectFragment(Fragment fragment) {
        supportFragmentInjector().inject(fragment);
    }

    public void injectConductor(Controller controller) {
        controllerInjector().inject(controller);
    }

    /**
     * If AppData has no injector yet, the user graph is first rebuilt from the persisted userId;
     * that rebuild also connects IM, registers push and loads the theme skin.
     */
    public void injectActivityWithFallback(Activity activity) {
        if (appActivityInjector() == null) {
            initUserComponent(getPersistence().userId());
        }
        appActivityInjector().inject(activity);
    }

    public void injectFragmentWithFallback(Fragment fragment) {
        if (appFragmentInjector() == null) {
            initUserComponent(getPersistence().userId());
        }
        appFragmentInjector().inject(fragment);
    }

    public void injectConductorWithFallback(Controller controller) {
        if (appConductorInjector() == null) {
            initUserComponent(getPersistence().userId());
        }
        appConductorInjector().inject(controller);
    }

    public AppBaseComponent getAppComponent() {
        return appComponent;
    }

    public MainComponent getUserComponent() {
        return userComponent;
    }

    /**
     * Builds a user-scoped graph on top of the app graph with MainModule(uid), fills AppData from
     * it, then connects IM, registers push and applies the user's theme. Each call builds a new
     * graph and replaces userComponent.
     */
    private void initUserComponent(int uid) {
        // 初始化自身
        userComponent = AppComponentImpl.builder()
                .appBaseComponent(getAppComponent())
                .mainModule(new MainModule(uid))
                .build();

        // 初始化AppData
        userComponent.inject(AppData.getInstance());

        // 初始化一些基础的数据
        userComponent.rongHelper().connect();

        getAppComponent().pushClient().register(this);

        SkinHelper.loadSkin(userComponent.userPreferences().getTheme());
    }

    /**
     * Expects a user component to exist. Teardown runs in this order: persisted user data, the IM
     * session, push registration, the signed-in Aiya user, the user preferences' subscriptions, AppData. Dropping userComponent last
     * makes isUserLoggedIn() return false.
     */
    private void logout() {
        getPersistence().cleanup();

        userComponent.rongHelper().logout();

        getAppComponent().pushClient().unregister(this);

        getAppComponent().currentAiyaUser().logout();

        userComponent.userPreferences().dispose();

        AppData.releaseInstance();

        userComponent = null;
    }

    /**
     * Reflects only the in-memory user graph; onAppForeground uses persistence.isLoggedin()
     * instead.
     */
    public boolean isUserLoggedIn() {
        return userComponent != null;
    }

    public AppPreferences getPersistence() {
        return persistence;
    }

    /** The same store as getPersistence(), under the name most callers use. */
    public AppPreferences getPreferences() {
        // Both getters return the injected field, which is null outside the main process.
        return persistence;
    }

    /** The signed-in Aiya user of the app graph. */
    public CurrentAiyaUser getUserManager() {
        return appComponent.currentAiyaUser();
    }

    /** The app graph, under the name the older callers use. */
    public AppBaseComponent getApplicationComponent() {
        return appComponent;
    }

    /** The "lovenoteinfo" file wrappers the older screens read; both are made in onCreate. */
    public SharedPreferenceData mSharedPreferenceData;

    public SharedPreferenceTheme mSharePrferenceTheme;

    /**
     * Null until onCreate has passed the analyzer-process check.
     */
    public SharedPreferenceData getmSharedPreferenceData() {
        return mSharedPreferenceData;
    }

    /**
     * The order matters: the LeakCanary check returns before super.onCreate, the shared steps run
     * in every other process, and everything after the main-process check needs the app graph
     * injected.
     */
    @Override
    public void onCreate() {
        // This process is dedicated to LeakCanary for heap analysis.
        // You should not init your app in this process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // Nothing else, not even super.onCreate, runs in the heap-analysis process.
            return;
        }
        // Normal app init code...
        refWatcher = LeakCanary.install(this);

        super.onCreate();
        instance = this;
        mSharedPreferenceData = new SharedPreferenceData(this);
        mSharePrferenceTheme = new SharedPreferenceTheme(this);
        // org.threeten.bp (plain threetenbp) reads its zone data from its own jar: no init call.

        EventBus.getDefault().register(this);
        // Channel lookup, crash handler and crash tracking run in every non-analyzer process,
        // before any process-specific branch.
        ChannelUtils.init(this);
        CrashHandler.getInstance().init(getApplicationContext());
        BuglyTrackClient.INSTANCE.setup();

        // The ":lncocos" process gets the downloader, ad SDK, tracking and game analytics; it then
        // fails the main-process check below and returns.
        if (isLnCocosProcess()) {
            // run() is called directly, so this body runs synchronously on the calling thread, not
            // in the background.
            new Runnable() {
                @Override
                public void run() {
                    FileDownloader.setup((Context) instance);
                }
            }.run();
            AdSdkHelper.init(this);
            TrackingClient.INSTANCE.setup();
            initTalkingData();
        }

        // Other processes stop here, so they have no app graph, no injected fields and no
        // lifecycle callbacks.
        if (!isMainProcess()) {
            return;
        }

        AdSdkHelper.init(this);

        TrackingClient.INSTANCE.setup();


        // 初始化App级别的Component
        appComponent = DaggerAppComponent.builder()
                .application(this)
                .build();

        // 注入自身
        appComponent.inject(this);
        // Everything from here on may use the injected fields, since inject(this) has just filled
        // them.
        MeiqiaHelper.initMeiqia();

        // Failures in this and the other init helpers below are only printed; startup goes on.
        initFaceSdk();

        // 抖音SDK
        initTikTok();

        // 重新开启小部件
        restoreFavWidget();

        initJLibrary();
        
        //腾讯x5
        initX5Async();
        // Creates the app's notification channels; an exception is printed and ignored.
        initCheckModule();

        // Also runs synchronously; getPersistence() inside works because injection has already
        // happened.
        new Runnable() {
            @Override
            public void run() {

                FaceConversionUtil.getInstace().getFileText(instance);

              //glide二加图片加载
                BigImageViewer.initialize(GlideImageLoader.with(instance));
                // The screens that show images through ImageLoader need it set up first.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(instance));

                // The device-activation post happens once per install: the persisted flag is set
                // right after the call, whatever its outcome.
                if (!getPersistence().getHasActivateDevice()) {
                    GtuiPushUtil.postDevice(1);
                    getPersistence().setHasActivateDevice(true);
                }

                // The IM client is initialized before its custom message types are registered.
                DatabaseManager.init(instance);
                UMShareAPI.get(instance);
                RongIMClient.init(instance, RCHelper.getAppKey());
                RongMessageHelper.registerMessageTypes();

                FileDownloader.setup((Context) instance);
                // Skins are copied and loaded after the preferences are available, since the
                // fallback skin depends on the stored gender.
                initSkins();
            }
        }.run();
        // Registered last, so only activities started after this point are counted.
        registerLifecycleCallbacks();

        // Posted on every main-process start, unlike the one-time activation post above.
        GtuiPushUtil.postDevice(6);
        // TrueTime initialization does network I/O, so it runs on its own thread rather than
        // blocking onCreate.
        new Thread(App::syncServerTime).start();

    }

    /**
     * An IOException is swallowed, leaving TrueTime uninitialized until some later successful
     * initialize call.
     */
    private static void syncServerTime() {
        try {
            TrueTime.build().initialize();
        } catch (IOException e) {
            // entry failed to initialize;
        }
    }

    private void initFaceSdk() {
        try {
            FaceSDKManager.getInstance().initialize(this, "YOUR_BAIDU_FACE_LICENSE_ID", "idl-license.face-android");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTikTok() {
        TikTokOpenConfig tikTokOpenConfig = new TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY");
        TikTokOpenApiFactory.init(tikTokOpenConfig);
    }

    /**
     * A null or empty channel is reported as "Unknown".
     */
    private void initTalkingData() {
        try {
            String channel = ChannelUtils.INSTANCE.getChannel();
            TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", TextUtils.isEmpty(channel) ? "Unknown" : channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initJLibrary() {
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCheckModule() {
        try {
            NotificationChannels.createChannels(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The X5 environment is set up on a new thread; both callbacks are empty, so its result is not
     * observed.
     */
    private void initX5Async() {
        new Thread(this::initX5).start();
    }

    private void initX5() {
        try {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android does not call onTerminate on production devices, so this unregister normally never
     * runs there.
     */
    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * Plain static accessors; their values live only as long as the process.
     */
    public static boolean isFlag1() {
        return flag1;
    }

    public static void setFlag1(boolean flag1) {
        App.flag1 = flag1;
    }

    public static boolean isFlag2() {
        return flag2;
    }

    public static void setFlag2(boolean flag2) {
        App.flag2 = flag2;
    }

    public static boolean isFlag3() {
        return flag3;
    }

    public static void setFlag3(boolean flag3) {
        App.flag3 = flag3;
    }

    public static boolean isFlag4() {
        return flag4;
    }

    public static void setFlag4(boolean flag4) {
        App.flag4 = flag4;
    }

    public static boolean isFlag5() {
        return flag5;
    }

    public static void setFlag5(boolean flag5) {
        App.flag5 = flag5;
    }

    public static boolean isFlag6() {
        return flag6;
    }

    public static void setFlag6(boolean flag6) {
        App.flag6 = flag6;
    }

    public static boolean isFlag7() {
        return flag7;
    }

    public static void setFlag7(boolean flag7) {
        App.flag7 = flag7;
    }

    public static boolean isFlag8() {
        return flag8;
    }

    public static void setFlag8(boolean flag8) {
        App.flag8 = flag8;
    }

    public static boolean isFlag9() {
        return flag9;
    }

    public static void setFlag9(boolean flag9) {
        App.flag9 = flag9;
    }

    public static boolean isFlag10() {
        return flag10;
    }

    public static void setFlag10(boolean flag10) {
        App.flag10 = flag10;
    }

    /**
     * One-shot back-button guides of this process: the chat screen's and the notes list's. Each is
     * offered until its screen clears the pending flag, and not again once it was dismissed.
     */
    private static boolean chatGuidePending = true;
    private static boolean chatGuideFinished;
    private static boolean backGuidePending = true;
    private static boolean backGuideDismissed;

    /**
     * True while today's extra task is to be told in the task and whisper check dialogs; set when
     * the check-in status names today, cleared once the task dialog has shown it.
     */
    private static boolean extraContentShown;

    /**
     * Both getters read the same field, so whatever clears it for the task dialog clears it for
     * the whisper dialog too.
     */
    public static boolean isTaskExtraContentVisible() {
        return extraContentShown;
    }

    public static boolean isWhisperExtraContentVisible() {
        return extraContentShown;
    }

    public static void setExtraContentShown(boolean shown) {
        extraContentShown = shown;
    }

    /** The image picker clears this on back press. */
    private static boolean imagePicking;

    /**
     * True only while still pending and not yet finished; e.g. after setChatGuideFinished(true) it
     * stays false even if setNeedsChatGuide(true) is called again.
     */
    public static boolean needsChatGuide() {
        return chatGuidePending && !chatGuideFinished;
    }

    public static void setNeedsChatGuide(boolean needs) {
        chatGuidePending = needs;
    }

    public static void setChatGuideFinished(boolean finished) {
        chatGuideFinished = finished;
    }

    /**
     * Same rule as the chat guide: a dismissal wins over a later setShouldShowBackGuide(true).
     */
    public static boolean shouldShowBackGuide() {
        return backGuidePending && !backGuideDismissed;
    }

    public static void setShouldShowBackGuide(boolean show) {
        backGuidePending = show;
    }

    public static void setBackGuideDismissed(boolean dismissed) {
        backGuideDismissed = dismissed;
    }

    public static void setImagePicking(boolean picking) {
        imagePicking = picking;
    }

    /**
     * The album screen's one-shot guides: the upload guide is offered once per process; tapping it
     * arms the back guide, which is then offered once.
     */
    private static boolean albumUploadGuidePending = true;
    private static boolean albumBackGuidePending;
    private static boolean albumBackGuideShown;
    private static boolean albumBackGuideDone;

    public static boolean isAlbumUploadGuidePending() {
        return albumUploadGuidePending;
    }

    public static void setAlbumUploadGuidePending(boolean pending) {
        albumUploadGuidePending = pending;
    }

    /**
     * Armed by setAlbumBackGuidePending(true) and turned off for good by
     * setAlbumBackGuideShown(true).
     */
    public static boolean isAlbumBackGuidePending() {
        return albumBackGuidePending && !albumBackGuideShown;
    }

    public static void setAlbumBackGuidePending(boolean pending) {
        albumBackGuidePending = pending;
    }

    public static void setAlbumBackGuideShown(boolean shown) {
        albumBackGuideShown = shown;
    }

    public static void setAlbumBackGuideDone(boolean done) {
        albumBackGuideDone = done;
    }

    public static boolean isMainProcessForeground() {
        return mainProcessForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static long getForegroundStartTime() {
        return foregroundStartTime;
    }

    public static boolean isLoadActivityPaused() {
        return loadActivityPaused;
    }

    public static void setLoadActivityPaused(boolean paused) {
        loadActivityPaused = paused;
    }

    /**
     * May return a paused or destroyed activity, or null before the first resume.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Started minus stopped activities. Example: A starts (0→1, app foreground), B starts
            // (1→2), A stops (2→1), B stops (1→0, app background).
            private int activityStartCount = 0;

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                super.onActivityStarted(activity);
                // Only the 0→1 transition counts as coming to the foreground and records its start
                // time.
                if (activityStartCount == 0) {
                    foreground = true;
                    foregroundStartTime = System.currentTimeMillis();
                    onAppForeground();
                } else {
                    foreground = false;
                }
                activityStartCount++;
            }

            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                super.onActivityResumed(activity);
                // Each resume overwrites the current activity, and then schedules a delayed
                // check-in status check.
                currentActivity = activity;
                if (activity instanceof MainActivity) {
                    mainActivityVisible = true;
                }
                // 给某些已经在前台的Activity来一次检测
                onActivityResumedCheck();
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                super.onActivityPaused(activity);
                // A pause of any other activity resets this to false.
                loadActivityPaused = activity instanceof LoadActivity;
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
                super.onActivityStopped(activity);
                foreground = false;
                activityStartCount--;
                // Only the 1→0 transition counts as going to the background.
                if (activityStartCount == 0) {
                    onAppBackground();
                }
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                super.onActivityDestroyed(activity);
                // Only destroying a MainActivity clears the flag; other activities leave it as it
                // is.
                if (activity instanceof MainActivity) {
                    mainActivityVisible = false;
                }
            }
        });
    }

    /**
     * Runs on each 0→1 start transition. The check-in refresh needs a live MainActivity; the
     * device post, notify event and active-time update need the persisted login flag.
     */
    private void onAppForeground() {
        mainProcessForeground = true;

        // 刷新打卡模块通知状态和数据
        if (mainActivityVisible) {
            scheduleRefreshChallengeStatus();
        }

        // 开启打卡提醒
        if (persistence.isLoggedin()) {
            GtuiPushUtil.postDevice(4);
            EventBus.getDefault().post(new ChallengeNotifyEvent());

            long localCurrentTimeMillis = System.currentTimeMillis();
            // The stored time moves only after more than an hour (3,600,000 ms); e.g. stored at t
            // and now t+30 min leaves it, now t+65 min replaces it.
            if (localCurrentTimeMillis - getPersistence().getLastActiveTime() > 60 * 60 * 1000) {
                getPersistence().setLastActiveTime(localCurrentTimeMillis);
            }
        }
        // The customer-service connection is closed while in the foreground and opened again by
        // onAppBackground.
        MeiqiaHelper.disconnectMeiqia();
    }

    private void onAppBackground() {
        mainProcessForeground = false;
        MeiqiaHelper.connectMeiqia();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void onActivityResumedCheck() {
        scheduleRefreshChallengeStatus();
    }

    /**
     * Refreshes 1 s later on the main thread, only while the main process is foreground and
     * MainActivity alive. Each call posts its own runnable; earlier ones are not removed.
     */
    private void scheduleRefreshChallengeStatus() {
        try {
            if (isMainProcessForeground() && mainActivityVisible) {
                getHandler().postDelayed(App.this::refreshChallengeStatus, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot 0 of the stored notify statuses feeds the today-task check and slot 3 the
     * tomorrow-notice check.
     */
    private void refreshChallengeStatus() {
                try {
            checkTodayExtraTask(LNSPUtils.getChallengeNotifyDate2Status(0));
            checkTomorrowNotice(LNSPUtils.getChallengeNotifyDate2Status(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Scans running processes for this pid; if none matches, it returns "" and both process checks
     * below are false, so onCreate runs only the shared steps.
     */
    private String getCurrentProcessName() {

        int pid = android.os.Process.myPid();

        String processName = "";

        ActivityManager manager = (ActivityManager)App.this.getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {

                processName = process.processName;

            }
        }
        return processName;
    }

    private boolean isMainProcess() {
        return getCurrentProcessName().equals(getPackageName());
    }
    /**
     * The game process is the package name with the ":lncocos" suffix.
     */
    private boolean isLnCocosProcess() {
        return getCurrentProcessName().equals(getPackageName()+":lncocos");
    }

    /**
     * On every main-process start, each skin file is deleted at the loader's path and copied again
     * from assets, then the skin manager is set up with the loader and view inflaters.
     */
    private void initSkins() {
        CustomSDCardLoader customSDCardLoader = new CustomSDCardLoader();
        String[] s = {"boy.skin", "girl.skin",};
        for (String skinName : s) {
            String destinationPath = customSDCardLoader.getPath(this, skinName);
            FileUtils.deleteFile(destinationPath);
            FileUtils.copyFormAssets(skinName, destinationPath);
        }
        // 未加载到皮肤时按性别加载默认皮肤
        Object o = SkinCompatManager.init(this)
                .addStrategy(customSDCardLoader)
                .addInflater(new skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater())
                .addInflater(new skin.support.app.SkinAppCompatViewInflater())
                .addInflater(new skin.support.design.app.SkinMaterialViewInflater())
                .addInflater(new skin.support.constraint.app.SkinConstraintViewInflater())
                .addInflater(new skin.support.app.SkinCardViewInflater())
                .loadSkin();
        // loadSkin() returning null means no saved skin was restored, so a default is chosen by
        // gender.
        if (o == null) {
            // Gender 1 gets "boy.skin"; any other value, 0 included, gets "girl.skin".
            if (getPersistence().userGender() == 1) {
                SkinCompatManager.getInstance().loadSkin("boy.skin", Integer.MAX_VALUE);
            }else {
                SkinCompatManager.getInstance().loadSkin("girl.skin", Integer.MAX_VALUE);

            }
        }
    }

    /**
     * Runs on the main thread: login tracking first, then the user graph for the event's userId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        LoginTrackClient.INSTANCE.login(loginEvent.getUserId());
        initUserComponent(loginEvent.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        logout();
    }

    /**
     * 明日预告处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTryShowTomorrowPreNoticeEvent(ResumeEvent event) {
        try {
            if (isMainProcessForeground() && mainActivityVisible) {
                getHandler().postDelayed(App.this::refreshTomorrowNotice, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTomorrowNotice() {
        try {
            checkTomorrowNotice(LNSPUtils.getChallengeNotifyDate2Status(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the full check-in refresh: both the today-task and the tomorrow-notice check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChallengeNotifyXEvent(ChallengeDateEvent e) {
        try {
            scheduleRefreshChallengeStatus();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * POSTING mode runs this on the poster's thread, with priority 5 ahead of lower-priority
     * subscribers, and it reads currentActivity as of that moment.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 5)
    public void onCinemaOneStatusEvent(CinemaAckEvent event) {
        try {
            int status = event.getStatus();
            int uid = event.getVideoId();
            int sender = event.getRecordId();
            // Status 0 or a non-positive id ends it; e.g. status 1 with videoId 12 and recordId 0
            // shows nothing.
            if (status == 0 || uid <= 0 || sender <= 0) {
                return;
            }
            if (currentActivity == null || currentActivity.isDestroyed()) {
                return;
            }
            if (!(currentActivity instanceof FragmentActivity)) {
                return;
            }
            TwoChoicesDialog.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "oneHeartFilm", "提示", "另一半仍在观影中，是否加入一起观看", "取消", "加入观看", false,
                    (alertWindowName, optional) -> openOneHeartFilm(uid, sender, alertWindowName, optional));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only option 1 (the second button, "加入观看") opens the joint viewing, on the activity that is
     * current when the choice is made.
     */
    private void openOneHeartFilm(int uid, int sender, String alertWindowName, int optional) {
        if (1 == optional) {
            RongChatActivity.startJoinFilm(currentActivity, uid, sender);
        }
    }

    /**
     * A saved widget config restarts the refresh timer when the main process starts.
     */
    private void restoreFavWidget() {
        if (LNSPUtils.getFavAppWidgetInfo() != null) {
            startFavWidgetTimer();
        }
    }

    /**
     * Interval(0, 1 s) fires at once and then every second on RxJava's computation scheduler;
     * there is no error consumer, so errors reach the RxJava error handler.
     */
    public void startFavWidgetTimer() {
        try {
            if (!favWidgetTimerRunning) {
                favWidgetTimerRunning = true;
                favWidgetTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribe(this::updateFavWidget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the ids of the favorites widget provider by class name; once no widget is placed,
     * the timer stops itself and needs startFavWidgetTimer to run again.
     */
    private void updateFavWidget(Long t) throws Exception {
        ComponentName favWidget = new ComponentName(getPackageName(), "com.dratevan.dev.ui.favorite.FavAppWidgetProvider");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(favWidget);
        if (widgetIds != null && widgetIds.length >= 1) {
            FavAppWidgetUpdater.INSTANCE.updateWidgets(this, appWidgetManager, widgetIds, LNSPUtils.getFavAppWidgetInfo());
        } else {
            // 当前没有有效的小部件可用，停止计时器
            this.stopFavWidgetTimer();
        }
    }

    /**
     * The running flag is cleared first, so a later start always subscribes again.
     */
    public void stopFavWidgetTimer() {
        try {
            favWidgetTimerRunning = false;
            if (favWidgetTimer != null) {
                favWidgetTimer.dispose();
                favWidgetTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by string against today's int; e.g. today 7 matches "7" but not "07". The date is
     * saved before the dialog is tried, so a day with no usable activity skips the dialog for that
     * day.
     */
    private void checkTodayExtraTask(String hasExtraTask) {
        int intToday = DateUtils.getIntToday();
        if (("" + intToday).equals(hasExtraTask)) {
            extraContentShown = true;
            // Cannot throw, since the string just equalled the decimal form of an int.
            int i = Integer.parseInt(hasExtraTask);
            if (i != LNSPUtils.getCurrentExtraTaskShowedDate()) {
                LNSPUtils.setCurrentExtraTaskShowedDate(i);
                showCheckTaskDialog();
            }
        }
    }

    private void showCheckTaskDialog() {
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        if (!(currentActivity instanceof FragmentActivity)) {
            return;
        }

        new TaskCheckDialog().show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "LNCheckTaskDialog");
    }

    public void setCheckDialogBlocked(boolean checkDialogBlocked) {
        this.checkDialogBlocked = checkDialogBlocked;
    }

    /**
     * Works only once per matching day. On LNCheckActivity, RongChatActivity or while blocked, it
     * returns without saving the date, so a later refresh can still show it.
     */
    private void checkTomorrowNotice(String tomorrowContent) {
        int intToday = DateUtils.getIntToday();
        if (("" + intToday).equals(tomorrowContent)) {
            int i = Integer.parseInt(tomorrowContent);
            if (i != LNSPUtils.getTomorrowPreNoticeShowedDate()) {
                if (currentActivity instanceof LNCheckActivity || currentActivity instanceof RongChatActivity) {
                    return;
                }
                if (checkDialogBlocked || checkTaskBlocked) {
                    return;
                }
                LNSPUtils.setTomorrowPreNoticeShowedDate(i);
                try {
                    fetchCheckChallengeInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The request is asynchronous; both handlers reach the show methods, which check
     * currentActivity again since it may have changed meanwhile.
     */
    private void fetchCheckChallengeInfo() {
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        if (!(currentActivity instanceof FragmentActivity)) {
            return;
        }
        CheckChallengeApi.getCheckChallengeInfo().subscribe(this::handleChallengeInfo, this::handleChallengeError);
    }

    /**
     * A max count of 150 or more shows the finish dialog; 149, or missing challenge or count data,
     * shows the ad dialog.
     */
    private void handleChallengeInfo(CheckChallengeInfo checkChallengeInfo) throws Exception {
        boolean needZOrda = false;
        CheckChallengeInfo.ChallengeInfo challengeInfo = checkChallengeInfo.getChallengeInfo();
        if (challengeInfo != null) {
            CheckChallengeInfo.CountInfo count = challengeInfo.getCount();
            if (count != null) {
                int maxCount = count.getMaxCount();
                needZOrda = maxCount >= 150;
            }
        }
        if (needZOrda) {
            showCheckFinishDialog();
        } else {
            showCheckFinishAdDialog();
        }
    }

    /**
     * A failed request also falls back to the ad dialog.
     */
    private void handleChallengeError(Throwable e) throws Exception {
        showCheckFinishAdDialog();
    }

    private void showCheckFinishAdDialog() {
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        if (!(currentActivity instanceof FragmentActivity)) {
            return;
        }
        new AdRewardDialog().show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "LNCheckFinishAdDialog");
    }

    private void showCheckFinishDialog() {
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return;
        }
        if (!(currentActivity instanceof FragmentActivity)) {
            return;
        }
        new CheckFinishDialog().show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "LNCheckFinishDialog");
    }

    public void setCheckTaskBlocked(boolean checkTaskBlocked) {
        this.checkTaskBlocked = checkTaskBlocked;
    }

    public boolean isCheckTaskBlocked() {
        return checkTaskBlocked;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Logs every error, unwraps an UndeliverableException once, then drops network, IO and
     * interrupt errors and hands NPE, IllegalArgumentException and IllegalStateException to the
     * current thread's uncaught handler.
     */
    private static void handleRxError(Throwable e) throws Exception {
        Timber.e(e);
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        if ((e instanceof retrofit2.HttpException)) {
            // Fine, irrelevant network problem or API that throws on cancellation
            return;
        }
        if (e instanceof IOException) {
            // Fine, some IO problem with the request, loading problem
            return;
        }
        if (e instanceof InterruptedException) {
            // Fine, some blocking code was interrupted by a dispose call
            return;
        }
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            // That's likely a bug in the application
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), e);
            return;
        }
        if (e instanceof IllegalStateException) {
            // That's a bug in RxJava or in a custom operator
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), e);
            return;
        }
        // Any other type is only logged at debug level.
        Timber.d("Undeliverable exception received, not sure what to do");
        Timber.d(e);
    }
}
