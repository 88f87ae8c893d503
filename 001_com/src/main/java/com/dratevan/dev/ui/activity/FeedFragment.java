/*
 * Shows the couple's note feed and keeps it fresh. Notes come from the API in pages into
 * mActivityItems, which FeedAdapter renders inside CoupleListView, with pull-to-refresh and
 * load-more driving setData. Four cursor loaders feed the unread message, system notice and
 * notification counts and the weather data. Note-publishing callbacks drive a top progress bar,
 * and a failed post is turned into a draft that can be resent. EventBus events, a discover request
 * that fills the header and a daily quote dialog update the screen. resumeCallBack and
 * pauseCallBack start and stop the 5-second timer and the refresh work whenever the fragment is
 * resumed, paused, shown or hidden.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.FindBusiness;
import com.dratevan.dev.business.LocationController;
import com.dratevan.dev.business.LoverBusiness;
import com.dratevan.dev.business.WeatherController;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.FeedInfoEvent;
import com.dratevan.dev.event.FeedRefreshEvent;
import com.dratevan.dev.event.FeedReloadEvent;
import com.dratevan.dev.event.GroupPhotoEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.NewNoteEvent;
import com.dratevan.dev.event.NewNoteNotifyEvent;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.event.NotifyEvent;
import com.dratevan.dev.event.RefreshNotifyEvent;
import com.dratevan.dev.event.RefreshPageEvent;
import com.dratevan.dev.event.RefreshshowPageEvent;
import com.dratevan.dev.event.RegisterInEvent;
import com.dratevan.dev.event.SigninCountEvent;
import com.dratevan.dev.event.StartNotifyEvent;
import com.dratevan.dev.event.StartProfileRefreshEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.PostNoteHelper;
import com.dratevan.dev.helper.ShareHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.FavQuoteBody;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.net.callback.NotesCallBack;
import com.dratevan.dev.net.callback.QuoteCallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.ui.adapter.FeedAdapter;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.onNoteItemClickListener;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dating.history.Dating;
import com.dratevan.dev.ui.dating.history.DatingEditEvent;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.CoupleListView;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.view.TopProgressBar;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.BadgeView;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.ui.widget.TopNotifyBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.database.ActivityDateBaseMethod;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.dratevan.dev.util.uerhelpe.TourGuide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One object serves as the post-note callback, the note item click listener, the callbacks for all
 * four cursor loaders, and the swipe-refresh and load-more listener. Callbacks can therefore reach
 * the shared list, adapter and action bar state directly.
 */
public class FeedFragment extends BaseFragment implements OnClickListener, PostNoteHelper.PostNoteCallBack, onNoteItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLoadLayout.OnRefreshListener, PullDownListView.LoadMoreRefresh {

    /**
     * Page size sent to getUserNote on every setData call, for both full refreshes and load-more.
     */
    private static final int LOAD_NUM = 20;
    /**
     * Loader ids. onCreateLoader and onLoadFinished both switch on them, so each must stay
     * distinct and be handled in both methods.
     */
    private static final int MessageCursor = 0;
    private static final int SystemCursor = 1;
    public static final int WeatherCursor = 2;
    private static final int NotifyCursor = 3;

    /**
     * Cast from getActivity() in onCreateView before initView runs, because initView and most
     * callbacks dereference it.
     */
    private MainActivity mainActivity;
    /**
     * Created in onCreateView and filled with buttons and the center title in onCreateOptionsMenu.
     */
    BackableActionBar backableActionBar;
    /**
     * Center title view returned by setCenterTitle in onCreateOptionsMenu. Until then it is null,
     * and setActionbarTitle returns early.
     */
    private TextView textView;


    /**
     * Set true on StartNotifyEvent and false on a calendar button click and in resumeCallBack.
     */
    boolean isReceiverMessage = false;
    /**
     * Each of these three counts holds the single COUNT(*) value delivered by its loader in
     * onLoadFinished.
     */
    private int messageCount = 0;
    private int systemCount = 0;
    private int notifyCount = 0;
    //是否初始化
    private boolean isInit = false;
    //左上角的通知图标
    BadgeView leftView;


    /**
     * 需要Toast提示显示的内容
     */
    TopNotifyBar topNotifyBar;
    /**
     * Shown with an upload message in noteStart, advanced in noteProgress, and hidden on success
     * or error.
     */
    TopProgressBar topProgressBar;

    //天气获取
    WeatherController weatherController;

    //最后拉取纪念日的时间
    long getNoteTime = 0L;


    /**
     * Holds this fragment so the resend click built in noteError can give a new PostNoteHelper a
     * callback that reports back here.
     */
    PostNoteHelper.PostNoteCallBack postNoteCallBack;

    /**
     * List header taken from feedListView in initView. It holds the quick buttons and the four
     * extra button slots that initDiscover fills.
     */
    public View headView;
    /**
     * Both offsets are set to the action bar height on every scroll. The visible child that
     * crosses that height decides the title date.
     */
    int offsetFirst;
    int offsetSecond;

    /**
     * Pull-to-refresh container. setRefreshing only toggles its spinner through this reference.
     */
    private SwipeRefreshLoadLayout mPtrLayout;

    /**
     * Same handler as netStateHandler. The timer and resumeCallBack send it empty message 0, and
     * onMiddleTextViewListener posts its scroll-to-top runnables on it.
     */
    Handler mNetStateHandler;
    /**
     * The task currently scheduled on mTimer, or null when none is. pauseCallBack cancels and
     * clears it, and resumeCallBack schedules one only while it is null, so these two never stack
     * tasks.
     */
    private TimeTast mTimeTask;
    private Timer mTimer;

    LocationController locationController;


    private CoupleListView feedListView;
    /**
     * The same list instance is handed to FeedAdapter, so changing it and then calling
     * notifyDataSetChanged is how the view updates. Pages are appended in arrival order, and
     * setData(false) reads the last item as its paging cursor.
     */
    private ArrayList<ActivityItem> mActivityItems;
    private FeedAdapter mFeedAdapter;
    View root;

