/*
 * Sets up the app's main screen, or sends a logged-out user to the login page and finishes. The
 * inner TabController keeps four tab fragments in one container and switches between them with
 * hide/show transactions. Several one-shot server requests save switches and URLs through
 * LNSPUtils, and EventBus subscribers keep the tab and menu badges current. handleIntent either
 * opens the URL in the "url" extra or re-shows the saved tab and refreshes the counters. The
 * chosen tab index is saved under "current_id", but a restored index only takes effect when
 * handleIntent reaches reshowSelected.
 */
package com.dratevan.dev.ui.mainpage;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.customerservice.CustomerServiceFragment;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.ChallengeNotifyEvent;
import com.dratevan.dev.event.ChatRefreshEvent2;
import com.dratevan.dev.event.ClearNotificationsEvent;
import com.dratevan.dev.event.CountEvent;
import com.dratevan.dev.event.EventAck;
import com.dratevan.dev.event.GotoFeedEvent;
import com.dratevan.dev.event.MessageReadEvent;
import com.dratevan.dev.event.NotifyCountEvent;
import com.dratevan.dev.event.NotifySystemEvent;
import com.dratevan.dev.event.RefreshMessagesEvent;
import com.dratevan.dev.event.ShareEvent;
import com.dratevan.dev.event.UserEvent;
import com.dratevan.dev.huawei.HuaweiHelper;
import com.dratevan.dev.image.NotificationSync;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.NotifyMsgCallBack;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.skin.DefaultSkinObserver;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.event.SyncEvent;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.ChangeNicknameDialog;
import com.dratevan.dev.ui.film.CinemaHeartBeatManager;
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.store.StoreItemState;
import com.dratevan.dev.util.Installation;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.NotifyMessage;
import com.dratevan.dev.util.database.UserDatabase;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import q.rorbin.badgeview.QBadgeView;
import q.rorbin.badgeview.Badge;

import skin.support.widget.SkinCompatSupportable;

