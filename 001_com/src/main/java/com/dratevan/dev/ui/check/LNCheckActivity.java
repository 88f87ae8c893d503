/*
 * Runs the check-in challenge screen. onCreate registers for EventBus, binds views and loads the
 * finished-stories strip once. Each onResume reloads the entrance and banner data (unless
 * needReloadOnResume is set) and asks for pop-ups. The entrance answer picks one of two paths: the
 * unjoined layout (showUnchecked) or the joined layout (loadCalendarData into
 * applyChallengeState). The joined path fills the calendar, tasks, counters and tomorrow section,
 * then starts dialogs that per-instance flags or stored dates keep to one showing. Month records
 * are cached in recordsByDate, which drives the calendar marks. Rx work goes into
 * getDisposables(), except the banner and gift timers, which this class stops itself. EventBus
 * events and onActivityResult payments start reloads.
 */
package com.dratevan.dev.ui.check;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.haibin.calendarview.CalendarView;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.reward.AdSlotConfig;
import com.dratevan.dev.reward.RewardAdConfig;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.constants.AppLinks;
import com.dratevan.dev.contextutil.ZoneOffsetKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.ChallengeNotifyEvent2;
import com.dratevan.dev.event.CodeEvent;
import com.dratevan.dev.event.OpenEvent;
import com.dratevan.dev.event.ReadEvent;
import com.dratevan.dev.event.RetryEvent;
import com.dratevan.dev.event.RewardStateEvent;
import com.dratevan.dev.event.RewardVideoEvent;
import com.dratevan.dev.event.TextEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.bean.LNDay;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.bean.CheckChallengeEntrance;
import com.dratevan.dev.network.bean.CheckChallengeGiftResponse;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.network.bean.CheckChallengeRecord;
import com.dratevan.dev.network.bean.CheckChallengeRecords;
import com.dratevan.dev.network.bean.CheckChallengeRepairInfoResponse;
import com.dratevan.dev.network.bean.CheckChallengeTaskInfo;
import com.dratevan.dev.network.bean.CheckFinishedStoryResponse;
import com.dratevan.dev.network.bean.CheckFinishedStoryUper;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.RedPacketWrapper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.adapter.AccountBannerAdapter;
import com.dratevan.dev.ui.check.guide.CheckInGuide;
import com.dratevan.dev.ui.check.guide.FirstStepGuide;
import com.dratevan.dev.ui.check.guide.ImageGuide;
import com.dratevan.dev.ui.check.model.StoryItem;
import com.dratevan.dev.ui.check.story.StoryAdapter;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.BreakCheckDialog;
import com.dratevan.dev.ui.dialog.PopUpManager;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.store.LNDotIndicatorView;
import com.dratevan.dev.ui.widget.LNCardTitleView;
import com.dratevan.dev.ui.widget.LNTaskProgressView;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNCheckActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CalendarView.OnMonthChangeListener, HasUserInjection, TwoChoicesDialog.ChoiceListener, CheckChallengeGiftDialog.GiftDialogListener, CheckFinishedStoriesDialog.OnLeaveListener, LNCardTitleView.OnDescClickListener {
    /**
     * Tags for the two confirmation dialogs. onChoiceClick compares the returned tag with these to
     * choose between showing the second dialog and clearing the records.
     */
    private static final String DIALOG_BREAK_CHECK_1 = "breakCheck1";
    private static final String DIALOG_BREAK_CHECK_2 = "breakCheck2";

    /**
     * Returns the injected preferences object. showTitleByGender and isBoy read the user's gender
     * through it.
     */
    public UserPreferences onAlbumReset() {
        return userRepository;
    }

    private Toolbar toolbar;
    private Group challengeGroup;
    private Group animationGroup;
    private Group uncheckGroup;

    private ViewGroup checkedLayout;
    private ViewGroup uncheckLayout;
    private TextView leftMoneyTv;
    private TextView leftTipTv;
    private TextView leftFinishedTipTv;

    private TextView rightMoneyTv;
    private TextView rightTipTv;

    private LNCardTitleView calendarTitle;
    private LNCardTitleView introduceTitle;
    private LNCardTitleView challengeTitle;

    private ImageView remindIv;
    private TextView remindTv;

    private ImageView submitIv;
    private ImageView taskTipIv;
    private Button joinButton;

    private ConstraintLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView loadingRetryTv;

    private LNTaskProgressView taskProgressView;
    private TextView challengeContentTv;

    private CalendarView calendarView;
    private ImageView prevMonthIv;
    private ImageView nextMonthIv;
    private TextView currentMonthTv;
    private TextView videoTv;
    private TextView continuousDaysTv;
    private TextView maxDaysTv;

    private ViewGroup bannerContainer;
    private ViewPager bannerPager;
    private LNDotIndicatorView bannerIndicator;
    /**
     * Index of the last banner page selected, written by onPageSelected. showBanner restores it
     * after rebuilding the adapter on a reload, but only when it is inside 0..size-1; it starts at
     * 0.
     */
    private int bannerPosition;

    private ConstraintLayout tomorrowContainer;
    private LNCardTitleView tomorrowTitle;
    private Group tomorrowNoSubmitGroup;
    private Group tomorrowSubmitGroup;
    private ConstraintLayout tomorrowSubmitContainer;
    private Group tomorrowContentGroup;
    private ImageView tomorrowSubmitIv;
    private ImageView tomorrowContentTipIv;
    private TextView tomorrowContentTv;

    private ImageView giftIconIv;
    private TextView giftTitleTv;
    private TextView giftTimeTv;
    private ConstraintLayout giftContainer;
    /**
     * This subscription is not added to getDisposables(). cancelGiftCountdown, called before each
     * new countdown and in onDestroy, is what stops it.
     */
    private io.reactivex.disposables.Disposable giftCountdownDisposable;

    private TextView finishNotifyTv;
    private ConstraintLayout finishNotifyContainer;

    @Inject
    UserPreferences userRepository;

    private ConstraintLayout finishedStoriesTitle;
    private ConstraintLayout finishedMoreContainer;
    private RecyclerView finishedStoriesRv;

    /**
     * The same list instance is handed to StoryAdapter in bindViews. loadFinishedStories clears
     * and refills it in place and then notifies the adapter, so replacing the list object would
     * leave the adapter showing the old one.
     */
    private List<StoryItem> finishedStoryItems = new ArrayList<>();
    /**
     * Replaced on every loadChallengeData success and null before the first one. showBanner hides
     * the banner area when it is null or empty.
     */
    private List<AccountContent> bannerContents;
    private io.reactivex.disposables.Disposable bannerDisposable;

    private StoryAdapter finishedStoryAdapter;
    private String todayGuide;
    private String tomorrowGuide;

    /**
     * Challenge records per month, keyed by the int from LNDay. Every put is followed by
     * refreshSchemeDates, which rebuilds the calendar marks from all entries. prefetchRecords
     * skips keys already present, while applyRecords and reloadCurrentRecords overwrite them.
     * Entries are never removed here.
     */
    private SparseArray<CheckChallengeRecords> recordsByDate = new SparseArray<>();

    /**
     * Set by the arrow buttons just before they scroll the calendar. onMonthChange reads it to
     * decide whether to prefetch ahead or behind. A swipe does not change it, so a swipe reuses
     * the direction of the last arrow press.
     */
    private boolean calendarNavigatingForward;
    /**
     * Set to true after a successful result for request 104 without a clear-record request. While
     * it is true, onResume skips loadChallengeData; the RetryEvent handler resets it and reloads.
     */
    private boolean needReloadOnResume;
    /**
     * Computed in applyCountInfo as maxCount >= 150 and read by applyTomorrowTaskInfo.
     * applyChallengeInfo calls applyCountInfo before applyTomorrowTask so that this value is
     * current when it is read.
     */
    private boolean adPlayable;
    private RewardVideoAdapter rewardVideoAd;

    /**
     * True only after showUnchecked, and reset at the start of every loadChallengeData.
     * onBackOrFinish uses it to decide whether back shows the stories dialog.
     */
    private boolean inChallengeMode;

    /**
     * Stays null until a story-list response with at least one entry arrives. After that it holds
     * at most four upers (see loadFinishedStories).
     */
    private ArrayList<CheckFinishedStoryUper> finishedStoryUpers;

    /**
     * Makes loadRedPacketState send its request only once per activity instance, even though every
     * reload calls it.
     */
    private boolean entranceLoaded;

    /**
     * Makes showContinuousDialog make its decision only once per activity instance.
     */
    private boolean redPacketChecked;

    /**
     * Set only after a valid gift has been shown. Until then every joined reload requests the gift
     * again.
     */
    private boolean giftLoaded;
    private io.reactivex.disposables.Disposable redPacketDisposable;
    private CheckChallengeGiftResponse.CheckChallengeGift challengeGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // Registered before any load starts and unregistered in onDestroy. The @Subscribe handlers
        // below run on the main thread.
        EventBus.getDefault().register(this);
        initViews();
        // Stories load once per activity instance; challenge data reloads on each resume instead.
        loadFinishedStories();
    }

    /**
     * The loading overlay is shown before the other views are bound, so it covers the screen until
     * the first load calls hideLoading.
     */
    private void initViews() {
        initToolbar();
        initLoadingViews();
        bindViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // While needReloadOnResume is true this resume does not reload. The RetryEvent handler
        // later clears the flag and reloads.
        if (!needReloadOnResume) {
            loadChallengeData();
        }
        // Runs on every resume, whether or not the challenge data is reloaded.
        loadPopUps();
    }

    private void loadPopUps() {
        // Source type 5 is sent both in the request and to the PopUpManager that shows the result,
        // together with the user id and lover gender.
        getDisposables()
                .add(InformationApi.getPopUpsWhenLogin(5, userRepository.userId(), userRepository.getLoverGender())
                        .subscribe(popUpInfo -> showPopUpsDialog(5, popUpInfo)));

    }

    /**
     * Declared with throws Exception so it can be called from an Rx consumer lambda.
     */
    private void showPopUpsDialog(int sourceType, PopUpInfoResponse popUpInfo) throws Exception {
        new PopUpManager(this, popUpInfo.getPopUpsInfo(), true, sourceType).showPopUp();
    }


    /**
     * Looks up every view and routes the clickable ones to onClick and the card titles to
     * onDescClick. The month title set at the end is parsed back into an LNDay by
     * loadCalendarData, so this must run before any load.
     */
    private void bindViews() {
        leftMoneyTv = findViewById(R.id.check_left_money_tv);
        leftTipTv = findViewById(R.id.check_left_tip_tv);
        leftFinishedTipTv = findViewById(R.id.check_left_tip_finished_tv);
        rightMoneyTv = findViewById(R.id.check_right_money_tv);
        rightTipTv = findViewById(R.id.check_right_tip_tv);

        challengeGroup = findViewById(R.id.check_group);
        animationGroup = findViewById(R.id.check_animation_group);

        uncheckGroup = findViewById(R.id.un_check_group);
        checkedLayout = findViewById(R.id.check_challenge_checked_layout);
        uncheckLayout = findViewById(R.id.check_challenge_uncheck_layout);
        joinButton = findViewById(R.id.check_join_challenge_btn);
        calendarTitle = findViewById(R.id.check_calendar_title);
        introduceTitle = findViewById(R.id.check_introduce_title);
        challengeTitle = findViewById(R.id.check_challenge_title);
        remindIv = findViewById(R.id.check_remind_iv);
        remindTv = findViewById(R.id.check_remind_tv);
        submitIv = findViewById(R.id.check_submit_iv);
        taskTipIv = findViewById(R.id.check_task_tip_iv);

        taskProgressView = findViewById(R.id.check_challenge_progress);
        challengeContentTv = findViewById(R.id.check_challenge_content_tv);

        calendarView = findViewById(R.id.check_calendar_view);
        prevMonthIv = findViewById(R.id.check_go_pre_month_iv);
        nextMonthIv = findViewById(R.id.check_go_next_month_iv);

        currentMonthTv = findViewById(R.id.check_current_month_tv);
        videoTv = findViewById(R.id.check_video_tv);

        continuousDaysTv = findViewById(R.id.check_continuous_days);
        maxDaysTv = findViewById(R.id.check_max_days);


        bannerContainer = findViewById(R.id.check_challenge_banner_container);
        bannerPager = findViewById(R.id.check_challenge_banner_vp);
        bannerIndicator = findViewById(R.id.check_challenge_dot_indicator);


        tomorrowContainer = findViewById(R.id.check_challenge_tomorrow_container);
        tomorrowTitle = findViewById(R.id.check_challenge_tomorrow_title);

        tomorrowNoSubmitGroup = findViewById(R.id.check_challenge_tomorrow_no_submit_group);
        tomorrowSubmitGroup = findViewById(R.id.check_challenge_tomorrow_submit_group);
        tomorrowSubmitContainer = findViewById(R.id.check_challenge_tomorrow_submit_container);
        tomorrowContentGroup = findViewById(R.id.check_challenge_tomorrow_content_group);

        tomorrowSubmitIv = findViewById(R.id.check_challenge_tomorrow_submit_iv);
        tomorrowContentTipIv = findViewById(R.id.check_challenge_tomorrow_content_tip_iv);
        tomorrowContentTv = findViewById(R.id.check_challenge_tomorrow_content_tv);

        giftContainer = findViewById(R.id.check_gift_container);
        giftIconIv = findViewById(R.id.check_gift_icon_iv);
        giftTitleTv = findViewById(R.id.check_gift_title_tv);
        giftTimeTv = findViewById(R.id.check_gift_time_tv);

        finishNotifyContainer = findViewById(R.id.ln_check_finish_notify_container);
        finishNotifyTv = findViewById(R.id.ln_check_finished_notify_tv);

        finishedStoriesTitle = findViewById(R.id.ln_check_finished_stories_title);
        finishedMoreContainer = findViewById(R.id.ln_check_finished_more_stories_container);
        finishedStoriesRv = findViewById(R.id.ln_check_finished_more_stories_rv);
        joinButton.setOnClickListener(this);
        remindIv.setOnClickListener(this);
        submitIv.setOnClickListener(this);
        calendarTitle.setOnDescClickListener(this);
        introduceTitle.setOnDescClickListener(this);
        challengeTitle.setOnDescClickListener(this);
        challengeContentTv.setOnClickListener(this);
        taskTipIv.setOnClickListener(this);
        leftFinishedTipTv.setOnClickListener(this);

        rightTipTv.setOnClickListener(this);
        videoTv.setOnClickListener(this);
        calendarView.setOnMonthChangeListener(this);
        prevMonthIv.setOnClickListener(this);
        nextMonthIv.setOnClickListener(this);


        // The banner area stays hidden until showBanner has content to put in it.
        bannerContainer.setVisibility(View.GONE);
        bannerPager.addOnPageChangeListener(this);

        tomorrowContentTipIv.setOnClickListener(this);
        tomorrowContentTv.setOnClickListener(this);
        tomorrowSubmitIv.setOnClickListener(this);
        giftContainer.setOnClickListener(this);
        finishedStoriesTitle.setOnClickListener(this);
        showTitleByGender();
        setMonthTitle(calendarView.getCurYear(), calendarView.getCurMonth());

        // The adapter wraps finishedStoryItems, which loadFinishedStories fills later.
        finishedStoryAdapter = new StoryAdapter(this, finishedStoryItems);
        finishedStoriesRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        finishedStoriesRv.setAdapter(finishedStoryAdapter);
    }

    /**
     * Gender 2 gets the first title; every other value, 1 and 0 included, gets the second title.
     */
    private void showTitleByGender() {
        if (onAlbumReset().getUserInfo2().getGender() == 2) {
            challengeTitle.setTitle("今日女方任务");
        } else {
            challengeTitle.setTitle("今日男方任务");
        }
    }

    /**
     * Switches to the joined layout and fills it. applyRecords marks the calendar, applyNextTask
     * sets today's task, and applyChallengeInfo sets the counters before the tomorrow section. The
     * later loaders are each gated by a flag or a stored date, so calling this on every reload
     * shows their dialogs at most once per instance or per day. The method ends by scheduling the
     * midnight reload.
     */
    private void applyChallengeState(LNDay day, CheckChallengeRecords records, CheckChallengeInfo.ChallengeInfo challengeInfo) {
        challengeGroup.setVisibility(View.VISIBLE);
        animationGroup.setVisibility(View.VISIBLE);

        checkedLayout.setVisibility(View.VISIBLE);
        uncheckGroup.setVisibility(View.GONE);
        uncheckLayout.setVisibility(View.GONE);
        joinButton.setVisibility(View.GONE);
        showBanner();
        applyRecords(day, records);
        applyNextTask(challengeInfo);
        applyChallengeInfo(challengeInfo);
        CheckChallengeInfo.CountInfo count = challengeInfo.getCount();

        loadPopupWindow();
        loadRedPacketState();
        loadRepairInfo();
        showContinuousDialog(count);
        loadGift();
        scheduleCountdown();
    }

    // Reloads the challenge data just after the coming midnight.
    private void scheduleCountdown() {
        try {
            org.threeten.bp.LocalDateTime now = org.threeten.bp.LocalDateTime.now();
            // Example: at 23:59:30 local time, next midnight is 30 seconds away, so the timer
            // below fires after 31 seconds. The same zone offset is used for both values so that
            // their difference is a plain number of seconds.
            long nextDaySeconds = now.plusDays(1L).withHour(0).withMinute(0).withSecond(0).toEpochSecond(ZoneOffsetKt.getDefaultZoneOffset());
            long nowSeconds = now.toEpochSecond(ZoneOffsetKt.getDefaultZoneOffset());
            long diffSeconds = nextDaySeconds - nowSeconds;
            if (diffSeconds > 0) {
                // The previous timer is disposed and removed from the composite so that repeated
                // reloads do not stack several midnight timers. Each firing reloads, and the
                // joined path then schedules the next one.
                if (redPacketDisposable != null && !redPacketDisposable.isDisposed()) {
                    redPacketDisposable.dispose();
                }
                if (redPacketDisposable != null) {
                    getDisposables().remove(redPacketDisposable);
                }
                redPacketDisposable = Observable.timer(diffSeconds + 1, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(RxActions.consumer(this::refreshOnTimer));
                getDisposables().add(redPacketDisposable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshOnTimer(Long aLong) throws Exception {
        loadChallengeData();
    }

    private void applyChallengeInfo(CheckChallengeInfo.ChallengeInfo challengeInfo) {
        CheckChallengeInfo.ChallengeRecordInfo todayRecord = challengeInfo.getTodayRecord();
        // Today counts as all finished only when the record exists and its check type equals
        // "all". A null record gives false, and the tomorrow section then shows its no-task state.
        boolean todayAllFinished = todayRecord != null && "all".equals(todayRecord.getCheckType());
        applyTodayRecord(todayRecord);
        applyCountInfo(challengeInfo.getCount(), challengeInfo.getTips());
        applyTomorrowTask(todayAllFinished, challengeInfo);
    }

    /**
     * Shows the unjoined layout with fixed texts: "1314.00" on the left and a 365-day tip. No
     * calendar or task data is loaded here. The pop-up window and red-packet checks run just as
     * they do on the joined path.
     */
    private void showUnchecked() {
        inChallengeMode = true;
        challengeGroup.setVisibility(View.GONE);
        animationGroup.setVisibility(View.GONE);
        checkedLayout.setVisibility(View.GONE);
        uncheckGroup.setVisibility(View.VISIBLE);
        uncheckLayout.setVisibility(View.VISIBLE);
        joinButton.setVisibility(View.VISIBLE);
        leftMoneyTv.setText("1314.00");
        leftTipTv.setText("还剩365天可提现");
        showBanner();

        loadPopupWindow();
        loadRedPacketState();
    }

    // Shows the popup window at most once a day.
    private void loadPopupWindow() {
        try {
            String today = DateUtils.getToday();
            String recordDate = LNSPUtils.getPopupWindowDate();
            // The stored date is written only after a non-empty response. An empty or failed
            // response therefore leaves the check open for the next reload that day. Only the
            // first content item is shown.
            if (!today.equals(recordDate)) {
                getDisposables().add(AccountApi.getPopupWindowContent().subscribe(accountContents -> {
                    if (accountContents.getContentList() == null || accountContents.getContentList().isEmpty()) {
                        return;
                    }
                    LNSPUtils.setPopupWindowDate(today);
                    showPopupWindow(accountContents.getContentList().get(0));
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadRedPacketState() {
        // The dialog appears only when the reward status is 0. entranceLoaded is set right away,
        // without waiting for the response, so a failed request is not retried in this instance.
        if (!entranceLoaded) {
            getDisposables()
                    .add(App.getInstance().getAppComponent().loveNoteApiServiceV3().isAcceptReward()
                            .compose(RxSchedulers2.applySchedulers())
                            .subscribe(redPacketResponse -> {
                                RedPacketWrapper redPacketWrapper = redPacketResponse.getData();
                                if (redPacketWrapper != null && redPacketWrapper.getReward().getStatus() == 0) {
                                    showRedPacketDialog();
                                }
                            }));
        }
        entranceLoaded = true;
    }

    private void showRedPacketDialog() {
        new RedPacketDialog().show(getSupportFragmentManager(), "red_packet_dialog");
    }


    /**
     * Shows the guide when the max count is below 1 and the stored guide flag is still unset. The
     * flag is stored before the guide is posted, so it shows at most once per install. post()
     * waits for the target view to be laid out, so the highlight has real bounds.
     */
    private void showGuideIfNeeded(CheckChallengeInfo.CountInfo count) {
        if (count != null) {
            boolean shouldShowGuide = count.getMaxCount() < 1;
            if (shouldShowGuide && !LNSPUtils.isGuideShowed()) {
                LNSPUtils.setGuideShowed(true);
                challengeContentTv.post(this::showChallengeContentGuide);
            }
        }
    }


    /**
     * Starts a chain of guides. This one highlights the task text with 12dp side and 8dp vertical
     * padding. Dismissing it opens the back guide, and dismissing that one sets the App
     * load-paused flag and leaves through onBackOrFinish.
     */
    private void showChallengeContentGuide() {
        try {
            final GuideBuilder builder = new GuideBuilder();

            builder.setTargetView(challengeContentTv)
                    .setAlpha(150).setHighTargetCorner((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingLeft((int) LNDimensionUtil.dp2px(12)).setHighTargetPaddingRight((int) LNDimensionUtil.dp2px(12))
                    .setHighTargetPaddingTop((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingBottom((int) LNDimensionUtil.dp2px(8));
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    showBackGuide();
                }
            });
            builder.addComponent(new FirstStepGuide());
            Guide guide = builder.createGuide();
            guide.show(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBackGuide() {
        try {
            final GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(findViewById(R.id.check_back_guide_stub))
                    .setAlpha(150)
                    .setHighTargetCorner((int) LNDimensionUtil.dp2px(4))
                    .setHighTargetPadding(-(int) (LNDimensionUtil.dp2px(6)));
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    App.setLoadActivityPaused(true);
                    onBackOrFinish();
                }
            });
            builder.addComponent(new ImageGuide());
            Guide guide = builder.createGuide();
            guide.show(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the finished guide only when the App flag is set. The finally block clears the flag
     * even if posting throws, so one set of the flag gives at most one attempt.
     */
    private void maybeShowGuide() {
        try {
            boolean copyCodeFlag = App.isFlag10();
            if (copyCodeFlag) {
                taskProgressView.post(this::showBackGuideDelayed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            App.setFlag10(false);
        }
    }

    private void showBackGuideDelayed() {
        showFinishedGuide();
    }

    private void showFinishedGuide() {
        try {
            final GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(taskProgressView)
                    .setAlpha(150)
                    .setHighTargetCorner((int) LNDimensionUtil.dp2px(4))
                    .setHighTargetPadding((int) LNDimensionUtil.dp2px(8));
            builder.addComponent(new CheckInGuide());
            Guide guide = builder.createGuide();
            guide.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows nothing when the upers list is null or empty. The dialog calls onLeave, which finishes
     * this activity.
     */
    private void showFinishedStories() {
        if (finishedStoryUpers != null && finishedStoryUpers.size() > 0) {
            CheckFinishedStoriesDialog.newInstance(finishedStoryUpers).show(getSupportFragmentManager(), "check_finished_stories");
        }
    }


    @Override
    public void onLeave() {
        finish();
    }

    /**
     * Passes the title, content and image URL to the dialog as string arguments and shows it under
     * a fixed tag.
     */
    private void showPopupWindow(AccountContent accountContent) {
        Bundle arguments = new Bundle();
        arguments.putString("image_key", accountContent.getImageUrl());
        arguments.putString("title_key", accountContent.getTitle());
        arguments.putString("content_key", accountContent.getContent());
        CheckPopupDialog dialog = new CheckPopupDialog();
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "ln_check_popup_window");
    }


    /**
     * giftLoaded is checked here and again in applyGiftResponse. The second check keeps two
     * overlapping requests from opening the gift dialog twice.
     */
    private void loadGift() {
        if (!giftLoaded) {
            getDisposables()
                    .add(CheckChallengeApi.getCheckChallengeGift().subscribe(giftResponse -> {
                        applyGiftResponse(giftResponse);
                    }));
        }
    }

    /**
     * An invalid or missing gift leaves giftLoaded false, so the next joined reload asks again.
     */
    private void applyGiftResponse(CheckChallengeGiftResponse giftResponse) throws Exception {
        CheckChallengeGiftResponse.CheckChallengeGift giftInfo = giftResponse.getChallengeGiftInfo();
        if (giftInfo != null && giftInfo.isValid()) {
            if (!giftLoaded) {
                challengeGift = giftInfo;
                showGift();
                giftLoaded = true;
            }
        }
    }

    /**
     * When the gift dialog closes without payment, the gift entry reappears with a live countdown.
     * A successful payment leaves the entry hidden, as showGift left it.
     */
    @Override
    public void onGiftDialogResult(boolean isPaySuccess) {
        if (!isPaySuccess) {
            refreshGiftCountdown();
        }
    }

    /**
     * Hides the entry first and then reopens the dialog. This runs on the first load and again
     * whenever the entry is tapped.
     */
    private void showGift() {
        giftContainer.setVisibility(View.GONE);
        if (challengeGift != null && challengeGift.isValid()) {
            CheckChallengeGiftDialog.show(getSupportFragmentManager(), challengeGift);
        }
    }


    private void refreshGiftCountdown() {
        try {
            if (challengeGift != null && challengeGift.isValid()) {
                // expireTime is compared with epoch seconds. Example: an expiry 90 seconds from
                // now shows the entry and starts a 90-second countdown; an expiry that has passed
                // hides the entry.
                long expireTime = challengeGift.getExpireTime();
                long nowSeconds = System.currentTimeMillis() / 1000;
                if (nowSeconds >= expireTime) {
                    giftContainer.setVisibility(View.GONE);
                } else {
                    String url = challengeGift.getGiftImage();
                    String price = challengeGift.getPrice();
                    ImageLoader.loadImage(this, url, giftIconIv);
                    giftTitleTv.setText(String.format("%s限时礼包", price));
                    giftContainer.setVisibility(View.VISIBLE);
                    startGiftCountdown(expireTime - nowSeconds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Ticks the gift countdown once a second until it runs out.
    private void startGiftCountdown(long seconds) {
        // Any earlier countdown is cancelled so that only one interval updates the label. The
        // label is set at once from the starting value, because the interval's first tick comes
        // only after one second.
        cancelGiftCountdown();
        final CountdownTimer countdownTimer = new CountdownTimer((int) seconds);
        String timeString = countdownTimer.format();
        setGiftTime(timeString);

        giftCountdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(aLong -> {
                    if (countdownTimer.isFinished()) {
                        giftContainer.setVisibility(View.GONE);
                    } else {
                        countdownTimer.tick();
                        setGiftTime(countdownTimer.format());
                    }
                }, throwable -> {
                    cancelGiftCountdown();
                    // On a stream error the countdown is cancelled and the gift entry hidden.
                    giftContainer.setVisibility(View.GONE);
                });
    }

    private void cancelGiftCountdown() {
        try {
            if (giftCountdownDisposable != null && !giftCountdownDisposable.isDisposed()) {
                giftCountdownDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe so that a late tick cannot fail on a missing view.
     */
    private void setGiftTime(String timeString) {
        if (giftTimeTv != null) {
            giftTimeTv.setText(timeString);
        }
    }


    private void loadRepairInfo() {
        // Sends the request at most once a day, but the date is stored only when stopCount > 0. On
        // days without stops, each reload asks again. The value passed on is getLatelyStopDate(),
        // which becomes the last string argument of RepairDialog.
        int todayIntValue = DateUtils.getIntToday();
        int diamondRecheckShowedDate = LNSPUtils.getDiamondRecheckShowedDate();
        if (diamondRecheckShowedDate != todayIntValue) {
            getDisposables()
                    .add(CheckChallengeApi.getCheckChallengeRepairInfo()
                            .subscribe(response -> {
                                CheckChallengeRepairInfoResponse.CheckChallengeRepairInfo repairInfo = response.getChallengeRepairInfo();
                                if (repairInfo != null) {
                                    int stopCount = repairInfo.getStopCount();
                                    if (stopCount > 0) {
                                        loadDiamondProductInfo(repairInfo.getLatelyStopDate());
                                        LNSPUtils.refreshDiamondRecheckShowedDate(todayIntValue);
                                    }
                                }
                            }));
        }
    }

    private void loadDiamondProductInfo(int stopCount) {
        getDisposables()
                .add(PayApi.getDiamondProductInfo(1).subscribe(payProductInfos -> {
                    showDiamondRepairDialog(stopCount, payProductInfos);
                }));
    }

    /**
     * Uses only the first product. Its price minus its discount price goes to the dialog; for
     * example, 600 and 100 give 500. An empty or null list shows nothing.
     */
    private void showDiamondRepairDialog(int stopCount, PayProductInfos payProductInfos) throws Exception {
        List<PayProductInfo> infos = payProductInfos.getProducts();
        if (infos != null && infos.size() > 0) {
            PayProductInfo payProductInfo = infos.get(0);
            RepairDialog.newInstance(payProductInfo.getId(), payProductInfo.getPrice() - payProductInfo.getDiscountPrice(), payProductInfo.getName(), String.valueOf(stopCount))
                    .show(getSupportFragmentManager(), "diamondRepair");
        }
    }


    /**
     * redPacketChecked is set whatever happens, including when countInfo is null, so the first
     * call in an instance is the only one that can show the dialog. lastDay is the day difference
     * from the last check date to today.
     */
    private void showContinuousDialog(CheckChallengeInfo.CountInfo countInfo) {
        if (countInfo != null) {
            if (!redPacketChecked) {
                if (isContinuousBroken(countInfo)) {
                    int lastDate = countInfo.getLastDate();
                    int lastDay = DateUtils.getDiffDay(lastDate, DateUtils.getIntToday());
                    int maxContinuous = countInfo.getMaxContinueCount();
                    BreakCheckDialog.showDialog(getSupportFragmentManager(), lastDay, maxContinuous);
                }
            }
        }
        redPacketChecked = true;
    }


    /**
     * True only when a max streak exists, the last check is not today, and the last date is
     * earlier than the cutoff from DateUtils. The comparison relies on the int day values sorting
     * in date order.
     */
    private boolean isContinuousBroken(CheckChallengeInfo.CountInfo countInfo) {
        int lastDate = countInfo.getLastDate();
        int max = countInfo.getMaxContinueCount();
        return max > 0 && lastDate != DateUtils.getIntToday() && lastDate < DateUtils.getIntDayBeforeToday3Days();
    }

    /**
     * With no record for today, every task flag is false and the check type is "none".
     */
    private void applyTodayRecord(CheckChallengeInfo.ChallengeRecordInfo info) {
        if (info == null) {
            setTaskProgress(false, false, false, false, "none");
        } else {
            setTaskProgress(info.isBoyMainTaskFinished(),
                    info.isBoyExtraTaskFinished(),
                    info.isGirlMainTaskFinished(),
                    info.isGirlExtraTaskFinished(),
                    info.getCheckType());
        }
    }


    /**
     * States 7 and 8 show the tips banner; other states leave it as it was. adPlayable becomes
     * true at 150, so 149 gives false and 150 gives true.
     */
    private void applyCountInfo(CheckChallengeInfo.CountInfo countInfo, String tips) {
        if (countInfo != null) {
            setRedPacket(countInfo.getRedPacket());
            int state = countInfo.getState();
            applyContinuousState(countInfo.getNowContinueCount(), countInfo.getMaxContinueCount(), state);
            if (state == 7 || state == 8) {
                setFinishNotify(tips);
            }
            adPlayable = countInfo.getMaxCount() >= 150;
        }
    }

    /**
     * Tomorrow's task is looked up only when today is all finished. Gender 1 picks the boy's task
     * and every other value the girl's. A null task shows the no-task state.
     */
    private void applyTomorrowTask(boolean todayAllFinished, CheckChallengeInfo.ChallengeInfo challengeInfo) {
        CheckChallengeTaskInfo taskInfo = null;
        if (todayAllFinished) {
            if (isBoy()) {
                taskInfo = challengeInfo.getBoyTomorrowTaskInfo();
            } else {
                taskInfo = challengeInfo.getGirlTomorrowTaskInfo();
            }
        }
        applyTomorrowTaskInfo(taskInfo);
    }

    /**
     * The pager adapter is rebuilt on every call, and each reload makes one call. The indicator
     * resets to 0, and the saved position is restored only when it fits the new list size.
     * Auto-scroll starts after that.
     */
    private void showBanner() {
        if (bannerContents == null || bannerContents.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerIndicator.setMaxCount(bannerContents.size());
            bannerIndicator.setCurrentIndex(0);
            bannerPager.setAdapter(new AccountBannerAdapter(this, bannerContents, "6_challenge_banner"));
            if (bannerPosition > -1 && bannerPosition < bannerContents.size()) {
                bannerPager.setCurrentItem(bannerPosition);
            }
            startBannerAutoScroll();
        }
    }

    // Moves the banner to the next page every three seconds.
    private void startBannerAutoScroll() {
        try {
            // No second timer starts while one is running, and none starts for a single banner.
            // The interval runs in the background, and page changes are made on the main thread.
            if (bannerDisposable == null || bannerDisposable.isDisposed()) {
                if (bannerContents != null && bannerContents.size() > 1) {
                    bannerDisposable = Observable.interval(3, TimeUnit.SECONDS)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (bannerPager.getAdapter() != null) {
                                    // Wraps to 0 at Integer.MAX_VALUE - 1 so that adding 1 to the
                                    // current item cannot overflow.
                                    if (bannerPager.getCurrentItem() == Integer.MAX_VALUE - 1) {
                                        bannerPager.setCurrentItem(0);
                                    } else {
                                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop and when the user starts dragging. The next showBanner or a return to
     * idle starts scrolling again.
     */
    private void stopBannerAutoScroll() {
        if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
    }


    private void initToolbar() {
        toolbar = findViewById(R.id.check_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon and the system back button both go through onBackOrFinish.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        onBackOrFinish();
    }

    private void initLoadingViews() {
        loadingLayout = findViewById(R.id.check_loading_layout);
        loadingProgress = findViewById(R.id.check_loading_progressbar);
        loadingRetryTv = findViewById(R.id.check_loading_retry_tv);
        loadingRetryTv.setOnClickListener(this);
        // The overlay is visible from the start and stays up until a load succeeds or fails.
        showLoading();
    }


    private void loadFinishedStories() {
        // The shared list is emptied before the request, and the adapter is notified only after a
        // non-empty success.
        finishedStoryItems.clear();
        getDisposables()
                .add(QuestionApi.getCheckFinishedStoryList()
                        .subscribe(listResponse -> {
                            List<CheckFinishedStoryResponse> checkFinishedStoryResponseList = listResponse.getStoryList();
                            if (checkFinishedStoryResponseList != null && checkFinishedStoryResponseList.size() > 0) {
                                finishedStoryUpers = new ArrayList<>();
                                for (CheckFinishedStoryResponse response : checkFinishedStoryResponseList) {
                                    finishedStoryItems.add(new StoryItem(response.getPostId(), response.getBoyProfile(), response.getGirlProfile(), response.getUsername(), response.getAmount(), response.getPostContent()));
                                    CheckFinishedStoryUper uper = response.getUper();
                                    if (uper != null) {
                                        // Adds an uper while the list size is at most 3, so at
                                        // most four are kept. Responses without an uper add a
                                        // story item but no uper.
                                        if (finishedStoryUpers.size() <= 3) {
                                            finishedStoryUpers.add(uper);
                                        }
                                    }
                                }
                                if (finishedStoryAdapter != null) {
                                    setStoriesSectionVisible(true);
                                    finishedStoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Both an empty list and a failed request hide the whole stories
                                // section.
                                setStoriesSectionVisible(false);
                            }
                        }, throwable -> {
                            setStoriesSectionVisible(false);
                        }));
    }


    private void setFinishNotify(String tips) {
        // An empty or null tip hides the banner. Otherwise the text is set and the view selected;
        // selection is what lets a TextView marquee run when its layout uses marquee ellipsizing.
        if (TextUtils.isEmpty(tips)) {
            finishNotifyContainer.setVisibility(View.GONE);
        } else {
            finishNotifyContainer.setVisibility(View.VISIBLE);
            finishNotifyTv.setText(tips);
            finishNotifyTv.setSelected(true);
        }
    }

    private void clearChallengeFlag() {
        inChallengeMode = false;
    }

    private void loadChallengeData() {
        // Cleared first so that the joined path leaves it false. Only showUnchecked sets it again.
        clearChallengeFlag();
        io.reactivex.Maybe<CheckChallengeEntrance> o1 = CheckChallengeApi.getCheckChallengeEntrance();
        io.reactivex.Maybe<AccountContents> o2 = AccountApi.getBannerContent();

        // Proceeds only when both requests succeed. An error from either goes to showLoadError. If
        // either Maybe completes without a value, the zip completes empty and neither callback
        // runs.
        getDisposables()
                .add(io.reactivex.Maybe.zip(o1, o2, (io.reactivex.functions.BiFunction<CheckChallengeEntrance, AccountContents, LNZip2Response>) LNZip2Response::new)
                        .subscribe(response -> {
                            bannerContents = ((AccountContents) response.getComponentB()).getContentList();
                            boolean hasEntrance = ((CheckChallengeEntrance) response.getComponentA()).hasEntrance();
                            loadChallengeEntrance(hasEntrance);
                        }, throwable -> {
                            showLoadError();
                        }));
    }

    /**
     * Without an entrance, the info request only updates the red-packet amount. doFinally switches
     * to the unjoined layout and hides the overlay on success, error or empty completion alike.
     */
    private void loadChallengeEntrance(boolean hasEntrance) {
        if (hasEntrance) {
            loadCalendarData();
        } else {
            getDisposables()
                    .add(CheckChallengeApi.getCheckChallengeInfo()
                            .doFinally(() -> {
                                showUnchecked();
                                hideLoading();
                            }).subscribe(challengeInfoResponse -> {
                        CheckChallengeInfo.ChallengeInfo challengeInfo = challengeInfoResponse.getChallengeInfo();
                        if (challengeInfo != null) {
                            CheckChallengeInfo.CountInfo countInfo = challengeInfo.getCount();
                            if (countInfo != null) {
                                setRedPacket(countInfo.getRedPacket());
                            }
                        }
                    }));
        }
    }

    private void loadCalendarData() {
        // The LNDay comes from the month title text, which bindViews and onMonthChange keep in
        // step with the calendar. A reload therefore fetches records for the month being shown.
        final LNDay day = new LNDay(currentMonthTv.getText().toString());
        io.reactivex.Maybe<CheckChallengeRecords> o1 = CheckChallengeApi.getCheckChallengeRecords(day.getCurrentDay());
        io.reactivex.Maybe<CheckChallengeInfo> o2 = CheckChallengeApi.getCheckChallengeInfo();

        getDisposables()
                .add(io.reactivex.Maybe.zip(o1, o2, (io.reactivex.functions.BiFunction<CheckChallengeRecords, CheckChallengeInfo, LNZip2Response>) LNZip2Response::new)
                        .subscribe(response -> {
                            CheckChallengeRecords records = (CheckChallengeRecords) response.getComponentA();
                            CheckChallengeInfo challengeInfo = (CheckChallengeInfo) response.getComponentB();
                            CheckChallengeInfo.ChallengeInfo challengeInfoValue = challengeInfo.getChallengeInfo();
                            // A missing ChallengeInfo is handled like a failed request: the retry
                            // button appears if the overlay is still up.
                            if (challengeInfoValue != null) {
                                applyChallengeState(day, records, challengeInfoValue);
                                hideLoading();
                            } else {
                                showLoadError();
                            }
                        }, throwable -> {
                            showLoadError();
                        }));
    }

    /**
     * Refreshes only the parts applyChallengeInfo sets: today's progress, counters and the
     * tomorrow section. The layout mode and today's task text stay as they were.
     */
    private void reloadChallengeInfo() {
        getDisposables()
                .add(CheckChallengeApi.getCheckChallengeInfo().subscribe(challengeInfoResponse -> {
                    CheckChallengeInfo.ChallengeInfo challengeInfoValue = challengeInfoResponse.getChallengeInfo();
                    if (challengeInfoValue != null) {
                        applyChallengeInfo(challengeInfoValue);
                    }
                }));
    }

    private void reloadCurrentRecords() {
        // The key comes from the calendar's getCurYear/getCurMonth, not from the month title that
        // loadCalendarData parses.
        LNDay currentDay = new LNDay(calendarView.getCurYear(), calendarView.getCurMonth());
        getDisposables()
                .add(CheckChallengeApi.getCheckChallengeRecords(currentDay.getCurrentDay())
                        .subscribe(recordsResponse -> {
                            cacheDayRecords(currentDay, recordsResponse);
                        }));
    }

    private void cacheDayRecords(LNDay day, CheckChallengeRecords recordsResponse) throws Exception {
        recordsByDate.put(day.getCurrentDay(), recordsResponse);
        refreshSchemeDates();
    }


    private void setTaskProgress(boolean boyTask1, boolean boyTask2, boolean girlTask1, boolean girlTask2, String checkType) {
        if (taskProgressView != null) {
            taskProgressView.updateProgress(boyTask1, boyTask2, girlTask1, girlTask2, checkType);
        }
    }


    private boolean isBoy() {
        int gender = onAlbumReset().getUserInfo2().getGender();
        return gender == 1;
    }


    /**
     * The amount is divided by 100 and shown with two decimals: 131400 becomes "1314.00" and 5
     * becomes "0.05". The tip is clickable only when the amount is above zero.
     */
    private void setRedPacket(int redPacket) {
        rightTipTv.setEnabled(redPacket > 0);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        rightMoneyTv.setText(decimalFormat.format((float) redPacket / 100));
    }

    private void applyContinuousState(int nowContinuousDay, int maxContinuousDay, int flag) {
        // State 8 shows the finished tip disabled. Otherwise a now or max streak of 365 or more
        // shows it enabled. Anything lower shows the remaining days instead, for example now 300
        // gives 65.
        if (flag == 8) {
            leftTipTv.setVisibility(View.GONE);
            leftFinishedTipTv.setVisibility(View.VISIBLE);
            leftFinishedTipTv.setEnabled(false);
            leftFinishedTipTv.setText("已提现");
        } else {
            if (maxContinuousDay >= 365 || nowContinuousDay >= 365) {
                leftTipTv.setVisibility(View.GONE);
                leftFinishedTipTv.setVisibility(View.VISIBLE);
                leftFinishedTipTv.setEnabled(true);
                leftFinishedTipTv.setText("提现");
            } else {
                leftTipTv.setVisibility(View.VISIBLE);
                leftFinishedTipTv.setVisibility(View.GONE);
                int remainDay = 365 - nowContinuousDay;
                if (remainDay < 0) {
                    remainDay = 0;
                }
                leftTipTv.setText(String.format("还剩%s天可提现", remainDay));
            }
        }

        continuousDaysTv.setText(String.valueOf(nowContinuousDay));
        maxDaysTv.setText(String.valueOf(maxContinuousDay));

        // A max streak of 200 or more hides the remind icon and text. Nothing in this class shows
        // them again.
        if (maxContinuousDay >= 200) {
            remindIv.setVisibility(View.GONE);
            remindTv.setVisibility(View.GONE);
        }

    }


    private void applyNextTask(CheckChallengeInfo.ChallengeInfo challengeInfo) {
        CheckChallengeTaskInfo taskInfo = null;
        if (isBoy()) {
            taskInfo = challengeInfo.getBoyNextTaskInfo();
        } else {
            taskInfo = challengeInfo.getGirlNextTaskInfo();
        }
        // With no next task, the old text and todayGuide are kept. The tip icon shows only when
        // the guide string is non-empty.
        if (taskInfo != null) {
            challengeContentTv.setText(taskInfo.getProfile());
            todayGuide = taskInfo.getGuide();
        }
        if (TextUtils.isEmpty(todayGuide)) {
            taskTipIv.setVisibility(View.GONE);
        } else {
            taskTipIv.setVisibility(View.VISIBLE);
        }
    }


    private void applyTomorrowTaskInfo(CheckChallengeTaskInfo taskInfo) {
        if (taskInfo == null) {
            showNoTomorrowTask();
        } else {
            tomorrowContentTv.setText(taskInfo.getProfile());
            tomorrowGuide = taskInfo.getGuide();
            // If today's date is already stored as the ad-played date, the content shows directly.
            // Otherwise a max count of 150 or more (adPlayable) also shows it, and a lower count
            // shows the watch-ad submit view.
            if (DateUtils.getIntToday() != LNSPUtils.getCurrentADPlayedDate()) {
                if (adPlayable) {
                    showTomorrowContent();
                } else {
                    showTomorrowSubmit();
                }
            } else {
                showTomorrowContent();
            }
        }
    }

    private void showNoTomorrowTask() {
        tomorrowContentGroup.setVisibility(View.GONE);
        tomorrowSubmitGroup.setVisibility(View.GONE);
        tomorrowNoSubmitGroup.setVisibility(View.VISIBLE);
        tomorrowTitle.setSubTitleVisible(false);
    }


    private void showTomorrowSubmit() {
        tomorrowContentGroup.setVisibility(View.GONE);
        tomorrowSubmitGroup.setVisibility(View.VISIBLE);
        tomorrowNoSubmitGroup.setVisibility(View.GONE);
        tomorrowTitle.setSubTitleVisible(false);
        // The pulse runs only once per install, because the stored flag is set before it starts.
        // Both axes scale between 0.9 and 1.05 over 300ms, reversing and repeating without end.
        if (!LNSPUtils.isTomorrowNoticeAnimation()) {
            LNSPUtils.setTomorrowNoticeAnimation(true);


            ObjectAnimator animatorX = ObjectAnimator.ofFloat(tomorrowSubmitContainer, "scaleX", 0.9f, 1.05f);
            animatorX.setRepeatMode(ValueAnimator.REVERSE);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(tomorrowSubmitContainer, "scaleY", 0.9f, 1.05f);
            animatorY.setRepeatMode(ValueAnimator.REVERSE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY);
            set.setDuration(300);
            set.start();
        }

        // The reward ad adapter is created here, on first need, with a single slot under key "-1".
        // playRewardVideo uses the same key and does nothing while the adapter is null.
        if (rewardVideoAd == null) {
            AdSlotConfig adSlotConfig = new AdSlotConfig("YOUR_AD_SLOT_ID", 1);
            Map<String, RewardAdConfig> adSlots = new HashMap<>();
            adSlots.put("-1", new RewardAdConfig(adSlotConfig, null));
            rewardVideoAd = new RewardVideoAdapter(this, 0, adSlots);
        }
    }

    private void showTomorrowContent() {
        tomorrowContentGroup.setVisibility(View.VISIBLE);
        tomorrowSubmitGroup.setVisibility(View.GONE);
        tomorrowNoSubmitGroup.setVisibility(View.GONE);
        tomorrowTitle.setSubTitleVisible(false);

        // The tip icon shows only when the tomorrow guide is non-empty. The container guide below
        // shows once per install, posted so that layout is done first.
        tomorrowContentTipIv.setVisibility(TextUtils.isEmpty(tomorrowGuide) ? View.GONE : View.VISIBLE);
        if (!LNSPUtils.isTomorrowNoticeContentGuideShowed()) {
            LNSPUtils.setTomorrowNoticeContentGuideShowed(true);
            tomorrowContainer.post(this::showTomorrowContentGuide);
        }
    }


    /**
     * Highlights the tomorrow container with 8dp padding on every side and an 8dp corner.
     */
    private void showTomorrowContentGuide() {
        try {
            final GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(tomorrowContainer)
                    .setAlpha(150).setHighTargetCorner((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingLeft((int) LNDimensionUtil.dp2px(8)).setHighTargetPaddingRight((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingTop((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingBottom((int) LNDimensionUtil.dp2px(8));
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {

                }
            });
            Guide guide = builder.createGuide();
            guide.show(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the shown month, redraws the marks, then fetches the neighbouring keys LNDay reports
     * for it.
     */
    private void applyRecords(LNDay day, CheckChallengeRecords recordsResponse) {
        recordsByDate.put(day.getCurrentDay(), recordsResponse);
        refreshSchemeDates();
        prefetchAdjacentMonths(day);
    }

    /**
     * Each key goes through prefetchRecords, so cached keys and keys of 201712 or lower are
     * skipped.
     */
    private void prefetchAdjacentMonths(LNDay day) {
        int nextFirst = day.getNextFirstDay();
        int preFirst = day.getPreFirstDay();
        int next2Day = day.getNextSecondDay();
        int pre2Day = day.getPreSecondDay();

        prefetchRecords(nextFirst);
        prefetchRecords(preFirst);
        prefetchRecords(next2Day);
        prefetchRecords(pre2Day);
    }


    // Loads a month's records unless they are cached or the month is not after 201712.
    private void prefetchRecords(int date) {
        if (recordsByDate.get(date) == null) {
            if (date > 201712) {

                getDisposables()
                        .add(CheckChallengeApi.getCheckChallengeRecords(date)
                                .subscribe(response -> {
                                    cacheRecords(date, response);
                                }));
            }
        }
    }

    private void cacheRecords(int date, CheckChallengeRecords recordsResponse) throws Exception {
        recordsByDate.put(date, recordsResponse);
        refreshSchemeDates();
    }


    private void setMonthTitle(int year, int month) {
        String title = new LNDay(year, month).toString();
        currentMonthTv.setText(title);
    }


    /**
     * Rebuilds the whole mark map from every cached month on each call. If two months hold the
     * same record key, the one met later in the SparseArray wins. Months with a null record list
     * add nothing.
     */
    private void refreshSchemeDates() {
        Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
        for (int i = 0; i < recordsByDate.size(); i++) {
            CheckChallengeRecords records = recordsByDate.valueAt(i);
            List<CheckChallengeRecord> recordList = records.getChallengeRecords();
            if (recordList != null) {
                for (CheckChallengeRecord record : recordList) {
                    schemeMap.put(record.getKey(), toCalendarScheme(record));
                }
            }
        }

        calendarView.setSchemeDate(schemeMap);
    }

    /**
     * Copies the date fields and uses the record's check type as the scheme text that the calendar
     * attaches to that day.
     */
    private com.haibin.calendarview.Calendar toCalendarScheme(CheckChallengeRecord record) {
        com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
        scheme.setYear(record.getYear());
        scheme.setMonth(record.getMonth());
        scheme.setDay(record.getDay());
        scheme.setScheme(record.getCheckType());
        return scheme;
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingRetryTv.setVisibility(View.GONE);
    }

    private void showLoadError() {
        // Acts only while the overlay is visible. A failed reload after a successful first load
        // changes nothing on screen.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
            loadingRetryTv.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingRetryTv.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The banner timer is not in the composite, so it is stopped here. The next resume reload
        // restarts it through showBanner.
        stopBannerAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bannerPager != null) {
            bannerPager.removeOnPageChangeListener(this);
        }
        // The gift countdown is not in the composite either, so it is cancelled here.
        cancelGiftCountdown();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChallengeNotifyEvent(ChallengeNotifyEvent2 event) {
        try {
            String date = event.getDate();
            int state = event.getStatus();
            // Example: an event dated today with status 0 reloads the info and the records. Status
            // -1, or any other date, is ignored.
            String todayStr = "" + DateUtils.getIntToday();
            if (todayStr.equals(date) && state > -1) {
                reloadChallengeInfo();
                reloadCurrentRecords();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayRecheckWithDiamondEvent(CodeEvent event) {
        try {
            loadChallengeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayChallengeTicketPackageEvent(RetryEvent event) {
        try {
            // The flag is reset before the reload, and again in the catch block, so a failure
            // cannot leave future resumes skipping their reload.
            needReloadOnResume = false;
            loadChallengeData();
        } catch (Exception e) {
            e.printStackTrace();
            needReloadOnResume = false;
        }
    }


    @Override
    public void setupImmersionBar() {
        // Fits the layout to the system windows, with a white status bar, dark status icons and
        // keyboard handling enabled.
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Each view id maps to one action. The task text and its tip icon share one, and so do
            // the tomorrow text and its tip icon. Retry shows the spinner again before reloading,
            // so showLoadError can switch it back to the retry button.
            case R.id.check_join_challenge_btn:
                openPayTicket();
                break;
            case R.id.check_remind_iv:
                openWarnQrcode();
                break;
            case R.id.check_submit_iv:
                openCertification();
                break;
            case R.id.check_challenge_content_tv:
            case R.id.check_task_tip_iv:
                openTodayTip();
                break;
            case R.id.check_right_tip_tv:
                openGiftWish();
                break;
            case R.id.check_video_tv:
                openVideo();
                break;
            case R.id.check_go_pre_month_iv:
                showPrevMonth();
                break;
            case R.id.check_go_next_month_iv:
                showNextMonth();
                break;
            case R.id.check_challenge_tomorrow_content_tip_iv:
            case R.id.check_challenge_tomorrow_content_tv:
                openTomorrowTip();
                break;
            case R.id.check_challenge_tomorrow_submit_iv:
                playRewardVideo();
                break;
            case R.id.check_left_tip_finished_tv:
                openWithdraw();
                break;
            case R.id.check_gift_container:
                openGiftWindow();
                break;
            case R.id.ln_check_finished_stories_title:
                openStoriesMore();
                break;
            case R.id.check_loading_retry_tv:
                showLoading();
                retryLoad();
                break;
            default:
                break;
        }
    }

    private void openStoriesMore() {
        EventTracker.instance.track("6_challenge_story_more");
        // The link is built from the host reported by ExternalLinkMaker plus a fixed path.
        String url = new ExternalLinkMaker("app.example", "app.example").getEnvHost() + "/challenge/1314success_case/";
        LNJumpUtil.jump(this, url);
    }

    private void openWithdraw() {
        EventTracker.instance.track("6_challenge_1314_withdraw");
        // LNJumpUtil receives a relative path here. openCertification sends the same path.
        String url = "/mall/check_say_love/submit_material/";
        LNJumpUtil.jump(this, url);
    }


    private void setStoriesSectionVisible(boolean visible) {
        try {
            if (visible) {
                finishedStoriesTitle.setVisibility(View.VISIBLE);
                finishedMoreContainer.setVisibility(View.VISIBLE);
            } else {
                finishedStoriesTitle.setVisibility(View.GONE);
                finishedMoreContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openGiftWindow() {
        EventTracker.instance.track("7_challenge_window");
        showGift();
    }

    private void openTodayTip() {
        // Nothing opens while the guide string is empty. The guide is passed to the dialog under
        // "image_key", and only this path is tracked.
        if (!TextUtils.isEmpty(todayGuide)) {
            EventTracker.instance.track("6_challenge_support");
            TaskTipDialog tipDialog = new TaskTipDialog();
            final Bundle args = new Bundle();
            args.putString("image_key", todayGuide);
            tipDialog.setArguments(args);
            tipDialog.show(getSupportFragmentManager(), "check_tip");
        }
    }

    private void openTomorrowTip() {
        if (!TextUtils.isEmpty(tomorrowGuide)) {
            TaskTipDialog tipDialog = new TaskTipDialog();
            final Bundle args = new Bundle();
            args.putString("image_key", tomorrowGuide);
            tipDialog.setArguments(args);
            tipDialog.show(getSupportFragmentManager(), "tomorrow_check_tip");
        }
    }

    private void playRewardVideo() {
        if (rewardVideoAd != null) {
            // On success, today is stored as the ad-played date so that the tomorrow content stays
            // open for the rest of the day, and the reward is posted. The request below runs
            // alongside the play, and its result is ignored.
            rewardVideoAd.playRewardVideo2("-1", new RewardVideoAdapter.PlayCallback() {
                @Override
                public void onPlaySuccess() {
                    LNSPUtils.setCurrentADPlayedDate(DateUtils.getIntToday());
                    showTomorrowContent();
                    postRewardVideoReward();
                }

                @Override
                public void onPlayFailed(String reason) {

                }
            });
            getDisposables().add(AdApi.getAppRewardVideo().subscribe(adContent -> {

            }, throwable -> {

            }));
        }
    }

    private void postRewardVideoReward() {
        getDisposables().add(
                AdApi.postAppRewardVideo("bytedance")
                        .subscribe(content -> {

                        }, throwable -> {

                        }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoEvent(RewardStateEvent event) {
        try {
            RewardVideoEvent.RewardState state = event.getState();
            // Same effect as onPlaySuccess in playRewardVideo, except that no reward is posted.
            if (state == RewardVideoEvent.RewardState.SUCCESS) {
                LNSPUtils.setCurrentADPlayedDate(DateUtils.getIntToday());
                showTomorrowContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketAcceptEvent(ReadEvent event) {
        try {
            loadChallengeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogDismissEvent(TextEvent event) {
        try {
            event.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openVideo() {
        EventTracker.instance.track("6_challenge_video");
        Intent intent = new Intent(this, LNVideoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDescClick(View v) {
        int id = v.getId();
        // The challenge and introduce titles both open the rules page. The calendar title opens
        // the supplement page.
        switch (id) {
            case R.id.check_challenge_title:
            case R.id.check_introduce_title:
                openRules();
                break;
            case R.id.check_calendar_title:
                openSupplement();
                break;
            default:
                break;
        }
    }

    private void openRules() {
        EventTracker.instance.track("6_challenge_rule");
        LNJumpUtil.jump(this, AppLinks.getRedeemCardUrl());
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Updating the title keeps loadCalendarData in step with the month shown. Example: after
        // the next arrow, calendarNavigatingForward is true, so LNDay's next-second key is
        // prefetched.
        setMonthTitle(year, month);
        LNDay lnDay = new LNDay(year, month);
        if (!calendarNavigatingForward) {
            prefetchRecords(lnDay.getPreSecondDay());
        } else {
            prefetchRecords(lnDay.getNextSecondDay());
        }
    }

    private void retryLoad() {
        loadChallengeData();
    }


    private void openPayTicket() {
        EventTracker.instance.track("6_challenge_pay");
        new CheckPayTicketDialog().show(getSupportFragmentManager(), "check_ticket");
    }

    private void onBackOrFinish() {
        // In the unjoined view, with finished stories to show, back opens their dialog, whose
        // onLeave finishes the activity; otherwise back finishes directly.
        if (inChallengeMode && finishedStoryUpers != null && !finishedStoryUpers.isEmpty()) {
            showFinishedStories();
        } else {
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check_activity, menu);
        // Colors the whole title of the first menu item. This assumes the inflated menu has at
        // least one item.
        MenuItem menuItem = menu.getItem(0);
        CharSequence menuTitle = menuItem.getTitle();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(menuTitle);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFCACC5"));
        spannableStringBuilder.setSpan(colorSpan, 0, menuTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spannableStringBuilder);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.earn_more) {
            openInvite();
        }
        // The invite page opens for earn_more, and every selection is still passed to super.
        return super.onOptionsItemSelected(item);
    }

    private void showPrevMonth() {
        // The flag is set before scrolling so that the resulting onMonthChange reads the right
        // direction.
        calendarNavigatingForward = false;
        calendarView.scrollToPre(true);
    }

    private void showNextMonth() {
        calendarNavigatingForward = true;
        calendarView.scrollToNext(true);

    }

    private void openInvite() {
        EventTracker.instance.track("6_challenge_invite");
        String url = LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + LoveNoteApiClient.BankEarnMoneyPage;
        LNJumpUtil.jump(this, url);
    }

    private void openSupplement() {
        EventTracker.instance.track("6_challenge_supplement");
        String url = LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + "/challenge/redeem_card/toredeem/";
        LNJumpUtil.jump(this, url);
    }


    private void openGiftWish() {
        EventTracker.instance.track("6_challenge_gift");
        String url = "/mall/bank/wish/";
        LNJumpUtil.jump(this, url);
    }

    private void openWarnQrcode() {
        EventTracker.instance.track("6_challenge_warn");
        String url = "/mall/weixin/qrcode/";
        LNJumpUtil.jump(this, url);
    }


    private void openCertification() {
        EventTracker.instance.track("6_challenge_certification");
        String url = "/mall/check_say_love/submit_material/";
        LNJumpUtil.jump(this, url);
    }


    @Override
    public void onBackPressed() {
        onBackOrFinish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 103 and 104 act only on RESULT_OK, non-null data and "success". A success posts
        // OpenEvent and stores the pay-check flag. For 104: without a clear request, resumes pause
        // and a success dialog shows the repair-card count (default 0); with a clear request,
        // clearRecords runs with isReward false and useDiamond true. For 103, only a clear request
        // acts, with isReward true and useDiamond false.
        if (104 == requestCode || 103 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String result = data.getStringExtra("pay_result");
                boolean requestClearRecord = data.getBooleanExtra("is_clear_record", false);
                if ("success".equals(result)) {
                    EventBus.getDefault().post(new OpenEvent());
                    LNSPUtils.setPayCheck(true);
                    if (104 == requestCode) {
                        if (!requestClearRecord) {
                            needReloadOnResume = true;
                            PayRecheckSuccessDialog successDialog = new PayRecheckSuccessDialog();
                            final Bundle args = new Bundle();
                            args.putInt("key_repair_card", data.getIntExtra("repair_card", 0));
                            successDialog.setArguments(args);
                            successDialog.show(getSupportFragmentManager(), "pay_recheck_success");
                        } else {
                            clearRecords(false, true);
                        }
                    } else if (103 == requestCode) {
                        if (requestClearRecord) {
                            clearRecords(true, false);
                        }
                    }
                }
            }

        } else if (105 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String result = data.getStringExtra("pay_result");
                // A successful 105 drops the cached gift. If the gift id is above 0 it is posted,
                // and the response is ignored.
                if ("success".equals(result)) {
                    challengeGift = null;
                    int giftId = data.getIntExtra("gift_id", -1);
                    if (giftId > 0) {
                        getDisposables()
                                .add(CheckChallengeApi.postCheckChallengeGift(giftId)
                                        .subscribe(giftPostResponse -> {
                                        }));
                    }
                }
            }
        }

    }

    /**
     * The API receives useDiamond first and isReward second. The data reloads after both success
     * and failure. On failure, error code -12 gets its own toast and every other error the generic
     * one.
     */
    private void clearRecords(boolean isReward, boolean useDiamond) {
        getDisposables()
                .add(CheckChallengeApi.clearChallengeRecord(useDiamond, isReward)
                        .subscribe(response -> {
                            loadChallengeData();
                        }, throwable -> {
                            if (throwable instanceof LNResponseError) {
                                if (((LNResponseError) throwable).getCode() == -12) {
                                    ToastHelper.show("不满足清除打卡记录的条件");
                                } else {
                                    ToastHelper.show("清除打卡记录错误，请重试");
                                }
                            } else {
                                ToastHelper.show("清除打卡记录错误，请重试");
                            }
                            loadChallengeData();
                        }));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves the index so that showBanner can restore it after a reload, and moves the dot
        // indicator with it.
        bannerPosition = position;
        if (bannerIndicator != null) {
            bannerIndicator.setCurrentIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag stops auto-scroll and a return to idle restarts it. The settling state changes
        // nothing.
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            stopBannerAutoScroll();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            startBannerAutoScroll();
        }
    }

    @Override
    public void onChoiceClick(String tag, int choice) {
        // Only choice 1 acts. The first tag opens the second confirmation, and the second tag
        // clears the records.
        if (choice != 0 && choice == 1) {
            if (DIALOG_BREAK_CHECK_1.equals(tag)) {
                TwoChoicesDialog.show(getSupportFragmentManager(), DIALOG_BREAK_CHECK_2, "提示", getClearConfirmContent(), "取消", "清空打卡记录", true);
            } else if (DIALOG_BREAK_CHECK_2.equals(tag)) {
                clearRecords();
            }
        }
    }

    /**
     * Colors the text in three spans. The bracketed part is found with indexOf: in this
     * 21-character string it starts at 10 and ends at 20. So 0..10 is grey, 10..20 red and 20..21
     * grey.
     */
    private CharSequence getClearConfirmContent() {
        String content = "确认清空所有打卡记录（包括已有的补签卡）？";
        String subKey = "（包括已有的补签卡）";
        int start = content.indexOf(subKey);
        int end = start + subKey.length();
        SpannableString string = new SpannableString(content);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FD536E"));
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#999999"));
        string.setSpan(colorSpan1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(colorSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(colorSpan3, end, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Unlike the two-argument version, a failure here only shows a toast and does not reload.
     */
    private void clearRecords() {
        getDisposables()
                .add(CheckChallengeApi.clearChallengeRecord()
                        .subscribe(response -> {
                            loadChallengeData();
                        }, throwable -> {
                            showClearError(throwable);
                        }));
    }

    /**
     * Static and declared with throws Exception so that it fits an Rx error consumer. Code -12
     * gets its own message, and all other errors the generic one.
     */
    private static void showClearError(Throwable throwable) throws Exception {
        if (throwable instanceof LNResponseError) {
            if (((LNResponseError) throwable).getCode() == -12) {
                ToastHelper.show("不满足清除打卡记录的条件");
            } else {
                ToastHelper.show("清除打卡记录错误，请重试");
            }
        } else {
            ToastHelper.show("清除打卡记录错误，请重试");
        }
    }
}
