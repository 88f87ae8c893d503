/*
 * Hosts a web page in a WebView and connects it to native features. onCreate reads the intent
 * extras, loads the URL and wires page, JavaScript and pull-to-refresh callbacks back into this
 * activity. Page lifecycle callbacks switch between the web layout and the error page, and after
 * each finished load the title-bar buttons are rebuilt from the share and menu info the page
 * reports. EventBus handlers carry reward-video, face-liveness and cinema results back to the page
 * through the shared webView field. For the couple-theater page the activity can also register
 * itself as a DLNA media renderer through the Cling UPnP service, bound when the cinema ack is not
 * ready or does not arrive within two seconds.
 */
package com.dratevan.dev.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CinemaAckEvent;
import com.dratevan.dev.event.FilmPlayEvent;
import com.dratevan.dev.event.NoticeEvent;
import com.dratevan.dev.event.RewardResultEvent;
import com.dratevan.dev.event.RewardVideoEvent;
import com.dratevan.dev.event.FaceLivenessEvent;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.cache.CommonCacheStore;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.MenuActionType;
import com.dratevan.dev.persistence.type.MenuInfoType;
import com.dratevan.dev.persistence.type.ShareInfoArgs;
import com.dratevan.dev.persistence.type.ShareInfoType;
import com.dratevan.dev.icon.AssetImageMapper;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.image.BitmapSaver;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.reward.AdSlotConfig;
import com.dratevan.dev.reward.RewardAdConfig;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.film.CinemaHeartBeatManager;
import com.dratevan.dev.ui.film.dlna.AudioRenderingControl;
import com.dratevan.dev.ui.film.dlna.FilmRendererNoMediaPresent;
import com.dratevan.dev.ui.film.dlna.FilmRendererStateMachine;
import com.dratevan.dev.ui.film.dlna.ZxtConnectionManagerService;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImageUploader;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.view.DiDiWebView;
import com.dratevan.dev.ui.view.WebViewTextInputBox;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.ui.widget.eggshell.AnimatedSvgView;
import com.dratevan.dev.ui.widget.eggshell.GAStudioPath;
import com.dratevan.dev.ui.widget.eggshell.GameBirdSurfaceView;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.UserDatabase;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.fourthline.cling.model.DefaultServiceManager;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.avtransport.impl.AVTransportService;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handler.Callback receives messages from the comment input box, PageLoadListener receives page
 * lifecycle and title events from the custom WebView, and OnRefreshListener receives
 * pull-to-refresh.
 */