/**
 * Hosts the four main tabs and routes event-bus messages to their badges. The static INSTANCE is
 * set on creation and cleared on destroy. It implements SkinCompatSupportable so that applySkin() is passed on to every tab
 * fragment that also implements it.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements HasUserInjection, SkinCompatSupportable {

    /**
     * Set at the start of onCreate, even when the activity then finishes for the login redirect.
     * Any instance's onDestroy clears it.
     */
    public static MainActivity INSTANCE;

    /**
     * Dereferences tabController directly, so it fails before the tabs exist or after the login
     * redirect; getTabItems is the null-tolerant form.
     */
    public List<RadioButton> getTabButtons() {
        return tabController.tabButtons;
    }

    /** The fragment of the tab on show. */
    public Fragment getmContent() {
        return tabController.getCurrentFragment();
    }

    /**
     * Looks the view up on each call rather than caching it.
     */
    public RadioButton getSubMenuButton() {
        return (RadioButton) findViewById(R.id.btn_menu_sub);
    }

    public UserDatabase getUserDatabase() {
        return userDatabase;
    }

    public UserPreferences getDataSource() {
        return dataSource;
    }

    public RCHelper getRongCloudManager() {
        return rongCloudManager;
    }

    public LoveNoteApiClient.LoveNoteApiService getLoveNoteApiService() {
        return loveNoteApiService;
    }

    private AiyaUser currentUser;
    /**
     * Read from the "code" extra, default 0. The value 2 sets the firstReg flag instead of
     * refreshing the user profile.
     */
    int launchCode;
    /**
     * True when the "isJustRegistered" extra is set or the stored firstLogin value is above 0.
     */
    public boolean isNewUser = false;
    /** Whether the settings screens show the feedback mark when they open; follows the settings badge event. */
    public boolean isShowFeedBackNotify = false;
    boolean thirdRegister = false;

    @Inject
    UserDatabase userDatabase;

    @Inject
    UserPreferences dataSource;

    @Inject
    Gson gson;

    @Inject
    RCHelper rongCloudManager;

    @Inject
    LoveNoteApiClient.LoveNoteApiService loveNoteApiService;

    /**
     * Bound to the feed, aiya and find tab containers. The settings tab badge and the chat count
     * go through menuBadgeHelper instead.
     */
    private Badge feedBadge, aiyaBadge, findBadge;
    public MainTabBadges menuBadgeHelper;

    /**
     * Set by CountEvent and lowered by one for each EventAck. It can go below zero, and the find
     * badge stays hidden until the next CountEvent.
     */
    private int discoverCount;
    private TabController tabController;
    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read in onCreate.
     */
    private String currentIdKey = "current_id";

    public boolean justRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inputIntent = getIntent();
        INSTANCE = this;
        launchCode = inputIntent.getIntExtra("code", 0);
        thirdRegister = inputIntent.getBooleanExtra("third_register", false);

        justRegistered = inputIntent.getBooleanExtra("isJustRegistered", false);
        isNewUser = justRegistered || PrefereInfo.firstLogin.getValue().intValue() > 0;
        // Runs before the layout is set and before the login check, so the day is recorded even
        // for a user who is sent to login.
        updateGradeRecord();

        setContentView(R.layout.activity_main_tab);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The badges are bound before the login check, so they exist even when onCreate returns
        // early.
        feedBadge = new QBadgeView(this).bindTarget(findViewById(R.id.tab_main_text_feed_container));
        aiyaBadge = new QBadgeView(this).bindTarget(findViewById(R.id.tab_main_text_aiya_container));
        findBadge = new QBadgeView(this).bindTarget(findViewById(R.id.tab_main_text_find_container));

        // Returning here leaves tabController and menuBadgeHelper null; getTabItems and applySkin
        // check for that.
        if (!getDataSource().getPreferences().isLoggedin()) {
            PageNavigator.openLogin(this);
            finish();
            return;
        }

        ((RadioButton) findViewById(R.id.btn_menu_sub)).setOnClickListener(this);
        // The constructor at once adds the feed and find fragments and shows feed.
        tabController = new TabController(this);
        menuBadgeHelper = new MainTabBadges(this);
        if (savedInstanceState != null) {
            // This only stores the index; feed is still on show until handleIntent calls
            // reshowSelected.
            tabController.setSelectedIndex(savedInstanceState.getInt(currentIdKey, TAB_FEED_INDEX));
        }
        NotificationSync.start(this, loveNoteApiService);
        if (launchCode == 2) {
            PrefereInfo.firstReg.setValue(true);
        } else {
            UserBusiness.refreshUserProfile(getUserDatabase());
        }
        // Each of these loaders catches its own exceptions, so a failure while building one
        // request does not stop the rest.
        loadHuaweiPaymentSwitch();
        loadVideoAdsOrderSwitch();
        loadSplashAd();
        loadVipCenterUrl();
        refreshAppWidget();
        showFilmSplashDelayed();
        getLifecycle().addObserver(new DefaultSkinObserver(this));
        try {
            // A skin that fails to load is only logged, and the activity keeps its current look.
            SkinHelper.loadSkin(getDataSource().getTheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainPagePermissions.requestImeiPermission(this);
    }

    private void showFilmSplashDelayed() {
        // Calls CinemaHeartBeatManager.SINGLETON.sendSyncRequest on the main thread 1600 ms later.
        // The Handler is not kept, so nothing here cancels the post.
        new Handler(Looper.getMainLooper()).postDelayed(CinemaHeartBeatManager.SINGLETON::sendSyncRequest, 1600);
    }


    private void updateGradeRecord() {
        // Read, mark today, write back: the record is only persisted if recordDay() does not
        // throw.
        try {
            StoreItemState gradeRecord = LNSPUtils.getGradeRecord();
            gradeRecord.recordDay();
            LNSPUtils.updateGradeRecord(gradeRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHuaweiPaymentSwitch() {
        try {
            // Runs only when the vendor check passes; on other devices the stored switch is left
            // as it was.
            if(HuaweiHelper.isHuawei())
                getDisposables().add(AccountApi.getHuaweiPaymentSwitchContent()
                        .subscribe(r->{
                            List<AccountContent> lst = r.getContentList();
                            // On only when the first entry's content is exactly "on"
                            // (case-sensitive); an empty or null list turns it off.
                            LNSPUtils.setHuaweiPaymentSwitch(lst != null && lst.size() > 0 && "on".equals(lst.get(0).getContent()));
                        }, t-> LNSPUtils.setHuaweiPaymentSwitch(false)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVideoAdsOrderSwitch() {
        try {
            // Null response, empty list and request error all store false. For example, a first
            // entry of "ON" also stores false, since equals is case-sensitive.
            getDisposables().add(AccountApi.getVideoAdsOrderSwitch().subscribe(r -> {
                if (r != null) {
                    List<AccountContent> lst = r.getContentList();
                    if (lst == null || lst.size() <= 0) {
                        LNSPUtils.setRewardVideoOrderOn(false);
                    } else {
                        LNSPUtils.setRewardVideoOrderOn("on".equals(lst.get(0).getContent()));
                    }
                } else {
                    LNSPUtils.setRewardVideoOrderOn(false);
                }
            }, t -> LNSPUtils.setRewardVideoOrderOn(false)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSplashAd() {
        try {
            // Stores the server's ad name. A null response, an empty name or an error all store
            // the fixed fallback name instead.
            getDisposables().add(AdApi.getAppSplashAd()
                    .subscribe(r->{
                        if (r != null) {
                            String adName = r.getAdName();
                            if(!TextUtils.isEmpty(adName))
                                LNSPUtils.setAppSplashAD(adName);
                            else
                                LNSPUtils.setAppSplashAD("bytedance");
                        }
                        else
                            LNSPUtils.setAppSplashAD("bytedance");

                    }, t->LNSPUtils.setAppSplashAD("bytedance")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVipCenterUrl() {
        try {
            // Saves the first entry's link only when it is non-empty and differs from the stored
            // one. On errors the previous URL stays.
            getDisposables().add(AccountApi.getVipCenter()
                            .subscribe(r->{
                                List<AccountContent> lst = r.getContentList();
                                if(lst != null && lst.size() > 0) {
                                    String link = lst.get(0).getLink();
                                    if(!TextUtils.isEmpty(link)) {
                                        if(!link.equals(LNSPUtils.getVipCenterUrl())) {
                                            LNSPUtils.saveVipCenterUrl(link);
                                        }
                                    }
                                }
                            }, t -> t.printStackTrace()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAppWidget() {
        try {
            // Acts only when some widget is placed and no favourite-widget info is cached yet. The
            // timer starts only if that info could be built.
            if(LNSPUtils.hasAppWidget() || hasFavAppWidget()) {
                if(LNSPUtils.getFavAppWidgetInfo() == null) {
                    if(LNSPUtils.updateLoveDate2FavAppWidgetInfo()) {
                        App.getInstance().startFavWidgetTimer();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasFavAppWidget() {
        // Matches the provider by a literal class name, so renaming that class makes this return
        // false.
        ComponentName componentName = new ComponentName(getPackageName(), "com.dratevan.dev.ui.favorite.FavAppWidgetProvider");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the deferred nickname dialog now that the activity is in front; see
        // onChangeNicknameEvent.
        checkNicknameChange();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 with RESULT_OK and "pay_result" equal to "success" posts a ShareEvent.
        // Any other result is ignored.
        if (requestCode == 102) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    String result = data.getStringExtra("pay_result");
                    if ("success".equals(result)) {
                        EventBus.getDefault().post(new ShareEvent());
                    }
                }
            }
        }
    }


    /**
     * 获取IMEI
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void requestImei() {
        // Reached through MainPagePermissions only while READ_PHONE_STATE is granted.
        Installation.imei(this);
    }


    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Every activity started for a result gets the right-to-left slide.
        overridePendingTransition(R.anim.right_to_in, R.anim.in_to_left);
    }

    private void refreshMessageCount() {
        // The lover id is used twice, as a string for the chat target and as an int for the count
        // lookup.
        String userId = String.valueOf(dataSource.getLoverId());
        ChatTarget target = ChatTarget.of(userId);
        int loverId = dataSource.getLoverId();
        int messageCount = getRongCloudManager().getUnreadMessageCountForTarget(target, loverId);
        // Shows the unread chat count on the centre menu button.
        menuBadgeHelper.setMenuBadge(messageCount);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageCountEvent(ChatRefreshEvent2 event) {
        refreshMessageCount();
    }

    /** The "more" button opens the menu of the home data's entries. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_menu_sub) {
            MainBottomSheetFragment.newInstance(getSupportFragmentManager(), tabController.getHomeFragment().getMMoreMenuIconItems(), null);
        }
    }

    /** The menu's chat entry. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SyncEvent event) {
        PageNavigator.openChatPage(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoFeedEvent(GotoFeedEvent event) {
        tabController.selectTab(TAB_FEED_INDEX);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverTotalEvent(CountEvent event) {
        // A positive total shows the find badge as a dot, not a number (see setBadgeVisible).
        discoverCount = event.getCount();
        setBadgeVisible(findBadge, discoverCount > 0, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverClickEvent(EventAck event) {
        // For example, a CountEvent of 2 followed by two acks hides the badge on the second ack.
        discoverCount--;
        if (discoverCount <= 0) {
            setBadgeVisible(findBadge, false, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyCountEvent event) {
        // Type 3 ignores the count and reads the SettingFragment static flags. Types 0 and 1
        // toggle the feed and aiya dots. Any other type goes to menuBadgeHelper with its count.
        if (event.getType() == 3) {
            isShowFeedBackNotify = SettingFragment.isNotifyFeedBack;
            // The settings badge shows for pending feedback or a pending draft, but
            // isShowFeedBackNotify follows feedback alone.
            menuBadgeHelper.setTabBadge(TAB_SET_INDEX, SettingFragment.isNotifyFeedBack || SettingFragment.isNotifyDraft);
        } else if (event.getType() == 0) {
            setBadgeVisible(feedBadge, event.getCount() > 0, -1);
        } else if (event.getType() == 1) {
            setBadgeVisible(aiyaBadge, event.getCount() > 0, -1);
        } else {
            menuBadgeHelper.updateTabCount(event.getCount(),event.getType());
        }
    }

    /**
     * Set by UserEvent and consumed and cleared by the next onResume.
     */
    private boolean nicknameChanged;

    /**
     * The stored counter allows at most two checks across launches. The counter rises even when
     * the dialog is not shown because the nickname lacks the default "用户" prefix. For example,
     * stored 0 gives 1 with a check, stored 1 gives 2, and at 2 nothing more happens.
     */
    private void checkNicknameChange() {
        if(nicknameChanged) {
            try {
                int count = LNSPUtils.getChangeNicknameCount();
                if(count < 2) {
                    ++count;
                    LNSPUtils.setChangeNicknameCount(count);
                    if(currentUser != null && !TextUtils.isEmpty(currentUser.getPre()) && currentUser.getPre().startsWith("用户")) {
                        ChangeNicknameDialog.showDialog(getSupportFragmentManager(), currentUser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nicknameChanged = false;
    }

    /**
     * POSTING runs on the poster's thread, and priority 5 runs this before lower-priority
     * subscribers. It only records the user, so any dialog waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 5)
    public void onChangeNicknameEvent(UserEvent event) {
        try {
            nicknameChanged = true;
            currentUser = event.getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count is only used when showing; with -1, QBadgeView draws a plain dot. hide(false) removes
     * the badge without animation, and any badge exception is dropped.
     */
    private void setBadgeVisible(Badge badgeView, boolean visible, int count) {
        try {
            if (visible) {
                badgeView.setBadgeNumber(count);
            } else {
                badgeView.hide(false);
            }
        } catch (Exception ignore) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySystemEvent(NotifySystemEvent event) {
        // System notices are shown only while isActive is true; notices posted at other times are
        // not kept.
        if (isActive) {
            PageNavigator.openCustomDialog((Context) this, event.getTitle(), event.getContent());
        }
    }

    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfileEvent(ChallengeNotifyEvent event) {
        // Refreshes the user profile on a ChallengeNotifyEvent.
        UserBusiness.refreshUserProfile(getUserDatabase());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLovenoteNotifyMessageCount(RefreshMessagesEvent event) {
        // Saves every fetched message through the DAO in server order, then posts the DAO's unread
        // count. A null payload saves nothing, and a request error posts 0.
        getDisposables().add(getLoveNoteApiService().getNotifyMessage(getDataSource().userId())
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(r -> {
                    NotifyMsgCallBack callBack = r.getData();
                    List<NotifyMessage> reverse = new ArrayList<>();
                    if (callBack != null && callBack.getMessages() != null) {
                        reverse.addAll(callBack.getMessages());
                    }
                    for (NotifyMessage i : reverse) {
                        getUserDatabase().notifyMessageDao().save(i);
                    }
                    int unread = getUserDatabase().notifyMessageDao().getUnreadMessageCount();
                    EventBus.getDefault().post(new MessageReadEvent(unread));
                }, t -> EventBus.getDefault().post(new MessageReadEvent(0))));
    }

    /**
     * Indices into TabController's fragments array and tabButtons, in the same order.
     */
    public static final int TAB_FEED_INDEX = 0;
    public static final int TAB_AIYA_INDEX = 1;
    public static final int TAB_FIND_INDEX = 2;
    public static final int TAB_SET_INDEX = 3;

    public static final int TAB_AIYA_VIEW_INDEX = 1;
    public static final int TAB_FIND_VIEW_INDEX = 2;

    /**
     * Set true only in handleIntent's no-URL branch and false in onPause, so a resume without that
     * branch leaves it false.
     */
    public boolean isActive;

    /** The tab buttons in tab order (feed, aiya, find, setting); null before the tabs are set up. */
    public List<RadioButton> getTabItems() {
        return tabController == null ? null : tabController.tabButtons;
    }

    /** The centre button of the tab bar. */
    public View getCenterItem() {
        return findViewById(R.id.btn_menu_sub);
    }

    /** Whether the activity is in the foreground, between onResume and onPause. */
    public boolean isVisible() {
        return isActive;
    }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            long cur = System.currentTimeMillis();
            // Two presses within 2000 ms send the task to the background instead of finishing it.
            // For example, presses at 0 ms and 1500 ms background the app, while a second press at
            // 2500 ms only shows the toast again.
            if (cur - lastBackPressTime > 2000) {
                ToastHelper.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Reset so that the next press after returning starts a new two-press cycle.
                lastBackPressTime = 0;
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    private long lastBackPressTime;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the new intent's URL first, then its "bottomnum" tab. getIntent() is not
        // replaced here.
        handleIntent(intent);
        int selectIndex = intent.getIntExtra("bottomnum", -1);
        // -1, the default, means no tab change; a given value must be 0 to 3 to index the
        // fragments array.
        if (selectIndex >= 0) {
            tabController.selectTab(selectIndex);
        }

    }

    @Override
    protected void firstEnterOrAfterUnlocked() {
        super.firstEnterOrAfterUnlocked();
        // Handles the launch intent each time the base class invokes this hook.
        handleIntent(getIntent());
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    public void handleIntent(Intent intent) {
        String action = intent.getStringExtra("url");
        // The customer-service URL leaves the intent in place, so a later call opens the service
        // again. The "mainActivityOnly" URL does nothing, not even the refresh branch.
        if (StringUtil.isNotEmpty(action)) {
            if ("lianaiji://open.customerService".equals(action)) {
                //打开客服
                CustomerServiceFragment.showCustomerService(this);
            } else if (!"lianaiji://open.mainActivityOnly".equals(action)) {
                UrlUtils urlUtils = new UrlUtils();
                urlUtils.openUrl(action, this);
                // Replaces the intent with an empty one so a later call takes the refresh branch
                // instead of reopening the URL.
                setIntent(new Intent());
            }
        } else {
            isActive = true;
            // Applies any restored tab index and re-shows that fragment.
            tabController.reshowSelected();
            refreshMessageCount();
            // Triggers onRefreshLovenoteNotifyMessageCount, which fetches messages and posts the
            // unread count.
            EventBus.getDefault().post(new RefreshMessagesEvent());
            EventBus.getDefault().post(new ClearNotificationsEvent());
            //清除通知栏
            try {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate but only applied on the next reshowSelected.
        outState.putInt(currentIdKey, tabController.getSelectedIndex());
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        super.onDestroy();
    }

    /**
     * Owns the four tab buttons and fragments. selectedIndex and currentFragment are updated
     * together by switchToTab, but showFragmentAt sets only currentFragment.
     */
    private class TabController implements View.OnClickListener {
        private MainActivity activity;
        private List<RadioButton> tabButtons;
        private FrameLayout tabContainer;
        private int selectedIndex = TAB_FEED_INDEX;
        /**
         * All four fragments are created up front and live for the activity's lifetime, in
         * TAB_*_INDEX order.
         */
        Fragment[] fragments = new Fragment[4];
        private Fragment currentFragment;

        public TabController(MainActivity activity) {
            super();
            this.activity = activity;
            // Fragments must exist before the views are set up. If the initial transactions throw,
            // feed is shown through showFragmentAt instead.
            initFragments();
            initTabViews();
            try {
                showInitialFragment();
            } catch (Exception e) {
                showFragmentAt(TAB_FEED_INDEX);
            }
        }

        private void initFragments() {
            fragments[TAB_FEED_INDEX] = new WeFragment();
            fragments[TAB_AIYA_INDEX] = new AiyaMainFragment();
            fragments[TAB_FIND_INDEX] = new DiscoverFragment();
            fragments[TAB_SET_INDEX] = new SettingFragment();
        }

        private void initTabViews() {
            tabContainer = (FrameLayout) activity.findViewById(R.id.tab_layout_container);
            // Clears any views the layout put into the fragment container.
            tabContainer.removeAllViews();
            tabButtons = new ArrayList<>();
            RadioButton btnFeed = (RadioButton) activity.findViewById(R.id.tab_main_text_feed);
            RadioButton btnPrivate = (RadioButton) activity.findViewById(R.id.tab_main_text_aiya);
            RadioButton btnDiscover = (RadioButton) activity.findViewById(R.id.tab_main_text_find);
            RadioButton btnSetting = (RadioButton) activity.findViewById(R.id.tab_main_text_set);
            tabButtons.add(btnFeed);
            tabButtons.add(btnPrivate);
            tabButtons.add(btnDiscover);
            tabButtons.add(btnSetting);
            btnFeed.setOnClickListener(this);
            btnPrivate.setOnClickListener(this);
            btnDiscover.setOnClickListener(this);
            btnSetting.setOnClickListener(this);
            // Only VIP users can have the aiya tab hidden, when their show_aiya setting is 0; for
            // everyone else the tab wrapper keeps its layout visibility.
            if(MainActivity.this.getDataSource().getUserInfo2().is_vip()) {
                UserModular.UserSettingInfo info = MainActivity.this.getDataSource().getUserSettings();
                activity.findViewById(R.id.tab_main_text_aiya_wrapper)
                        .setVisibility(info.getShow_aiya() == 0 ? View.GONE : View.VISIBLE);
            }
        }

        private void updateTabCheckedState(final int position) {
            for (RadioButton button : tabButtons) {
                // Buttons are compared by view id, so exactly the one at position ends up checked.
                if (button.getId() != tabButtons.get(position).getId()) {
                    button.setChecked(false);
                } else {
                    button.setChecked(true);
                }
            }
            // Tracks views of the first three tabs; the settings tab sends no event.
            if (position == 0) {
                EventTracker.INSTANCE.track("6_main_show");
            } else if (position == 1) {
                EventTracker.INSTANCE.track("6_aiya_clicked");
            } else if (position == 2) {
                EventTracker.INSTANCE.track("6_profile_show");
            }
        }

        private void switchToTab(int oldPosition, int newPosition) {
            // Selecting the tab already on show does not switch; instead aiya gets onMiddleClick
            // and Discover is refreshed.
            if (currentFragment != fragments[newPosition]) {
                currentFragment = fragments[newPosition];
                selectedIndex = newPosition;
                updateTabCheckedState(newPosition);
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // The old fragment is hidden before the new one is added or shown, in one commit.
                transaction.hide(fragments[oldPosition]);
                if (!fragments[newPosition].isAdded()) {
                    transaction.add(R.id.tab_layout_container, fragments[newPosition])
                            .show(fragments[newPosition]);
                } else {
                    transaction.show(fragments[newPosition]);
                }
                // The bar Discover hid comes back for the other tabs (Discover hides it again as it shows).
                activity.getSupportActionBar().show();
                // commit() rather than commitAllowingStateLoss(), so a switch after the state has
                // been saved throws.
                transaction.commit();
            } else {
                if (currentFragment instanceof AiyaMainFragment) {
                    ((AiyaMainFragment) currentFragment).onMiddleClick();
                }else if(currentFragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) currentFragment).refresh();
                }
            }
        }

        private void showInitialFragment() {
            // Leaves selectedIndex as it is, so a restored index stays pending for reshowSelected.
            updateTabCheckedState(0);
            currentFragment = fragments[TAB_FEED_INDEX];
            // Discover is added and then hidden, so it is created before its tab is first picked.
            // Each step is its own commit, and state loss is allowed.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_layout_container, fragments[TAB_FIND_INDEX])
                    .commitAllowingStateLoss();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_layout_container, fragments[TAB_FEED_INDEX])
                    .commitAllowingStateLoss();
            activity.getSupportFragmentManager().beginTransaction().hide(fragments[TAB_FIND_INDEX])
                    .commitAllowingStateLoss();
            activity.getSupportFragmentManager().beginTransaction().show(fragments[TAB_FEED_INDEX])
                    .commitAllowingStateLoss();
        }

        /**
         * Adds the fragment if needed and shows it, but hides nothing and does not change
         * selectedIndex; callers hide the old fragment.
         */
        private void showFragmentAt(final int position) {
            updateTabCheckedState(position);
            currentFragment = fragments[position];
            if (!fragments[position].isAdded()) {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.tab_layout_container, fragments[position])
                        .commitAllowingStateLoss();
            }
            activity.getSupportFragmentManager().beginTransaction().show(fragments[position])
                    .commitAllowingStateLoss();
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public WeFragment getHomeFragment() {
            return (WeFragment) fragments[TAB_FEED_INDEX];
        }

        public void reshowSelected() {
            // Hides the fragment on show only when it differs from the selected one. For example,
            // feed on show with index 2 restored hides feed and then shows Discover.
            if (currentFragment != null && currentFragment != fragments[selectedIndex]) {
                activity.getSupportFragmentManager().beginTransaction().hide(currentFragment)
                        .commitAllowingStateLoss();
            }
            showFragmentAt(selectedIndex);
        }

        public void selectTab(int targetIndex) {
            switchToTab(selectedIndex, targetIndex);
        }

        public boolean isSelected(final int position) {
            // A negative index never counts as selected.
            return selectedIndex >= 0 && position == selectedIndex;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicks are mapped by button id; other ids are ignored.
            if (id == R.id.tab_main_text_aiya) {
                switchToTab(selectedIndex, TAB_AIYA_INDEX);
            } else if (id == R.id.tab_main_text_feed) {
                switchToTab(selectedIndex, TAB_FEED_INDEX);
            } else if (id == R.id.tab_main_text_find) {
                switchToTab(selectedIndex, TAB_FIND_INDEX);
            } else if (id == R.id.tab_main_text_set) {
                switchToTab(selectedIndex, TAB_SET_INDEX);
            }

        }

    }

    /**
     * Only fragments that implement SkinCompatSupportable receive applySkin(). Before tabController exists this does
     * nothing.
     */
    @Override
    public void applySkin() {
        if (tabController != null) {
            for (Fragment f : tabController.fragments) {
                if (f instanceof SkinCompatSupportable) {
                    ((SkinCompatSupportable) f).applySkin();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to MainPagePermissions, which calls requestImei only for its own
        // request code.
        MainPagePermissions.onImeiPermissionResult(this, requestCode, grantResults);
    }


    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Returns the skin library's delegate so that skinned resources apply to this activity's
        // views.
        return SkinAppCompatDelegateImpl.get(this, this);
    }
}