    /**
     * Replaced on each discover success. FindAdbLocksAdapter, initImage and the block click
     * listener all read this field, not a copy.
     */
    private List<Discover4dot4CallBack.HomeBlocks> homeblocks;
    /**
     * Date text of the item currently under the action bar, rebuilt during scrolling.
     */
    private String noteTime;


    /**
     * cleanUp is called on a calendar button click whenever this is non-null.
     */
    TourGuide mTutorialHandler;
    /**
     * Last count given to showMsgCount. onResume passes it back in so the badge is re-applied
     * after the action bar is rebuilt.
     */
    private int mMessageCount;


    /**
     * Fetches the discover configuration and builds two parts of the header from it: up to four
     * image buttons, and a grid of blocks. It runs from resumeCallBack, so every resume or re-show
     * repeats the request. A failure is ignored and leaves the previous header as it was.
     */
    private void initDiscover() {
        LoveNoteApiClient.getLoveNoteApiService_V2().getDiscover4dot4(
                FindBusiness.getDiscoverStr(),
                new Callback<BaseJsonType<Discover4dot4CallBack>>() {
                    @Override
                    public void success(BaseJsonType<Discover4dot4CallBack> discoverCallBackBaseJsonType,
                                        Response response) {
                        // The cache is refreshed only when data is present. On null data the
                        // method returns before touching any view, so the last header stays as it
                        // was.
                        Discover4dot4CallBack discoverCallBack = discoverCallBackBaseJsonType.getData();

                        if (discoverCallBack != null) {
                            CacheUtil.refreshCache(discoverCallBack, CacheType.FindCacheType);
                        } else {
                            return;
                        }

                        final List<Discover4dot4CallBack.HomeBtns> homebtns = discoverCallBack.getHomebtns();

                        // A non-empty button list shows the extra-button row. Otherwise the whole
                        // row is hidden.
                        if(homebtns!=null&&!ListHelper.isNull(homebtns)){
                            ArrayList<ImageView> imageViews = new ArrayList<>();
                            imageViews.add((ImageView)headView.findViewById(R.id.feed_btn_extra_1));
                            imageViews.add((ImageView)headView.findViewById(R.id.feed_btn_extra_2));
                            imageViews.add((ImageView)headView.findViewById(R.id.feed_btn_extra_3));
                            imageViews.add((ImageView)headView.findViewById(R.id.feed_btn_extra_4));
                            int homebtns_size = homebtns.size();

                            // There are always exactly four slots. With 2 buttons, slots 0 and 1
                            // get icons and slots 2 and 3 become GONE. A slot whose index is in
                            // range but whose icon is empty keeps its earlier visibility and click
                            // listener.
                            for(int i=0;i<4;i++){
                                ImageView v = imageViews.get(i);
                                if(i<homebtns_size){
                                    final String icon = homebtns.get(i).getIcon();
                                    final  String url = homebtns.get(i).getUrl();
                                    if(!TextUtils.isEmpty(icon)){
                                        v.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(icon,v,options);
                                        // Each listener captures the url of its own slot. An empty
                                        // url makes the click do nothing.
                                        v.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(!TextUtils.isEmpty(url)){
                                                    UrlHelper urlHelper = new UrlHelper();
                                                    urlHelper.jumpActivity(url, mainActivity);
                                                }

                                            }
                                        });
                                    }

                                }else{
                                    v.setVisibility(View.GONE);
                                }
                            }

                            feedListView.findViewById(R.id.feed_top_tab_down_layout).setVisibility(View.VISIBLE);
                        }else{
                            feedListView.findViewById(R.id.feed_top_tab_down_layout).setVisibility(View.GONE);
                        }

                        // Assigned before the adapter is created, because getCount and getView
                        // read this field when the grid lays out.
                        homeblocks = discoverCallBack.getHomeblocks();



                        if (ListHelper.isNull(homeblocks)) {
                            // An empty or null block list hides the grid container. Otherwise a
                            // fresh adapter is attached on every success.
                            feedListView.glayout.setVisibility(View.GONE);
                        } else {
                            feedListView.glayout.setVisibility(View.VISIBLE);
                            FindAdbLocksAdapter findAdbLocksAdapter = new FindAdbLocksAdapter();
                            feedListView.adblocks.setAdapter(findAdbLocksAdapter);
                            feedListView.adblocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    UrlHelper urlHelper = new UrlHelper();
                                    // The position indexes homeblocks directly, because the
                                    // adapter's count equals its size and the grid has no header.
                                    urlHelper.jumpActivity(homeblocks.get(position).getUrl(), getActivity());
                                }
                            });


                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });


    }// init Discover


    /**
     * Runs on the Timer thread and only sends message 0, so the handler, not this thread, does the
     * actual work.
     */
    class TimeTast extends TimerTask
    {
        @Override
        public void run()
        {
            mNetStateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Order matters here. mainActivity and mActivityItems must exist before initView and
     * FeedAdapter use them. weatherController and mNetStateHandler must exist before
     * LocationController receives them. mTimer must exist before resumeCallBack schedules on it in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.feed_activity, container, false);
        postNoteCallBack = this;
        mainActivity = (MainActivity) getActivity();
        // Created before FeedAdapter so that the adapter and the fragment share this one list.
        mActivityItems = new ArrayList<>();
        backableActionBar = new BackableActionBar(mainActivity);

        initView(root);
        // Fills mapvideo with the user's sex, which is attached to most analytics events sent from
        // this screen.
        initMap();
        // Needed for onCreateOptionsMenu to run. That method creates textView and leftView.
        setHasOptionsMenu(true);

        weatherController = new WeatherController(root);

        topProgressBar = new TopProgressBar(root);

        mNetStateHandler = netStateHandler;

        locationController = new LocationController(mainActivity, mNetStateHandler, weatherController,FeedFragment.this);

        mFeedAdapter = new FeedAdapter(getActivity(), mActivityItems);

        // Scroll handling does two things: it updates the action bar title from the item under the
        // bar, and it forwards every scroll event to the action bar's own callback.
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The title is updated only when firstVisibleItem is inside the list and more than
                // two children are laid out.
                if(mActivityItems.size()>firstVisibleItem&&feedListView.getChildCount()>2) {

                    if (firstVisibleItem >= 0) {

                        int headbottom = feedListView.getHeadView().getBottom();
                        offsetFirst = mainActivity.getSupportActionBar().getHeight();
                        offsetSecond = offsetFirst;
                        // The title switches to a date only once the header's bottom edge has
                        // moved above the action bar height. Otherwise the default title is
                        // restored.
                        if(headbottom<offsetFirst){
                            for (int i = 0; i < feedListView.getChildCount(); i++) {

                                View child = feedListView.getChildAt(i);

                                // This finds the child spanning the bar's bottom edge, i.e. its
                                // top is above that height and its bottom is below it.
                                if (child.getBottom() > offsetFirst &&
                                        child.getTop() < offsetSecond ) {
                                    // The header sits at list position 0, so the child at index i
                                    // maps to item firstVisibleItem + i - 1. For example,
                                    // firstVisibleItem 3 and i 1 give item 3. The bounds check
                                    // skips the header and any footer.
                                    if(firstVisibleItem + i - 1>=0&&firstVisibleItem + i - 1<mActivityItems.size()){
                                        noteTime = DateProcess.getGameDonateDateFromMilliseconds(mActivityItems.get(firstVisibleItem + i - 1).getEvent_happen_datetime());
                                        setActionbarTitle(noteTime);
                                    }
                                }
                            }
                        }else{
                            setActionbarTitle("恋爱记");
                        }
                    } else {
                        setActionbarTitle("恋爱记");
                    }
                }
                if(backableActionBar!=null){
                    backableActionBar.getOnScrollChangedCallback()
                            .onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
                }
            }



            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while a finger drags or the list flings, and resumed
                // when the list goes idle, so decoding only happens once scrolling stops.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    // 正在滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }


                feedListView.getChildAt(0);
            }
        });
        feedListView.setAdapter(mFeedAdapter);


        //Start init loader
        getLoaderManager().initLoader(MessageCursor, null, this);
        // initLoader reuses an existing loader with the same id instead of starting a new query,
        // so recreating the view keeps the same count loaders.
        getLoaderManager().initLoader(SystemCursor, null, this);
        getLoaderManager().initLoader(NotifyCursor, null, this);

        //Love day view
        if(feedListView.getLoveDayView()!=null){
            // The view may be absent, so the day count, sign-in count and the tap target that
            // opens the sign-in URL are set only when it exists.
            feedListView.getLoveDayView().setText(LoverBusiness.getLoveDayText(mainActivity));
            feedListView.getContinuousDayView().setText(""+String.valueOf(PrefereInfo.dailySigninNumber.getValue()));
            feedListView.findViewById(R.id.feed_day_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlHelper urlHelper = new UrlHelper();
                    urlHelper.jumpActivity(PrefereInfo.dailySigninURL.getValue(), mainActivity);
                }
            });
        }

        //Loader Love avator
        LoverBusiness.loadFeedBgImage(mainActivity,feedListView.getPhotoImageView());
        // Tapping the background photo logs an analytics event and opens the lover show-off page.
        ImageView groupPhoto = (ImageView)feedListView.findViewById(R.id.feed_photo_imageview);
        groupPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6_feed_click_photo Feed 点击背景图片
                MobclickAgent.onEvent(App.getInstance(), "6_feed_click_photo", mapvideo);
                ActivityFactory.goShowOffLover(getActivity());
            }
        });

        // A cancelled Timer cannot accept tasks, so each new view gets a fresh Timer, and
        // onDestroyView cancels it.
        mTimer = new Timer();

        // isInit lives on the fragment instance, not the view, so this initial refresh happens
        // only for the first view. setRefreshing(true) also starts setData(true) and the
        // notification reload.
        if (!isInit) {
            isInit = true;
            setRefreshing(true);
        }

        // The lover's stored location and cities are set before the weather city is requested,
        // because getLocation reads them.
        locationController.setTaLocation(PrefereInfo.loverLocation.getValue(),PrefereInfo.loveCities.getValue());

        weatherController.getWeatherCity(locationController.getLocation(),
                mNetStateHandler);


        // Starts the weather loader, or reuses it if it already exists.
        refreshWeather();

        setData(true);

        // The quote is shown when the stored last-shown date is a different day from today, or
        // when it is the same day but the stored flag says no quote was shown. For example, last
        // shown yesterday gives isSameDay false, so the quote is shown.
        Date lastDate = new Date(App.getInstance().getmSharedPreferenceData().getLastQuoteShowDate());
        Boolean hasQuoteShow = App.getInstance().getmSharedPreferenceData().getHasQuoteShow();
        Boolean isSameDay = DateProcess.isSameDay(new Date(System.currentTimeMillis()), lastDate);

        Boolean isShowQuote = false;


        if(!hasQuoteShow && isSameDay ){
            isShowQuote = true;
        }

        if(!isSameDay){
            isShowQuote = true;
        }

        // Both values are stored before the request is sent, so a failed request still counts as
        // today's showing.
        if(isShowQuote){
            App.getInstance().getmSharedPreferenceData().setLastQuoteShowDate(System.currentTimeMillis());
            App.getInstance().getmSharedPreferenceData().setHasQuoteShow(true);
            initQuote();
        }
        // The VIP icon follows the current profile's flag.
        if(backableActionBar != null){
            backableActionBar.showVipIcon(PrefereInfo.getInstance(mainActivity).getMe().is_vip());
        }
        return root;
    }


    /**
     * Kept in a field so the dialog callbacks can dismiss it. If a later response carries no data,
     * the dialog built by an earlier call, if any, is shown again.
     */
    public HoloDialogFragment.QuoteDialog quoteDialog;
    /**
     * Shared image options, with memory and disk caching and EXIF orientation applied. They are
     * used for the header buttons and the block images.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private View quoteView;
    private ImageView quoteImg;

    /**
     * Requests today's quote, using the current time in seconds formatted by DateProcess. On
     * success it builds a dialog whose three callbacks open the favorites page, share the quote
     * image, or add the quote to favorites. A failure shows nothing.
     */
    private void initQuote() {
        LoveNoteApiClient.getLoveNoteApiClient().getQuote(
                DateProcess.getGameDonateDateFromMilliseconds(System.currentTimeMillis() / 1000)
                , new Callback<BaseJsonType<QuoteCallBack>>() {
                    @Override
                    public void success(BaseJsonType<QuoteCallBack> quoteCallBackBaseJsonType, Response response) {
                        if (quoteCallBackBaseJsonType != null) {
                            final QuoteCallBack quoteCallBack = quoteCallBackBaseJsonType.getData();
                            if (quoteCallBack != null) {

                                Log.v("quoteCallBack", "id :" + quoteCallBack.toString());
                                quoteDialog = HoloDialogFragment.getInstance(17).getQuoteDialog(getActivity(), quoteCallBack);
                                quoteDialog.setShowQuoteCallback(new HoloDialogFragment.QuoteDialog.ShowQuoteCallback() {
                                    @Override
                                    public void onShowQuoteCallback() {
                                        quoteDialog.dismiss();
                                        // The dialog is dismissed before the favorites page opens,
                                        // so it does not remain over the feed.
                                        startActivity(new Intent(mainActivity, QuoteFavoriteActivity.class));
                                    }
                                });
                                quoteDialog.setShareQuoteCallback(new HoloDialogFragment.QuoteDialog.ShareQuoteCallback() {
                                    @Override
                                    public void onShareQuoteCallback() {
                                        // Sharing needs an image URL. Without one, the
                                        // share-failed toast is shown instead.
                                        if (StringUtil.isNotNull(quoteCallBack.getImage_url())) {
                                            ShareHelper.shareQuote(quoteCallBack.getImage_url(), mainActivity, "fromFeed");
                                        } else {
                                            ToastHelper.showToast("分享失败");
                                        }
                                    }
                                });
                                quoteDialog.setCollectQuoteCallback(new HoloDialogFragment.QuoteDialog.CollectQuoteCallback() {
                                    @Override
                                    public void onCollectQuoteCallback() {
                                        // An is_favorite value of 1 only shows the
                                        // already-collected toast. Otherwise the icon switches to
                                        // collected before the request returns, and neither
                                        // outcome of the request changes it back.
                                        if (quoteCallBack.getIs_favorite() == 1) {
                                            ToastHelper.showToast("已经收藏过了");
                                        } else {
                                            quoteDialog.getQuoteSave().setImageResource(R.drawable.daily_btn_collection_down);
                                            FavQuoteBody favQuoteBody = new FavQuoteBody();
                                            favQuoteBody.setQuote_id(quoteCallBack.getId());
                                            // The favorite is posted under the stored user id.
                                            // Only the toast reports the outcome.
                                            LoveNoteApiClient.getLoveNoteApiClient().postUserFavQuote(PrefereInfo.getInstance(AppData.getContext()).getUserId(), favQuoteBody, new Callback<BaseJsonType>() {
                                                @Override
                                                public void success(BaseJsonType baseJsonType, Response response) {
                                                    if (baseJsonType != null) {
                                                        ToastHelper.showToast("收藏成功");
                                                    }
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    if (error != null) {
                                                        ToastHelper.showToast("收藏失败");
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });


                            }
                        }
                        if (quoteDialog != null) {
                            quoteDialog.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * An empty title, or any of the views not yet available, makes this a no-op. The title is also
     * copied to mainActivity.feedFragmentTitle. The default title hides the center icon, and any
     * other title (a date) shows it, with a click that opens the calendar.
     */
    private void setActionbarTitle(String title){
        if(!StringUtil.isNotNull(title)||textView == null||backableActionBar==null|| mainActivity ==null){
            return;
        }
        textView.setText(title);
        mainActivity.feedFragmentTitle= title;
        if("恋爱记".equals(title)){
            backableActionBar.setCenterIconGone(title);
        }else{
            backableActionBar.setCenterIconVisible(title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentCalendar = new Intent(mainActivity, CalendarActivity.class);
                    startActivity(intentCalendar);
                }
            });
         }
        // The VIP icon is re-applied on every title change.
        backableActionBar.showVipIcon(PrefereInfo.getInstance(mainActivity).getMe().is_vip());
    }

    /**
     * The list is looked up through the root field, so root must be assigned first. In
     * onCreateView the parameter and root are the same view.
     */
    private void initView(View view) {
        feedListView = (CoupleListView) root.findViewById(R.id.feed_listview);
        feedListView.setFragment(this);

        headView = feedListView.getHeadView();

        /**
         * 下拉刷新的处理
         */
        mPtrLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.refresh_layout);
        // Pull-down goes to onRefresh, and reaching the list end goes to loadMore.
        mPtrLayout.setOnRefreshListener(this);
        feedListView.setLoadMoreRefresh(this);
        // The spinner uses the theme's icon color followed by white.
        mPtrLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(), android.R.color.white);

        // All four header buttons share this fragment's onClick, which switches on the view id.
        headView.findViewById(R.id.feed_btn_memorial).setOnClickListener(this);
        headView.findViewById(R.id.feed_btn_calendar).setOnClickListener(this);
        headView.findViewById(R.id.feed_btn_album).setOnClickListener(this);
        headView.findViewById(R.id.feed_btn_21day).setOnClickListener(this);

        RelativeLayout mNotifyBar = (RelativeLayout) view.findViewById(R.id.feed_notify_bar);
        TextView mNotifyBarTextView = (TextView) view.findViewById(R.id.feed_notify_text);
        ImageView mNotifyBarArrow = (ImageView) view.findViewById(R.id.feed_notify_arrow);
        // The notification bar only appears in noteError, where it offers to resend a failed post.
        topNotifyBar = new TopNotifyBar(mainActivity, mNotifyBar, mNotifyBarTextView, mNotifyBarArrow);
        quoteView = LayoutInflater.from(mainActivity).inflate(R.layout.share_quote_detail, null);
        quoteImg = (ImageView) quoteView.findViewById(R.id.quote_img);


    }

    /**
     * Creates the weather loader on the first call. On later calls the LoaderManager keeps the
     * existing loader and, if it already has data, delivers it to onLoadFinished again.
     */
    public void refreshWeather(){
        getLoaderManager().initLoader(WeatherCursor, null, this);
    }


    /**
     * A full refresh also refreshes the user profile and uses the current time as the cursor.
     * Load-more uses the event time of the last item, so it needs a non-empty list. Either way it
     * asks for LOAD_NUM of the lover's notes from that cursor.
     */
    private void setData(final boolean isAllRefresh) {
        if (isAllRefresh) {
            mainActivity.RefreshUserProfile();
            getNoteTime = System.currentTimeMillis();
        } else {
            getNoteTime = mActivityItems.get(mActivityItems.size() - 1).getEvent_happen_datetime();
        }

        LoveNoteApiClient.getLoveNoteApiClient()
                .getUserNote(PrefereInfo.getmInfo().getLoverId(), LOAD_NUM, getNoteTime, 0L, new Callback<BaseJsonType<NotesCallBack>>() {
                    @Override
                    public void success(BaseJsonType<NotesCallBack> noteTypeBaseJsonType, Response response) {

                        // A missing body or data still ends both the spinner and the load-more
                        // state, so the list does not stay stuck in loading.
                        if (noteTypeBaseJsonType == null || noteTypeBaseJsonType.getData() == null) {
                            setRefreshing(false);
                            feedListView.setRefreshComplete();
                            return;
                        }
                        List<NoteType> noteTypes = noteTypeBaseJsonType.getData().getNotes();

                        ArrayList<ActivityItem> activityItems = new ArrayList<ActivityItem>();

                        MyLog.e("notes--->"+noteTypes.size());
                        for (NoteType noteType : noteTypes) {
                            activityItems.add(ActivityItem.
                                    convertNoteTypeToActivityItem(noteType));
                        }
                        // The list is cleared only after a successful response, so a failed full
                        // refresh keeps the old items on screen.
                        if (isAllRefresh) {
                            mActivityItems.clear();
                        }
                        if (mActivityItems != null && activityItems != null) {
                            mActivityItems.addAll(activityItems);
                        }

                        mFeedAdapter.notifyDataSetChanged();
                        // Passing false only hides the spinner and does not fetch again, so
                        // calling it on completion cannot loop.
                        setRefreshing(false);
                        feedListView.setRefreshComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        setRefreshing(false);
                        feedListView.setRefreshComplete();
                    }
                });
    }

    /**
     * Builds the action bar items in this order: the new-note button on the right, the
     * notification icon on the far left carrying the badge, and the center title. render() is
     * called last, once all items are set.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        backableActionBar.setRightImageBtn(R.drawable.common_btn_note, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6_feed_click_createnote Feed 点击创建记录
                MobclickAgent.onEvent(App.getInstance(), "6_feed_click_createnote", mapvideo);
                // Type 1 uses request code 1, whose result onActivityResult publishes.
                startNewNoteActivity(1);

            }
        });


        View view2 = backableActionBar.setLeftestIcon(R.drawable.common_btn_notify, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6_feed_click_message Feed 通知入口
                MobclickAgent.onEvent(App.getInstance(), "6_feed_click_message", mapvideo);
                ActivityFactory.goNotifyMsgActivatePage(mainActivity);
            }
        });

        // The returned view becomes textView, which setActionbarTitle writes to while scrolling.
        textView = (TextView) backableActionBar.setCenterTitle("恋爱记", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCalendar = new Intent(mainActivity, CalendarActivity.class);
                startActivity(intentCalendar);
            }
        });
        // The badge is anchored to the notification icon. It stays null until the menu has been
        // created, so showMsgCount checks it.
        leftView = new BadgeView(getActivity(), view2);

        backableActionBar.render();
    }

    /**
     * 显示全部的通知的数量
     *
     * @param msgCount 消息数量
     */
    public void showMsgCount(int msgCount) {
        // A positive count shows the badge and posts NotifyEvent with that count. Zero or a
        // negative count hides it and posts 0. For example, -1 hides the badge and posts 0.
        // isNotify is static, so every instance sees the same value.
        mMessageCount = msgCount;

        if (mMessageCount > 0) {
            if (leftView != null) {
                leftView.setBackgroundResource(R.drawable.notify_img);
                leftView.show();
            }
            isNotify = true;
            EventBus.getDefault().post(new NotifyEvent(mMessageCount));
        } else {
            if (leftView != null) {
                leftView.hide();
            }
            isNotify = false;
            EventBus.getDefault().post(new NotifyEvent(0));
        }

    }


    /**
     * Each count loader queries COUNT(*) from its content URI for unread rows. The user id comes
     * from the current profile. Weather is delegated to weatherController. An id outside the four
     * cases returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        CursorLoader cursorLoader = null;
        int userId = PrefereInfo.getInstance(mainActivity).getMe().getId();
        switch (i) {
            //消息加载器
            case MessageCursor:
                // Unread messages addressed to this user, with the id bound as a selection
                // argument.
                cursorLoader = new CursorLoader(mainActivity, LoveNoteContentProvider.MESSAGES_CONTENT_URI, new String[]{
                        "COUNT(*)"
                },
                        "msg_to_user_id= ? AND is_read= 0", new String[]{
                                "" + userId
                        }, null);
                break;

            //系统通知加载器
            case SystemCursor:
                // Unread system notices, with no user filter.
                cursorLoader = new CursorLoader(mainActivity, LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, new String[]{
                        "COUNT(*)"
                },
                        "is_read= 0", null, null);
                break;

            //天气数据加载
            case WeatherCursor:
                cursorLoader = weatherController.getCursorLoader(mainActivity,userId);
                break;
            // 攻略通知
            case NotifyCursor:
                // The time window is fixed in seconds when the loader is created. A reused loader
                // keeps counting against that original time. A row counts only if it has started
                // before now and expires after now.
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                cursorLoader = new CursorLoader(mainActivity, LoveNoteContentProvider.NOTIFY_CONTENT_URI, new String[]{ "COUNT(*)" },
                        "user_id= ? AND is_read= 0 AND start_timestamp < "+currentTimeStamp+" AND expire_timestamp > " + currentTimeStamp,
                        new String[]{ String.valueOf(userId) }, null);
                break;

        }
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null cursor is ignored, and every stored count keeps its previous value.
        if (cursor == null) return;

        switch (cursorLoader.getId()) {
            case MessageCursor:
                // A COUNT(*) query returns one row, so moving to the first row and reading column
                // 0 gives the count.
                cursor.moveToFirst();
                this.messageCount = cursor.getInt(0);
                break;
            //系统通知加载器
            case SystemCursor:

                cursor.moveToFirst();
                this.systemCount = cursor.getInt(0);
                break;


            //天气数据
            case WeatherCursor:
                // The weather cursor is handed to the controller together with the activity.
                weatherController.handWeatherData(cursor,mainActivity);
                break;

            case NotifyCursor:
                cursor.moveToFirst();
                this.notifyCount = cursor.getInt(0);
                break;
        }
    }

    /**
     * Counts are copied out as ints, so this fragment holds no count cursor that would need
     * releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }



    /**
     * Resource types 1 and 3 show the pull-refresh spinner, which also triggers a full reload.
     * Types 2 and 5 show the image upload message, and type 4 shows the video upload message. Any
     * other type shows nothing.
     */
    @Override
    public void noteStart(PostNoteType postNoteType) {
        switch (postNoteType.getResource_type()) {
            case 1:
            case 3:
                setRefreshing(true);
                break;
            case 2:
            case 5:
                topProgressBar.show("正在上传图片...");
                break;
            case 4:
                topProgressBar.show("正在上传视频...");
                break;
        }
    }

    @Override
    public void noteProgress(int progress) {
        topProgressBar.setProgress(progress);
    }

    /**
     * After a successful post the feed is reloaded, both progress indicators are cleared, and the
     * files under GlobalInfo.tmpPath are deleted.
     */
    @Override
    public void noteSuccess() {
        setData(true);
        topProgressBar.hide();
        setRefreshing(false);
        File file = new File(GlobalInfo.tmpPath);
        FileHelper.clearDirectory(file);
    }

    /**
     * The failed post is copied into drafts before being removed from the pending table, so it
     * exists in one table or the other throughout. Tapping the bar reverses the move and publishes
     * again through a helper that reports to this fragment.
     */
    @Override
    public void noteError(final PostNoteType postNoteType) {

        topProgressBar.hide();
        setRefreshing(false);
        DraftDateBaseMethod.insertDraft(postNoteType.toDraftContentValues(), getActivity());
        DraftDateBaseMethod.deletePostNote(postNoteType.getId(), getActivity());

        topNotifyBar.show("发送失败，点击重发\uFE0F", false, new TopNotifyBar.OnClickListener() {
            @Override
            public void onClick() {
                DraftDateBaseMethod.insertPostNote(postNoteType, mainActivity);
                DraftDateBaseMethod.deleteDraft(postNoteType.getId(), mainActivity);
                PostNoteHelper postNoteHelper = new PostNoteHelper(postNoteCallBack);
                postNoteHelper.makeNotePublish(postNoteType);
            }
        });
    }

    /**
     * Attribute map sent with analytics events. initMap fills it once per view creation.
     */
    HashMap<String, String> mapvideo = new HashMap<>();

    private void initMap() {
        // Gender 1 maps to the male label. Any other value maps to the female label.
        if (PrefereInfo.getInstance().getMe().getGender() == 1) {
            mapvideo.put("sex", "男");
        } else {
            mapvideo.put("sex", "女");
        }
    }


    /**
     * Dispatches the four header buttons. The calendar button logs an event, clears any tutorial
     * overlay and requests the quote dialog again. The other buttons open the drops page, the
     * 21-day web page or the album.
     */
    @Override
    public void onClick(View v) {
        ExternalLinkMaker linkMaker = new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther);
        UrlHelper urlHelper = new UrlHelper();
        switch (v.getId()) {
            case R.id.feed_btn_calendar:
                if (mTutorialHandler != null) {
                    mTutorialHandler.cleanUp();
                }
                setUmengEvent("6_feed_click_calendar",mapvideo);
                initQuote();
                isReceiverMessage = false;
                break;
            case R.id.feed_btn_memorial:
                //6_feed_click_favorite Feed 点击 收藏
                setUmengEvent("6_feed_click_favorite",mapvideo);
                Intent intent= new Intent(mainActivity,LoveDropsActivity.class);

                startActivity(intent);

                break;
            case R.id.feed_btn_21day:
                setUmengEvent("6_feed_click_21day");
                // The 21-day URL is the host from ExternalLinkMaker joined with Day21Suffix.
                String urlstr = linkMaker.getEnvHost()+LoveNoteApiClient.Day21Suffix;
                ActivityFactory.goDiDiWebview(mainActivity, urlstr);
                break;
            case R.id.feed_btn_album:
                //6_feed_click_album Feed 点击 相册
                setUmengEvent("6_feed_click_album",mapvideo);
                Intent intentAlbum= new Intent(mainActivity,AlbumActivity.class);
                startActivity(intentAlbum);

                break;
        }
    }

    /**
     * A note tap only records an analytics event here.
     */
    @Override
    public void onItemClick(View converView, int position, int id) {
        //6_feed_click_note Feed 点击 记录内容
        mainActivity.setUmengEvent( "6_feed_click_note",mapvideo);
    }

    /**
     * Dispatches bus events by type, then always passes the event to the base class.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // The helper's callback is replaced, so only success has an effect here: it hides the
        // progress bar and reloads. Start, progress and error do nothing on this path, and no
        // draft is made.
        if (event instanceof NewNoteEvent) {
            final PostNoteType note = ((NewNoteEvent) event).getNote();
            PostNoteHelper postNoteHelper = new PostNoteHelper(this);
            postNoteHelper.setPostNoteCallBack(new PostNoteHelper.PostNoteCallBack() {
                @Override
                public void noteStart(PostNoteType postNoteType) {

                }

                @Override
                public void noteProgress(int progress) {

                }

                @Override
                public void noteSuccess() {
                    if(topProgressBar != null){
                        topProgressBar.hide();
                    }
                    setData(true);
                }

                @Override
                public void noteError(PostNoteType postNoteType) {

                }
            });
            postNoteHelper.makeNotePublish(note);
        } else if (event instanceof NewNoteNotifyEvent) {
            int gender = PrefereInfo.getInstance(getActivity()).getOther().getGender();
            String ta = "";
            if (gender == 1) {
                ta = "他";
            } else if (gender == 2) {
                ta = "她";
            }
            final String s = ta + "有新动态啦，点击刷新";

           NotifyActivity.initData();
        } else if (event instanceof StartNotifyEvent) {
            // A start-notify event marks messages as received and updates the badge with the count
            // it carries.
            isReceiverMessage = true;
            isNotify = true;

            StartNotifyEvent startNotifyEvent =  (StartNotifyEvent)event;
            showMsgCount(startNotifyEvent.getMsgCount());
        } else if (event instanceof FeedRefreshEvent) {
            // Shows the spinner, which also starts a full reload through setRefreshing.
            setRefreshing(true);
        } else if (event instanceof FeedReloadEvent) {
            setData(true);
        } else if (event instanceof FeedInfoEvent) {
            feedListView.getLoveDayView().setText(LoverBusiness.getLoveDayText(mainActivity));
        } else if (event instanceof StartProfileRefreshEvent) {
            // Re-reads the lover's location, requests weather for it, and reloads the background
            // image after a profile refresh.
            locationController.setTaLocation(PrefereInfo.loverLocation.getValue(),PrefereInfo.loveCities.getValue());

            weatherController.getWeatherCity(locationController.getLocation(),
                    mNetStateHandler);
            refreshWeather();
            if (this != null) {
                LoverBusiness.loadFeedBgImage(mainActivity,feedListView.getPhotoImageView());
            }
        } else if (event instanceof LoginEvent||event instanceof RegisterInEvent) {
            //Do nothing
        } else if (event instanceof DatingEditEvent) {
            // Finds the first note with content type 4 whose JSON parses into a Dating equal to
            // the edited one. That note's content is replaced with the edited JSON, and the loop
            // stops there.
            DatingEditEvent datingEditEvent = (DatingEditEvent) event;
            Gson gson = new Gson();
            for(ActivityItem activityItem: mActivityItems){
                if(activityItem.getContent_type()==4){
                    String content = activityItem.getContent();
                    Dating dating = gson.fromJson(content,Dating.class);
                    if(dating.equals(datingEditEvent.dating)){
                        activityItem.setContent(gson.toJson(datingEditEvent.dating));
                        mFeedAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }




        } else if (event instanceof GroupPhotoEvent) {
            // A new group photo reloads the background and refreshes the feed.
            LoverBusiness.loadFeedBgImage(mainActivity,feedListView.getPhotoImageView());
            setRefreshing(true);
        } else if (event instanceof RefreshshowPageEvent) {
            feedListView.refreshTopState();
        } else if (event instanceof RefreshPageEvent) {
            // Both preference flags are reset to 0 before the top area is redrawn.
            PrefereInfo.showInvite.setValue(0);
            PrefereInfo.firstLogin.setValue(0);
            if (feedListView!=null) {
                feedListView.refreshTopState();
            }
        }else if(event instanceof RefreshNotifyEvent){
            NotifyActivity.initData();
        }
        super.onEventMainThread(event);
    }

    /**
     * Request code 100 returns a note's state. RESULT_OK carries a noteId and an optional comment
     * count, which are applied to the list and the database. Result code 10 removes that note from
     * both. Request code 1 comes from startNewNoteActivity and carries a PostNoteType as JSON,
     * which is published here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    final int itemId = data.getIntExtra("noteId", 0);
                    // A missing count defaults to the current one, so nothing changes. For
                    // example, note 42 with 3 comments and no extra gives 3, and
                    // updateTheItemCommentCnt skips the update.
                    int commentCount = data.getIntExtra("commentCount", getTheItemCommentCnt(itemId));
                    updateTheItemCommentCnt(commentCount, itemId);
                    ActivityDateBaseMethod.updateActivityCommentsCount(commentCount,itemId, getActivity());
                } else if (resultCode == 10) {
                    final int itemId = data.getIntExtra("noteId", 0);
                    removeItem(itemId);
                    ActivityDateBaseMethod.deleteActivityCommentsCount(itemId, getActivity());
                }
                break;
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String postNoteTypeString;
            PostNoteType postNoteType;
            Gson gson = new Gson();
            postNoteTypeString = data.getStringExtra("PostNoteType");
            postNoteType = gson.fromJson(postNoteTypeString, PostNoteType.class);
            PostNoteHelper postNoteHelper = new PostNoteHelper(this);
            postNoteHelper.makeNotePublish(postNoteType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Showing and hiding the fragment in place does not trigger onResume or onPause, so this
     * drives the same resume and pause work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            pauseCallBack();
        } else {
            resumeCallBack();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Re-applies the badge after resumeCallBack, since the action bar may have been rebuilt.
     */
    @Override
    public void onResume() {

        super.onResume();
       resumeCallBack();
        showMsgCount(mMessageCount);
        if(feedListView != null){
            feedListView.refreshTopState();
        }
    }

    /**
     * Location updates continue only when LockActivity is the top activity of the running task.
     * Otherwise they stop when the fragment pauses.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        pauseCallBack();
        String activityName = ((ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity.getClassName();
        MyLog.d("Mainactivity onPause activity name:"+activityName);
        if ( activityName.equals("com.dratevan.dev.ui.activity.LockActivity"))
        {

        }
        else
        {
            locationController.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        locationController.stopLocation();
        super.onDestroy();
    }

    /**
     * 获取某条Item的评论数
     */
    public int getTheItemCommentCnt(int noteId) {
        // Linear search that returns the first matching note's count, or 0 when the id is absent.
        int comments_count = 0;
        for (int i = 0; i < mActivityItems.size(); i++) {
            if (mActivityItems.get(i).getId() == noteId) {
                comments_count = mActivityItems.get(i).getComments_count();
                break;
            }
        }
        return comments_count;
    }

    /**
     * 更新某条Item的评论数
     */
    public void updateTheItemCommentCnt(int cnt, int noteId) {
        // The adapter is notified only when the count actually differs. The loop stops at the
        // first match.
        for (int i = 0; i < mActivityItems.size(); i++) {
            if (mActivityItems.get(i).getId() == noteId) {
                if (mActivityItems.get(i).getComments_count() != cnt) {
                    mActivityItems.get(i).setComments_count(cnt);
                    mFeedAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 删除某一条记录
     */
    public void removeItem(int noteId) {
        // Stops right after removing the first match, so the loop never continues with shifted
        // indices.
        for (int i = 0; i < mActivityItems.size(); i++) {
            if (mActivityItems.get(i).getId() == noteId) {
                mActivityItems.remove(i);
                mFeedAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The pull gesture reloads the first page and the notification data.
     */
    @Override
    public void onRefresh() {
        setData(true);
        NotifyActivity.initData();
    }

    /**
     * true starts a full reload and a notification reload, and shows the spinner. false only hides
     * the spinner. setData's completion calls it with false.
     */
    public void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            setData(true);
            NotifyActivity.initData();
        }
        if (mPtrLayout != null) {
            mPtrLayout.setRefreshing(isRefresh);
        }
    }

    /**
     * Requests the next page, using the last item's time as the cursor.
     */
    @Override
    public void loadMore() {
        setData(false);
    }

    /**
     * 可见性变化时的回调函数
     */
    void pauseCallBack() {
        // Stops the spinner and the repeating task. The Timer itself remains usable for
        // resumeCallBack.
        setRefreshing(false);
        if (mTimeTask != null)
        {
            mTimeTask.cancel();
            mTimeTask= null;
        }
    }

    /**
     * Sends one message right away, then schedules the task every 5000 ms after a 5000 ms delay.
     * It also refreshes the love-day text, location and weather, clears the sticky sign-in, login
     * and register events, resets the refresh state, and reloads notifications and discover. It
     * needs the view from onCreateView to exist.
     */
    void resumeCallBack() {
        mNetStateHandler.sendEmptyMessage(0);
        if (mTimeTask== null)
        {
            mTimeTask= new TimeTast();
            mTimer.schedule(mTimeTask, 5000, 5000);
        }

        feedListView.getLoveDayView().setText(LoverBusiness.getLoveDayText(mainActivity));
        locationController.setTaLocation(PrefereInfo.loverLocation.getValue(),PrefereInfo.loveCities.getValue());

        weatherController.getWeatherCity(locationController.getLocation(),
                mNetStateHandler);
        refreshWeather();


        // The sticky sign-in event is removed only if one is present. The login and register
        // events are removed unconditionally.
        SigninCountEvent signinCountEvent = EventBus.getDefault().getStickyEvent(SigninCountEvent.class);
        if(signinCountEvent!=null){
            EventBus.getDefault().removeStickyEvent(SigninCountEvent.class);
        }
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        EventBus.getDefault().removeStickyEvent(RegisterInEvent.class);
        setRefreshing(false);
        feedListView.setRefreshComplete();
        isReceiverMessage = false;
        NotifyActivity.initData();
        initDiscover();
    }

    /**
     * Request code 1 routes the result to the publishing branch of onActivityResult. The
     * transition slides the new screen up from the bottom.
     */
    public void startNewNoteActivity(int Type) {
        Intent intent = new Intent(mainActivity, NewNoteActivity.class);
        intent.putExtra("Type", Type);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);

    }

    /**
     * Grid adapter over homeblocks. The count is 0 while the field is null. getView inflates a new
     * row on every call and loads the block icon through initImage.
     */
    class FindAdbLocksAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FindAdbLocksAdapter() {
            inflater= LayoutInflater.from(FeedFragment.this.getContext());
        }

        @Override
        public int getCount() {
            return homeblocks==null?0:homeblocks.size();
        }

        @Override
        public Object getItem(int i) {
            return homeblocks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            holder= new ViewHolder();
            view= inflater.inflate(R.layout.item_find_adblocks, viewGroup, false);
            holder.pluginTitle= (BaseTextView)view.findViewById(R.id.text_adb);
            holder.image= (ImageView)view.findViewById(R.id.image_adb);
            view.setTag(holder);
            initImage(i, holder.image);
            return view;
        }

        class ViewHolder {
            BaseTextView pluginTitle;
            ImageView image;
        }
    }

    /**
     * Loads the block icon at that position using the shared options. FIT_XY is set both when
     * loading starts and when it completes.
     */
    private void initImage(int position,final ImageView imageView) {
        Discover4dot4CallBack.HomeBlocks image= homeblocks.get(position);
        String icon= image.getIcon();

        ImageLoader.getInstance().displayImage(icon, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        );
    }

    /**
     * Each message, from the timer or from resumeCallBack, runs the network state check on this
     * handler's thread.
     */
    Handler netStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (UtilMethod.chenckNetworkState(getActivity())) {
            }
        }
    };


    /**
     * If the list can still scroll up, it scrolls to the top over 500 ms. Every 20 ms it then
     * re-checks and nudges with a 50 ms scroll until position 0 is first, which covers lists too
     * long for one smooth scroll. If the list is already at the top, it refreshes instead.
     */
    public void onMiddleTextViewListener() {
        if(feedListView != null){
            if(ViewCompat.canScrollVertically(feedListView,-1)){
                feedListView.smoothScrollToPositionFromTop(0, 0, 500);
                mNetStateHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (feedListView.getFirstVisiblePosition() > 0) {
                            feedListView.smoothScrollToPositionFromTop(0, 0, 50);
                            mNetStateHandler.postDelayed(this, 20);
                        }
                    }
                }, 20);
            }else{
                setRefreshing(true);
            }
        }
    }

    /**
     * Static, so it is shared by every instance. It is set by showMsgCount and by
     * StartNotifyEvent.
     */
    public static boolean isNotify = false;
}