public class WebViewActivity extends BaseSwipeActivity implements Handler.Callback ,HasUserInjection,
        DiDiWebView.PageLoadListener, SwipeRefreshLoadLayout.OnRefreshListener {
    /**
     * Preference file and keys used by the game-over listener in onCreate; LevelLast holds the
     * latest score and LevelTop the best one.
     */
    public static final String PREF_GAME_BIRD_SETTINGS = "GameBird_Settings";
    public static final String KEY_LEVEL_LAST = "LevelLast";
    public static final String KEY_LEVEL_TOP = "LevelTop";
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final String EXTRA_FROM_WHISPER = "from_whisper";
    /**
     * Public and non-final because onDestroy sets it to null after destroying it; callers such as
     * onRewardVideoEvent check for null before use.
     */
    public DiDiWebView webView;
    public SwipeRefreshLoadLayout refreshLayout;
    /**
     * Pending single-Uri file chooser callback; onActivityResult delivers to it at most once and
     * then clears it.
     */
    public ValueCallback<Uri> filePathCallback;

    /**
     * Pending multi-Uri file chooser callback; it is only used when the single-Uri callback is not
     * set or the result has no intent.
     */
    public ValueCallback<Uri[]> filePathsCallback;

    @Inject
    UserDatabase userDatabase;

    @Inject
    UserPreferences persistenceManager;

    /**
     * Returns the injected user database.
     */
    public UserDatabase onAlbumReset() {
        return userDatabase;
    }

    public UserPreferences getPersistenceManager() {
        return persistenceManager;
    }

    /**
     * Read from EXTRA_FROM_WHISPER only for the couple-theater page, so it stays true elsewhere;
     * when false, a NoticeEvent finishes the activity and onResume opens the chat screen after
     * DLNA starts.
     */
    private boolean fromWhisper = true;

    private String pageTitle;
    private BackableActionBar titleBar;

    public static final int RESULT_OK_CODE = 1;

    /**
     * Flag passed to every comment input box created from the JavaScript callback.
     */
    private static final int DEFAULT_FLAG = 0;
    /**
     * Request codes checked in onActivityResult; REQUEST_PICK_IMAGE is the one openImageChooser
     * starts with.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_PICK_IMAGE = 3;
    private RelativeLayout bottomLayout;
    private ViewFlipper viewFlipper;
    private WebViewTextInputBox resultPanel;
    private LinearLayout errorPageLayout;
    private FrameLayout webLayout;

    private Handler handler;
    private AnimatedSvgView svgView;
    /**
     * 49 dp converted to pixels in onCreate; it is used as the starting horizontal offset of the
     * SVG view.
     */
    private float bottomOffset;

    /**
     * Set only by a cinema ack that names a record and a video with a usable status; read through
     * isCinemaReady().
     */
    private boolean isCinemaReady;
    private RewardVideoAdapter rewardAdHelper;
    private boolean isCoupleTheater; // 是否是情侣剧场
    private boolean isBreakUp; // 是否是修罗场

    /**
     * Set to true each time a page finishes loading.
     */
    protected boolean needsMenuRefresh = false;

    /**
     * Read from the "isFullScreen" extra; when true no title bar is created, so the menu callbacks
     * add no buttons.
     */
    boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isFullScreen = intent.getBooleanExtra("isFullScreen", false);
        // Full-screen mode hides the support action bar and sets FLAG_FULLSCREEN; otherwise the
        // title bar is created now so onTitleReceived and onPageStarted2 can write to it.
        if (isFullScreen) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            titleBar = new BackableActionBar(this);
        }

        setContentView(R.layout.webview_activity);
        // Registered before any view setup and unregistered in onDestroy, so every @Subscribe
        // handler below is live for the whole visible life of the activity.
        EventBus.getDefault().register(this);
        // Messages from the comment box arrive here through handleMessage on the main thread; the
        // same handler also schedules bindTask.
        handler = new Handler(this);

        errorPageLayout = (LinearLayout) findViewById(R.id.error_page);
        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        errorPageLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);

        bottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                49, this.getResources().getDisplayMetrics());

        svgView = (AnimatedSvgView) findViewById(R.id.animated_svg_view);
        // The SVG origin is half the screen width, centered horizontally at the top.
        svgView.setOrigin(DeviceInfoUtil.getWidth(App.getInstance()) / 2, 0);
        bottomLayout = (RelativeLayout) this.findViewById(R.id.bottom_layout);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);

        LinearLayout gameViewLayout = (LinearLayout) findViewById(R.id.game_view);
        // On game over the last score is always stored, and the top score only when beaten. For
        // example, with a stored top of 12, a score of 15 writes 15 to both keys, while a score of
        // 9 only updates LevelLast.
        GameBirdSurfaceView gameView = new GameBirdSurfaceView(this, new GameBirdSurfaceView.GameOverListener() {
            @Override
            public void onGameOver(int score) {
                SharedPreferences sharedPreferences = getSharedPreferences(
                        PREF_GAME_BIRD_SETTINGS, Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt(KEY_LEVEL_LAST, score).apply();
                int oldScore = sharedPreferences.getInt(KEY_LEVEL_TOP, 0);
                if (score > oldScore) {
                    sharedPreferences.edit().putInt(KEY_LEVEL_TOP, score).apply();
                }
            }
        });
        gameViewLayout.addView(gameView);

        webView = (DiDiWebView) this.findViewById(R.id.webview);
        webView.setPageLoadListener(this);
        // The page asks for a text input through JavaScript. Each call builds a new input box,
        // replaces whatever the flipper held, shows it and focuses the field. The typed text later
        // comes back through handleMessage.
        webView.setWebviewJsListener(new DiDiWebView.WebViewJsListener() {
            @Override
            public void onJsCallback(String hint, boolean isComment) {
                //show the comment panel
                bottomLayout.setVisibility(View.VISIBLE);
                resultPanel = new WebViewTextInputBox(WebViewActivity.this, bottomLayout, handler, DEFAULT_FLAG);
                resultPanel.setHint(hint, isComment);
                viewFlipper.removeAllViews();
                viewFlipper.addView(resultPanel.getView(), 0);
                viewFlipper.setDisplayedChild(0);
                resultPanel.refocusInput();
            }
        });

        refreshLayout = (SwipeRefreshLoadLayout) this.findViewById(R.id
                .ptr_webview);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        // Pull-to-refresh gestures are disabled. The layout is still used as a loading spinner
        // through setRefreshing.
        refreshLayout.setEnabled(false);
        // Also calls webView.reload() through setRefreshing before any URL is loaded below.
        setRefreshing(true);

        pageTitle = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // The reward-video helper only exists for the two lottery page paths. For any other URL it
        // stays null, and fetchRewardAd returns null.
        if (!TextUtils.isEmpty(url) && (url.contains("mall/card_lottery/page/index/") || url.contains("kiwi/dailyRaffle/"))) {
            AdSlotConfig rewardVideoSlot = new AdSlotConfig("YOUR_AD_SLOT_ID", 1);
            HashMap<String, RewardAdConfig> rewardAdConfigs = new HashMap<>();
            rewardAdConfigs.put("-1", new RewardAdConfig(rewardVideoSlot, null));
            rewardAdHelper = new RewardVideoAdapter(this, 1, rewardAdConfigs);
        }

        // Both flags are plain substring checks on the URL; a null or empty URL leaves both false.
        isCoupleTheater = !TextUtils.isEmpty(url) && url.contains("lovenote/coupleThreater");
        isBreakUp = !TextUtils.isEmpty(url) && url.contains("lovenote/breakUp");
        // For the couple theater the window is hardware accelerated, a heartbeat sync is requested
        // and bindTask is scheduled for 2000 ms later. If no CinemaAckEvent cancels it first, the
        // UPnP renderer gets bound.
        if (isCoupleTheater) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fromWhisper = getIntent().getBooleanExtra(EXTRA_FROM_WHISPER, true);
            CinemaHeartBeatManager.SINGLETON.sendSyncRequest();
            handler.postDelayed(bindTask, 2000);
        }
        // Authentication handling in the WebView defaults to on unless the intent passes
        // "enableAuth" as false.
        boolean isEnableAuth = getIntent().getBooleanExtra("enableAuth", true);
        webView.setEnableAuth(isEnableAuth);
        // With no "url" extra nothing is loaded, and the page stays on the spinner started above.
        if (url != null) {
            webView.loadUrl(url);
        }
        // With a density of 3.0 the 49 dp offset is 147 px, so the SVG starts shifted that far to
        // the right.
        svgView.setTranslationX(bottomOffset);
        svgView.setGlyphStrings(GAStudioPath.STUDIO_PATH);
        svgView.setFillPaints(getResources().getColor(R.color.bg_gray));
        int boyColor = getResources().getColor(R.color.topbar_boy);
        int boyAlphaColor = getResources().getColor(R.color.register_tv);
        int[] tracColor = new int[]{boyColor, boyColor};
        int[] tracResidueColor = new int[]{boyAlphaColor, boyAlphaColor};
        svgView.setTraceColors(tracColor);
        svgView.setTraceResidueColors(tracResidueColor);
        // When the SVG reaches state 2, it slides to translationY 0 over 3000 ms with a
        // decelerating curve.
        svgView.setOnStateChangeListener(new AnimatedSvgView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 2) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    DecelerateInterpolator interpolator = new DecelerateInterpolator();
                    ObjectAnimator down = ObjectAnimator.ofFloat(svgView, "translationY", 0);
                    down.setInterpolator(interpolator);
                    animatorSet.setDuration(3000).playTogether(down);
                    animatorSet.start();

                }
            }
        });
    }

    @Override
    public void setupImmersionBar() {
        // Full-screen pages get a transparent status bar with light icons that fits system
        // windows; other pages keep the base class setup.
        if (getIntent().getBooleanExtra("isFullScreen", false)) {
            getImmersionBar().statusBarDarkFont(false)
                    .transparentStatusBar().fitsSystemWindows(true)
                    .init();
        } else {
            super.setupImmersionBar();
        }
    }

    /**
     * Requests reward-video content only when the helper was created in onCreate. The subscription
     * is added to the activity's disposables, and both its success and error handlers do nothing.
     * The returned helper may be null.
     */
    public RewardVideoAdapter fetchRewardAd() {
        if (rewardAdHelper != null) {
            getDisposables().add(AdApi.getAppRewardVideo()
                    .subscribe(WebViewActivity::onRewardAdLoaded, WebViewActivity::onRewardError));
        }
        return rewardAdHelper;
    }

    public void postRewardVideo() {
        // Posts the reward-video report. As with fetchRewardAd, the results are discarded.
        getDisposables().add(AdApi.postAppRewardVideo("bytedance")
                .subscribe(WebViewActivity::onRewardPosted, WebViewActivity::onRewardError));
    }

    /**
     * Forwards the reward result to the page. SUCCESS calls the page's success callback; any other
     * state calls its failure callback and shows a toast. Nothing happens once webView has been
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoEvent(RewardResultEvent event) {
        try {
            RewardVideoEvent.RewardState state = event.getState();
            if (webView != null) {
                if (state == RewardVideoEvent.RewardState.SUCCESS) {
                    webView.callSuccess("adPlaySucc");
                } else {
                    webView.callFailure("adPlayFail");
                    ToastHelper.show("操作太频繁，请稍后再试哦~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceLivenessEvent(FaceLivenessEvent event) {
        try {
            String filePath = event.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                AnyItemType item = new AnyItemType(0, 0, 0, filePath, "");
                List<AnyItemType> itemTypes = new ArrayList<>();
                itemTypes.add(item);
                getDisposables().add(ImageUploader.upload(itemTypes)
                        .map(WebViewActivity::buildImageDictionary)
                        .compose(RxSchedulers2.withLoading(WebViewActivity.this,"上传中..."))
                        .subscribe(this::sendToWebView,this::onFaceLivenessError));
            } else {
                webView.sendFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first uploaded image is used. A null or empty list yields an empty dictionary,
     * which is still sent as a success.
     */
    private static Dictionary buildImageDictionary(List<UploadedImage> imageList) throws Exception {
        Dictionary result = new Hashtable();
        if (imageList != null && imageList.size() > 0) {
            UploadedImage image = imageList.get(0);
            result.put("url", image.getPath());
        }
        return result;
    }
    private void sendToWebView(Dictionary result) throws Exception {
        webView.sendSuccessResult(result);
    }
    private void onFaceLivenessError(Throwable throwable) throws Exception  {
        webView.sendFailure();
    }
    /**
     * These three handlers are deliberately empty, so the results and errors of the reward API
     * calls are ignored.
     */
    private static void onRewardAdLoaded(AdContent ad) throws Exception {
    }

    private static void onRewardPosted(BaseContent ad) throws Exception {
    }

    private static void onRewardError(Throwable throwable) throws Exception {
    }

    /**
     * Scheduled in onCreate and removed by a cinema ack or onDestroy; if it runs, it binds the
     * UPnP service.
     */
    private Runnable bindTask = () -> onBindTimeout();

    private void onBindTimeout() {
        bindUpnpService();
    }

    /**
     * Uses POSTING mode because EventBus allows cancelEventDelivery only from a handler running in
     * the posting thread. Priority 25 lets this handler see the ack before lower-priority
     * subscribers and stop it from reaching them, but only for the couple-theater page.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 25)
    public void onCinemaOneStatusEvent(CinemaAckEvent event) {
        try {
            if (isCoupleTheater) {
                // Any ack, ready or not, cancels the two-second fallback bind.
                handler.removeCallbacks(bindTask);
                EventBus.getDefault().cancelEventDelivery(event);

                int status = event.getStatus();
                int recordId = event.getRecordId();
                int videoId = event.getVideoId();
                // Ready means the status is neither 0 nor 4 and the ack names both a record and a
                // video. For example, status 1 with record 30 and video 54 is ready. Status 1 with
                // record 0 falls through and binds the renderer.
                if (status != 0 &&
                        status != 4 &&
                        recordId > 0
                        && videoId > 0) {
                    isCinemaReady = true;
                } else {
                    bindUpnpService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCinemaReady() {
        return isCinemaReady;
    }

    /**
     * Marks the menu as needing a refresh and stops the spinner. After 200 ms it asks the page for
     * its share and menu info through JavaScript, and 100 ms later invalidates the options menu.
     * onPrepareOptionsMenu then rebuilds the buttons from what the page has reported. Both delays
     * run on the main looper.
     */
    @Override
    public void onPageFinished2(String view, String url) {
        needsMenuRefresh = true;
        setRefreshing(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.callJs("getShareInfo");
                    webView.callJs("getMenuInfo");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidateOptionsMenu();
                    }
                }, 100);

            }
        }, 200);


    }

    @Override
    public void onTitleReceived(String title) {
        // Empty titles, and titles that are just an http or https address, are replaced with a
        // fixed app title.
        if (TextUtils.isEmpty(title) || title.startsWith("http://")
                || title.startsWith("https://")) {
            title = "恋爱记";
        }
        if (titleBar != null) {
            titleBar.setCenterTitleText(title);
        }
    }

    /**
     * Each new page hides the error view, shows a loading title, and chooses a layout algorithm by
     * host. If the host ends with any entry in the cached webview_scale_list, the page gets
     * NARROW_COLUMNS with a wide viewport. Otherwise it gets NORMAL.
     */
    @Override
    public void onPageStarted2(String url) {
        try {
            errorPageLayout.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            if (titleBar != null) {
                titleBar.setCenterTitleText("加载中…");
            }
            URI uri = new URI(url);
            String hostString = uri.getHost();
            // The list comes from the cached discover config JSON parsed with Gson. When there is
            // no cache, no list or no match, control falls through to the NORMAL setting.
            CommonCache commonCache = CommonCacheStore.getCache(CacheType.FindCacheType);
            if (commonCache != null) {
                Discover4dot4CallBack callBack = new Gson().fromJson(commonCache.getGson(),
                        Discover4dot4CallBack.class);
                if (callBack != null && callBack.getWebview_scale_list() != null) {
                    List<String> alloseeList = callBack.getWebview_scale_list();
                    boolean isMatch = false;
                    for (String alloseeData : alloseeList) {
                        // Suffix match: a host "m.example.com" matches the entry "example.com" and
                        // stops the loop.
                        if (hostString.endsWith(alloseeData)) {
                            isMatch = true;
                            break;
                        }
                    }
                    if (isMatch) {
                        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                        webView.getSettings().setUseWideViewPort(true);
                        // Returns early so the NORMAL setting below does not overwrite the
                        // narrow-column choice.
                        return;
                    }
                }
            }
            // Any exception, such as an unparsable URL, is swallowed, and the settings keep
            // whatever they had.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // Loading stops and the body is blanked through a javascript: URL, then the error layout
        // replaces the web layout and the SVG animation is reset.
        view.stopLoading();
        view.loadUrl("javascript:document.body.innerHTML=\"" + "" + "\"");
        errorPageLayout.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.GONE);
        svgView.reset();
    }

    /**
     * 下拉刷新触发的操作
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * true reloads the page and shows the spinner; false only hides the spinner.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            webView.reload();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the WebView's history first, reloading and showing the spinner before going back.
        // With no history, the activity closes, except on the break-up page, where back is
        // ignored.
        if (webView.canGoBack()) {
            setRefreshing(true);
            webView.goBack();
        } else {
            if (!isBreakUp){
                super.onBackPressed();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In full-screen mode no title bar exists, so nothing is added. Otherwise the bar is
        // created lazily and gets the intent title if there is one.
        super.onCreateOptionsMenu(menu);
        if (!isFullScreen) {
            if (titleBar == null) {
                titleBar = new BackableActionBar(this);
                if (StringUtil.isNotEmpty(pageTitle)) {
                    titleBar.setCenterTitleText(pageTitle);
                }
            }
            titleBar.restoreDefaultStyle();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the title-bar buttons each time the menu is invalidated. Total share info wins
        // and shows only a share icon. Otherwise the menu info decides: if it is missing, or says
        // hasMore without a text action, a feedback icon (couple theater) or a more icon is added.
        // A text action becomes right-side text, and each action with both an icon and a URL
        // becomes an icon button.
        super.onPrepareOptionsMenu(menu);
        if (titleBar != null) {
            titleBar.clearIconButtons();
            titleBar.hideRightText();

            ShareInfoType shareInfoType = webView.getTotalShareInfo();
            if (shareInfoType != null) {
                titleBar.addIconButton(R.drawable.common_btn_share, view -> shareInfo(shareInfoType, view));
            } else {
                MenuInfoType menuInfoType = webView.getMenuInfo();
                if (menuInfoType == null || (menuInfoType.getHasMore() && menuInfoType.getText_action() == null)) {
                    if (isCoupleTheater) {
                        titleBar.addIconButton(R.drawable.common_btn_feedback, view -> onFeedbackClick(view));
                    } else {
                        titleBar.addIconButton(R.drawable.common_btn_more, view -> onMoreClick(view));
                    }
                }

                if (menuInfoType != null) {
                    if (menuInfoType.getText_action() != null) {
                        titleBar.setRightText(menuInfoType.getText_action().getTitle(),
                                view -> openMenuLink(menuInfoType, view));
                    } else {
                        // For example, menu info with hasMore true, no text action and two actions
                        // that have icons and URLs yields the more icon plus two action icons.
                        for (MenuActionType actionType : menuInfoType.getActions()) {
                            if (StringUtil.isNotEmpty(actionType.getIcon()) &&
                                    StringUtil.isNotEmpty(actionType.getUrl())) {
                                titleBar.addIconButton(AssetImageMapper.getIconResource(actionType.getIcon()),
                                        view -> openMenuAction(actionType, view));
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shares to the first platform listed in the args, and only when args and a platform list
     * exist. The tracking event fires either way.
     */
    private void shareInfo(ShareInfoType shareInfoType, View v) {
        if (shareInfoType.getArgs() != null && shareInfoType.getArgs().getPlatform() != null) {
            ShareInfoArgs args = shareInfoType.getArgs();
            ShareContent.LinkShareData shareData = new ShareContent.LinkShareData(args.getTitle(), args.getContent(),
                    args.getImageUrl(), args.getUrl(), null, "");
            ShareHelper.Companion.share(this, shareData, Platform.fromValue(args.getPlatform().get(0)), ShareHelper.Companion.getDummyShareListener());
        }
        EventTracker.INSTANCE.track("6_challenge_story_share");
    }

    private void onFeedbackClick(View v) {
        openFeedback();
    }

    private void onMoreClick(View v) {
        showShareMenu(v);
    }

    private void openMenuLink(MenuInfoType menuInfoType, View v) {
        new UrlUtils().openUrl(menuInfoType.getText_action().getUrl(), this);
    }

    private void openMenuAction(MenuActionType menuActionType, View v) {
        new UrlUtils().openUrl(menuActionType.getUrl(), this);
    }

    ShareMenu shareDialog;

    /**
     * Opens the share menu built from the page's current share info. The JavaScript request runs
     * before the menu is built, but the menu uses whatever getShareinfo returns at this moment.
     */
    private void showShareMenu(View view) {
        if (webView.getShareinfo() == null) {
            webView.callJs("getShareInfo");
        }
        webView.callJs("getShareInfo");

        shareDialog = new ShareMenu(webView.getShareinfo());
        shareDialog.setItemClickListener(this::onShareItemSelected);
        shareDialog.show(view, this);
    }

    /**
     * Finds the index of the clicked icon's id in the share_type_names array. Index 0 reloads the
     * page. Any other index maps the name to a Platform and shares the page's link data, skipping
     * names with no platform. For example, a click on the icon whose id equals the third array
     * entry gives i = 2 and shares to that platform.
     */
    private void onShareItemSelected(View view, int itemId) {
        ShareInfoType shareInfo = webView.getShareinfo();
        String[] shareItemIds = App.getInstance().getResources().getStringArray(R.array.share_type_names);
        for (int i = 0; i < shareItemIds.length; i++) {
            String shareItemId = shareItemIds[i];
            if (shareItemId.equals(shareDialog.shareIconsById.get(itemId).getId())) {
                if (i == 0) {
                    webView.reload();
                } else {
                    String url = shareInfo.getArgs().getUrl();
                    String title = shareInfo.getArgs().getTitle();
                    String content = shareInfo.getArgs().getContent();
                    String imgUrl = shareInfo.getArgs().getImageUrl();
                    Platform platform = Platform.fromValue(shareItemId);
                    if (platform != null) {
                        ShareContent.LinkShareData shareData = new ShareContent.LinkShareData(title, content, imgUrl, url, null, "");
                        ShareHelper.Companion.share(this, shareData, platform, null);
                    }
                }
            }
        }
    }

    private void openFeedback() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * Two-item menu: position 0 reloads the page, and any other position shares the total share
     * info to its first platform when args and a platform list exist.
     */
    private void showTotalShareMenu(View v) {
        String[] titles = {"刷新", "分享"};
        Integer[] ids = {R.drawable.common_btn_invitation_refresh, R.drawable.common_btn_total_share};
        shareDialog = new ShareMenu(titles, ids);
        shareDialog.setItemClickListener(new ShareMenu.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position == 0) {
                    webView.reload();
                } else {
                    ShareInfoType shareinfoType = webView.getTotalShareInfo();
                    if (shareinfoType.getArgs() != null && shareinfoType.getArgs().getPlatform() != null) {
                        ShareInfoArgs args = shareinfoType.getArgs();
                        ShareContent.LinkShareData shareData = new ShareContent.LinkShareData(args.getTitle(), args.getContent(),
                                args.getImageUrl(), args.getUrl(), null, "");
                        ShareHelper.Companion.share(WebViewActivity.this, shareData, Platform.fromValue(args.getPlatform().get(0)), ShareHelper.Companion.getDummyShareListener());
                    }
                }
            }
        });
        shareDialog.show(v, this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back. Every item returns true, so no item is passed on for further
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        {
            return true;
        }
    }


    /**
     * The WebView gets the result first. The single-Uri callback is fed from the camera file or
     * the picked image. For any other request code it receives null. The multi-Uri callback gets
     * the picked Uri on RESULT_OK with an intent, and null otherwise. Both callbacks are cleared
     * after use so one result is never delivered twice. A null intent leaves the single-Uri
     * callback pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webView != null) {
            webView.onActivityResult2(requestCode, resultCode, intent);
        }
        // The single-Uri branch needs a non-null intent. If the intent is null, control moves to
        // the multi-Uri branch, which is taken only if that callback is also set.
        if (filePathCallback != null && intent != null) {
            Uri data1 = null;
            if (requestCode == REQUEST_CAMERA) {
                // The camera result first registers the file with MediaStore and writes the bitmap
                // to tempPath; then imageUri is delivered.
                saveCapturedImage();
                data1 = imageUri;
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                data1 = getIntentUri(intent);
            }
           filePathCallback.onReceiveValue(data1);
            filePathCallback = null;
        } else if (filePathsCallback != null) {
            if (resultCode == RESULT_OK && intent != null) {
                Uri uri = getIntentUri(intent);
                filePathsCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathsCallback.onReceiveValue(null);
            }
            filePathsCallback=null;
        }
        // The base class receives every result after the WebView and the chooser callbacks.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Like onOptionsItemSelected, a click on the home id acts as back.
        if (v.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView follows the activity lifecycle.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Once DLNA playback has started on the couple-theater page, returning to the activity
        // closes it. When not opened from whisper, the chat screen with the film is opened first.
        if (isCoupleTheater && isDlnaActive) {
            if (!fromWhisper) {
                launchChatWithFilm();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before being destroyed and set to null, so later
        // event handlers that check for null skip it. The couple-theater page also cancels the
        // pending bind and unbinds the UPnP service.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (isCoupleTheater) {
            handler.removeCallbacks(bindTask);
            unbindUpnpService();
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 carries the typed text in obj. Non-empty text is sent to the page as a "text"
        // entry and the panel is hidden; empty text shows a toast and keeps the panel open. what 1
        // only hides the panel. Returning false reports that the message was not consumed.
        switch (msg.what) {
            //发送结果
            case 0:
                //点击发送按钮
                if (StringUtil.isNotEmpty(msg.obj.toString())) {
                    Dictionary result = new Hashtable();
                    result.put("text", msg.obj.toString());
                    webView.sendSuccessResult(result);
                    bottomLayout.setVisibility(View.GONE);

                } else {
                    ToastHelper.show("您还没有写评论呢");
                }
                break;
            //关闭评论窗口
            case 1:
                bottomLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * tempPath starts empty and is deleted before each image chooser opens. imagePath and imageUri
     * are read when a camera result arrives.
     */
    String tempPath = "";
    String imagePath;
    Uri imageUri;

    public final void launchImagePicker() {
        openImageChooser();
    }

    /**
     * Failures while saving the bitmap are ignored, so onActivityResult still delivers imageUri.
     */
    private void saveCapturedImage() {
        File imageFile = new File(imagePath);
        addToMediaStore(imageFile);
        try {
            BitmapSaver.saveBitmap(imageFile.getPath(), tempPath);
        } catch (Exception e) {
        }
    }

    /**
     * Inserts a JPEG row pointing at the absolute file path into external image storage.
     */
    private void addToMediaStore(File imageFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Opens a chooser for any image type; the result comes back in onActivityResult under
     * REQUEST_PICK_IMAGE.
     */
    private void openImageChooser() {
        FileUtils.deleteFile(tempPath);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
    }

    private Uri getIntentUri(Intent intent) {
        return intent.getData();
    }

    // 电影影院相关start
    private boolean isDlnaActive; // DLNA是否启动
    private String dlnaTitle;
    private String dlnaUrl;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilmDLNAEvent(FilmPlayEvent event) {
        try {
            isDlnaActive = true;
            dlnaTitle = event.getTitle();
            dlnaUrl = event.getUrl();
            NotificationHelper.showCinemaNotification(this, dlnaTitle, dlnaUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilmPageFinishEvent(NoticeEvent event) {
        try {
            if (!fromWhisper) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no film URL has been received; otherwise it passes the title and URL as
     * extras.
     */
    private void launchChatWithFilm() {
        try {
            if (!TextUtils.isEmpty(dlnaUrl)) {
                Intent intent = new Intent(this, RongChatActivity.class);
                intent.putExtra("film_dlna_title", dlnaTitle);
                intent.putExtra("film_dlna_url", dlnaUrl);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AndroidUpnpService upnpService;
    private UDN deviceUdn;

    /**
     * On connect, the binder is cast to the UPnP service. A renderer device is registered unless
     * an AVTransport service already exists under the current deviceUdn. Errors are printed and
     * swallowed. On disconnect, the reference is cleared so later lookups return null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            try {
                upnpService = (AndroidUpnpService) service;

                // Register a device
                LocalService<AVTransportService> avTransportService = getAvTransportService();
                if (avTransportService == null) {
                    LocalDevice dlnaDevice = createLocalDevice();
                    if (dlnaDevice != null) {
                        upnpService.getRegistry().addDevice(dlnaDevice);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            upnpService = null;
        }
    };

    /**
     * Any earlier binding is released first, and a fresh random UDN is generated, so each bind
     * registers a renderer with a new identity. Binding auto-creates the service. A failure from
     * unbinding a connection that was never bound is caught inside unbindUpnpService.
     */
    private void bindUpnpService() {
        try {
            unbindUpnpService();
            deviceUdn = new UDN(UUID.randomUUID());
            Intent intent = new Intent(this, AndroidUpnpServiceImpl.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the renderer device by its UDN while connected, then unbinds. Errors, including
     * those for a connection that was never bound, are printed and ignored.
     */
    private void unbindUpnpService() {
        try {
            if (upnpService != null) {
                upnpService.getRegistry().removeDevice(deviceUdn);
            }
            unbindService(serviceConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the service is not connected, no root device has the current UDN, or the
     * lookup throws. Otherwise it returns the device's AVTransport v1 service.
     */
    private LocalService<AVTransportService> getAvTransportService() {
        try {
            if (upnpService == null) {
                return null;
            }

            LocalDevice dlnaDevice = upnpService.getRegistry().getLocalDevice(deviceUdn, true);
            if (dlnaDevice == null) {
                return null;
            }

            return (LocalService<AVTransportService>) dlnaDevice.findService(new UDAServiceType("AVTransport", 1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a MediaRenderer v1 device with three services bound from annotated classes:
     * AVTransport, driven by the film renderer state machine with the no-media state as its start;
     * audio rendering control; and connection manager. Returns null if building fails.
     */
    protected LocalDevice createLocalDevice() {
        try {
            UDADeviceType type = new UDADeviceType("MediaRenderer", 1);
            DLNADoc[] dlnaDocs = {new DLNADoc("DMR", DLNADoc.Version.V1_5)};
            DLNACaps dlnaCaps = new DLNACaps(new String[]{"av-upload",});

            AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
            LocalService<ZxtConnectionManagerService> connectionManagerService = binder.read(ZxtConnectionManagerService.class);
            connectionManagerService.setManager(new DefaultServiceManager(connectionManagerService) {
                @Override
                protected Object createServiceInstance() throws Exception {
                    return new ZxtConnectionManagerService();
                }
            });
            LocalService<AVTransportService> avTransportService = binder.read(AVTransportService.class);
            // AVTransport and rendering control use LastChange-aware managers with matching
            // parsers, so their state changes are reported through LastChange events.
            avTransportService.setManager(new LastChangeAwareServiceManager(
                    avTransportService, new AVTransportLastChangeParser()
            ) {
                @Override
                protected Object createServiceInstance() throws Exception {
                    return createAvTransport();
                }

                protected AVTransportService createAvTransport() throws Exception {
                    return new AVTransportService<FilmRendererStateMachine, FilmRendererNoMediaPresent>(FilmRendererStateMachine.class,
                            FilmRendererNoMediaPresent.class);
                }
            });
            LocalService<AudioRenderingControl> audioRenderingControlService = binder.read(AudioRenderingControl.class);
            audioRenderingControlService.setManager(new LastChangeAwareServiceManager(
                    audioRenderingControlService, new RenderingControlLastChangeParser()) {
                @Override
                protected Object createServiceInstance() throws Exception {
                    return createAudioControl();
                }

                protected AudioRenderingControl createAudioControl() throws Exception {
                    return new AudioRenderingControl();
                }
            });

            // The friendly name in the device details is what controllers show for this renderer.
            // The manufacturer comes from Build.MANUFACTURER, and the device declares DMR 1.5 with
            // the av-upload capability.
            DeviceDetails deviceDetails = new DeviceDetails(
                    "❤恋爱记：点我看片", new ManufacturerDetails(Build.MANUFACTURER), new ModelDetails
                    ("MSI MediaRenderer", "MSI MediaRenderer", "1",
                            "http://4thline.org/projects/cling/mediarenderer/"), dlnaDocs, dlnaCaps);
            LocalService[] localServices = {avTransportService, audioRenderingControlService, connectionManagerService};
            // The device identity uses the UDN generated in bindUpnpService, so removeDevice in
            // unbindUpnpService and the lookup in getAvTransportService find this same device.
            return new LocalDevice(new DeviceIdentity(deviceUdn), type, deviceDetails, localServices);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

	// 电影影院相关end
}
