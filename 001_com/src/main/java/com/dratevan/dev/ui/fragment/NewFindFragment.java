/*
 * Builds a discovery screen inside a scroll view: an auto-rotating focus banner, paged grids of
 * plugin shortcuts, a list of ad blocks, and three goods grids, the last of which loads further
 * pages when the scroll reaches the bottom. Loading starts from lazyLoad or onResume, which post
 * LOAD_DATA with a 300 ms delay. That runnable hands this fragment to FindBusiness as the
 * TaskListener whose taskOk consumes Discover4dot4CallBack results, then fires the sale-type
 * requests. The banner timer ticks on a java.util.Timer thread but only posts to mHandler; it is
 * stopped on pause or hide and restarted on resume or show.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.FindBusiness;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.event.NotifyEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack;
import com.dratevan.dev.net.callback.SaleTypeCallBack;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.model.spann.UrlSpannData;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.adapter.FindFocusPagerAdapter;
import com.dratevan.dev.ui.adapter.FindPluginAdapter;
import com.dratevan.dev.ui.adapter.FindRomanticAdapter;
import com.dratevan.dev.ui.adapter.PluginPageAdapter;
import com.dratevan.dev.ui.dating.FullGridView;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.CirclePageIndicator;
import com.dratevan.dev.ui.widget.CustomFullGridView;
import com.dratevan.dev.ui.widget.CustomFullListView;
import com.dratevan.dev.ui.widget.MyScrollView;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewFindFragment extends FindBaseFragment implements View.OnClickListener, TaskListener, MyScrollView.OnScrollChangedListener, SwipeRefreshLoadLayout.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the tab index that onCreateView reads back into
     * mCurIndex.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private View rootView;
    /**
     * One adapter per plugin page, rebuilt together with pageViews each time initViewPager runs.
     */
    private ArrayList<FindPluginAdapter> pluginAdapters;
    private ArrayList<View> pageViews;
    private ViewPager pluginViewpager;
    private CirclePageIndicator vpCirclePageIndicator;
    private CustomFullListView adblocks;
    private LinearLayout main_layout;
    private FindFocusPagerAdapter focusAdapter;
    private FindRomanticAdapter romanticAdapter;
    private ViewPager focusViewPager;
    private CirclePageIndicator circlePageIndicator;
    private LinearLayout mTeJIaLayout, mReMaiLayout;

    private CustomFullGridView mTeJiaGridView, mReMaiGridView, newGridView;
    private GoodsAdapter newAdapter;

    private RelativeLayout focusContainer;

    /**
     * Set once the view exists; lazyLoad refuses to load before this so that initData never runs
     * against views that are not yet inflated.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    private LinearLayout newLayout;
    /**
     * Raw plugin list from the last Discover4dot4CallBack; pluginPageList holds the same plugins
     * split into pages of pageSize.
     */
    private List<Discover4dot4CallBack.Plugin> pluginList = new ArrayList<>();
    private List<List<Discover4dot4CallBack.Plugin>> pluginPageList = new ArrayList<>();
    private List<Discover4dot4CallBack.Focus> focusList = new ArrayList<>();
    private List<DiscoverCategorysCallBack.GoodItem> goodItemList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; it is recomputed before each NotifyEvent post,
     * and any listener of that event can read it.
     */
    public static boolean isNotify = false;
    /**
     * Absolute position in the focus pager; the timer shows this position and then increments it,
     * and user swipes overwrite it through FocusOnPagerChange.
     */
    private int mCurrentItem;
    private Timer mTimer;
    private FocusTimeTask mTimeTask;
    /**
     * Banner rotation period in milliseconds, used both as the first-run delay base and the repeat
     * period of mTimer.
     */
    public static final int PAGERINTERVAL = 4000;
    /**
     * Stays -1 when the fragment is created without arguments; otherwise holds the index passed to
     * newInstance.
     */
    private int mCurIndex = -1;
    /**
     * Options for the ad-block images: cached in memory and on disk and rotated according to EXIF
     * data. GoodsAdapter uses its own options.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder().considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

    private List<Discover4dot4CallBack.Images> images;

    private View blockDivider;
    private boolean isItemClick = false;
    /**
     * Maps each plugin GridView to its page index so a click handler can record which page to
     * restore in onResume.
     */
    private Map<GridView, Integer> pageMap = new HashMap<GridView, Integer>();
    List<DiscoverRomanticCallBack.Topic> mTopics;
    private List<DiscoverRomanticCallBack.Topic> topics = new ArrayList<>();
    /**
     * Plugin page to show again after returning from a plugin click; set in the click listener,
     * applied in onResume and initViewPager.
     */
    private int pagePosition;
    private MyScrollView myScrollView;
    boolean isFirstInitGoods = true;
    private LinearLayout imageContainer;
    private FindBusiness mFindBusiness;

    TextView mFootTextView;
    View mFootView;

    /**
     * Runs on mHandler after the 300 ms delay from initData. A new FindBusiness is created on
     * every run, so each resume starts a fresh discover load. unInitial is true when FindBusiness
     * reports no saved discover set; taskOk then marks every plugin as seen instead of showing new
     * markers.
     */
    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            mFindBusiness = new FindBusiness(getActivity(), NewFindFragment.this);
            mFindBusiness.getFind();
            if (mFindBusiness.isNullDiscoverSet()) {
                unInitial = true;
            } else {
                unInitial = false;
            }
            initGoods();
        }
    };
    boolean mIsFooterReady = false;
    /**
     * Goods requested per page for all three sale types.
     */
    private static int pageLimit = 20;
    private Context mContext;
    /**
     * Plugins per ViewPager page; with 4 columns per grid this gives two rows per page.
     */
    private int pageSize = 8;
    private boolean unInitial;

    /**
     * Factory that stores the index in the arguments Bundle so it survives fragment re-creation by
     * the framework.
     */
    public static NewFindFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        NewFindFragment finderFragment = new NewFindFragment();
        finderFragment.setArguments(bundle);
        return finderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so when the framework calls onCreateView again
        // the same view tree is returned and initView and lazyLoad are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_find_layout, container, false);
            mContext = getActivity();
            initView(rootView);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            }
            // isPrepared must be set before lazyLoad, which returns early while it is false.
            isPrepared = true;
            lazyLoad();
        }

        return rootView;
    }

    /**
     * Looks up every view, applies the same transparent cache hint, no fading edge, divider
     * background and side padding to the three goods grids, and attaches the loading footer to the
     * grid of new goods.
     */
    private void initView(View v) {
        blockDivider = v.findViewById(R.id.block_divider);
        main_layout = (LinearLayout) v.findViewById(R.id.main_layout);
        myScrollView = (MyScrollView) v.findViewById(R.id.myScrollView);
        focusContainer = (RelativeLayout) v.findViewById(R.id.focus_container);
        imageContainer = (LinearLayout) v.findViewById(R.id.image_layout_container);
        adblocks = (CustomFullListView) v.findViewById(R.id.adblocks);
        pluginViewpager = (ViewPager) v.findViewById(R.id.vp_plugin);
        focusViewPager = (ViewPager) v.findViewById(R.id.find_focus_pager);
        circlePageIndicator = (CirclePageIndicator) v.findViewById(R.id.circlePageIndicator);
        vpCirclePageIndicator = (CirclePageIndicator) v.findViewById(R.id.vp_circlePageIndicator);
        mTeJIaLayout = (LinearLayout) v.findViewById(R.id.tejia_layout);
        mReMaiLayout = (LinearLayout) v.findViewById(R.id.remai_layout);
        newLayout = (LinearLayout) v.findViewById(R.id.new_layout);
        // Horizontal padding of 8 density units, converted through GlobalInfo.PxtoDp; for example
        // a factor of 3 gives 24 pixels.
        int padding = (int) (8 * GlobalInfo.PxtoDp);
        mTeJiaGridView = (CustomFullGridView) v.findViewById(R.id.tejia_gridview);
        mTeJiaGridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mTeJiaGridView.setFadingEdgeLength(0);
        mTeJiaGridView.setBackgroundColor(getResources().getColor(R.color.find_divide_line));
        mTeJiaGridView.setPadding(padding, 0, padding, 0);
        mTeJiaGridView.setVerticalScrollBarEnabled(false);
        mReMaiGridView = (CustomFullGridView) v.findViewById(R.id.remai_gridview);
        mReMaiGridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mReMaiGridView.setFadingEdgeLength(0);
        mReMaiGridView.setBackgroundColor(getResources().getColor(R.color.find_divide_line));
        mReMaiGridView.setPadding(padding, 0, padding, 0);
        mReMaiGridView.setVerticalScrollBarEnabled(false);
        newGridView = (CustomFullGridView) v.findViewById(R.id.new_gridview);
        newGridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        newGridView.setFadingEdgeLength(0);
        newGridView.setBackgroundColor(getResources().getColor(R.color.find_divide_line));
        newGridView.setPadding(padding, 0, padding, 0);
        newGridView.setVerticalScrollBarEnabled(false);


        // Footer starts hidden; setNewData shows it with a loading text and hides it again once a
        // page arrives or a request fails.
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.pulldown_list_footer, null);
        mFootView.setVisibility(View.GONE);
        mFootTextView = (TextView) mFootView.findViewById(R.id.pulldown_footer_text);

        mIsFooterReady = true;


        newGridView.addFooterView(mFootView);


        //set Listener
        setListener();

        // Reaching the bottom of the scroll view requests the next page of new goods; each bottom
        // event raises pageNumber by one through setNewData(false).
        myScrollView.setViewLocationListener(new MyScrollView.ViewLocationListener() {
            @Override
            public void onTop() {
            }

            @Override
            public void onBottom() {
                setNewData(false);
            }
        });


    }

    public void onRefresh() {
    }

    /**
     * Restores the plugin page the user last tapped, reloads the data whenever the view has been
     * created, and restarts the banner timer that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pluginViewpager != null && isItemClick) {
            pluginViewpager.setCurrentItem(pagePosition);
        }

        // mContext is only set in onCreateView, so this skips loading while no views exist.
        if (mContext != null) {
            initData();
        }
        startTimer();
    }

    private void setListener() {
        focusContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 按页构建插件 GridView 并绑定到 ViewPager
     */
    private void initViewPager(List<List<Discover4dot4CallBack.Plugin>> pluginPageList, int pageNum) {
        pageViews = new ArrayList<View>();
        pluginAdapters = new ArrayList<FindPluginAdapter>();
        // Called before the new adapter is set; onResume sets pagePosition again once the pager
        // exists.
        pluginViewpager.setCurrentItem(pagePosition);
        for (int i = 0; i < pageNum; i++) {
            final GridView view = new FullGridView(mContext);
            pageMap.put(view, i);
            final FindPluginAdapter adapter = new FindPluginAdapter(mContext, pluginPageList.get(i));
            view.setAdapter(adapter);
            pluginAdapters.add(adapter);
            // 方法点击监听
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View mView,
                                        int i, long l) {
                    // isItemClick also stops later taskOk calls from rebuilding the plugin pages,
                    // so the adapters and page shown stay the same after the user returns.
                    isItemClick = true;
                    pagePosition = pageMap.get(view);
                    setUmengEvent("5_find_click_plugin_" + (i + 1));
                    // The plugin list belongs to this page's adapter, so the isNotify
                    // recomputation below looks only at this page's plugins.
                    List<Discover4dot4CallBack.Plugin> plugins = adapter.getPluginList();
                    Discover4dot4CallBack.Plugin plugin = plugins.get(i);
                    plugin.set_new(false);
                    plugins.set(i, plugin);
                    checkoutHasNewPluginNotify(plugins);
                    adapter.notifyDataSetChanged();
                    // Stores the id as a seen plugin so the new marker is not restored on the next
                    // load.
                    mFindBusiness.saveDiscoverSet(plugin.getId() + "");

                    // UrlLocalSpan gets the first chance to open the URL; a negative status hands
                    // it to handleURl, which opens a web view or a span click.
                    int status = UrlLocalSpan.StartReadUrl(getActivity(), plugin.getUrl());
                    if (status < 0) {
                        handleURl(plugin.getUrl(), plugin.getTitle());
                    }
                }
            });
            // Four columns per page; the stretch mode spreads them across the width, and the
            // transparent selector and cache hint hide the default press highlight.
            view.setNumColumns(4);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(0);
            view.setVerticalSpacing(10);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setSelector(new ColorDrawable(0));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        PluginPageAdapter pageAdapter = new PluginPageAdapter(pageNum, pageViews);
        pluginViewpager.setAdapter(pageAdapter);
        // The indicator shows one dot per page and starts on the first one.
        vpCirclePageIndicator.setCount(pageNum, 0);
        vpCirclePageIndicator.setViewPager(pluginViewpager);

    }

    /**
     * Posting with a delay lets setUserVisibleHint(false) cancel the load if the page is swiped
     * away within 300 ms.
     */
    public void initData() {
        setHasOptionsMenu(true);

        mHandler.postDelayed(LOAD_DATA, 300);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a pending LOAD_DATA is removed; a load that has already started still delivers its
        // results.
        if (!isVisibleToUser) {
            mHandler.removeCallbacks(LOAD_DATA);
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from FindBaseFragment; the load waits until the view is prepared and
        // visible, and is skipped once mHasLoadedOnce is set.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        initData();
    }

    /**
     * URLs starting with "http" (so also "https") open in WebViewActivity, with the full-screen
     * flag taken from the URL's "fullscreen" parameter as parsed by UrlLocalSpan.ReadCustomUrl;
     * any other URL is wrapped in a UrlSpannData with flag 1 and handled by UrlLocalSpan.
     */
    private void handleURl(String url, String title) {
        if (url.startsWith("http")) {
            Intent intent = new Intent(getActivity(),
                    WebViewActivity.class);
            Map<?, ?> map = UrlLocalSpan.ReadCustomUrl(url);
            String ful = (String) map.get("fullscreen");
            intent.putExtra("isFullScreen", UrlUtils.isFullScreen(ful));
            intent.putExtra("url", url);
            // The title extra is set only when present, so a missing title leaves the activity's
            // own default.
            if (title != null) {
                intent.putExtra("title", title);
            }
            startActivity(intent);
        } else {
            UrlSpannData spanData = new UrlSpannData("text");
            spanData.setFlag(1);
            spanData.setUrl(url);
            UrlLocalSpan span = new UrlLocalSpan(spanData);
            span.handleClick(getActivity());
        }
    }

    /**
     * isNotify ends up true when at least one plugin still has its new marker, and false for a
     * null or empty list. The event is posted in every case, so listeners also learn when the last
     * marker has been cleared.
     */
    private void checkoutHasNewPluginNotify(List<Discover4dot4CallBack.Plugin> plugins) {

        isNotify = false;

        if (plugins != null) {
            for (Discover4dot4CallBack.Plugin plugin : plugins) {

                if (plugin.is_new()) {
                    isNotify = true;
                }
            }
        }

        EventBus.getDefault().post(new NotifyEvent(0));
    }


    @Override
    public void taskOk(Object rs) {

        if (rs != null) {
            if (rs instanceof Discover4dot4CallBack) {

                //第一栏，焦点图
                Discover4dot4CallBack jsonType = (Discover4dot4CallBack) rs;
                focusList = jsonType.getFocus();
                // No focus items hides the whole banner container. A single item gets an adapter
                // but no indicator or timer setup in this branch, and two or more start at a
                // middle position with rotation.
                focusAdapter = new FindFocusPagerAdapter(mContext, focusList);
                int focusSize = focusList == null ? 0 : focusList.size();
                if (focusList == null || focusSize == 0) {
                    focusContainer.setVisibility(View.GONE);
                } else if (focusSize > 1) {

                    // The start position is a multiple of the item count, for example 300 with
                    // three items, and the indicator receives that same absolute position.
                    mCurrentItem = 100 * focusSize;

                    focusViewPager.setAdapter(focusAdapter);
                    // Keeps every banner page alive, so swiping between them does not reload their
                    // images.
                    focusViewPager.setOffscreenPageLimit(focusSize);
                    focusViewPager.setCurrentItem(mCurrentItem);
                    circlePageIndicator.setCount(focusSize, mCurrentItem);
                    circlePageIndicator.setViewPager(focusViewPager);
                    circlePageIndicator.setOnPageChangeListener(new FocusOnPagerChange());
                    // While paused or hidden the timer waits for onResume or onHiddenChanged: the
                    // stop has already run and would not cancel one started now.
                    if (isResumed() && !isHidden()) {
                        startTimer();
                    }
                } else {
                    focusViewPager.setAdapter(focusAdapter);
                }


                //第二栏，plugin栏
                pluginList = jsonType.getPlugins();
                if (!(pluginList == null || pluginList.size() == 0)) {

                    // On a first run, when no seen plugins are stored, every plugin is marked as
                    // seen and its id saved, so no new markers appear until plugins are added
                    // later.
                    if (unInitial) {

                        for (int i = 0, size = pluginList.size(); i < size; i++) {

                            pluginList.get(i).set_new(false);
                            mFindBusiness.saveDiscoverSet(pluginList.get(i).getId() + "");
                        }
                    }

                    // Example with 19 plugins and pageSize 8: 19 / 8 = 2.375, rounded up to 3
                    // pages, and the page indicator becomes visible; 8 or fewer plugins give one
                    // page and hide it.
                    int pageNum = 0;
                    if (pluginList.size() <= pageSize) {
                        pageNum = 1;
                        vpCirclePageIndicator.setVisibility(View.GONE);
                    } else {
                        float number = (float) pluginList.size() / pageSize;
                        pageNum = (int) Math.ceil(number);
                        vpCirclePageIndicator.setVisibility(View.VISIBLE);
                    }
                    // More than 4 plugins need a second grid row, so the pager is set to 120
                    // density units high; GlobalInfo.getInstance is called before
                    // GlobalInfo.PxtoDp is read.
                    if (pluginList.size() > 4) {

                        RelativeLayout.LayoutParams pluginLayoutParams = (RelativeLayout.LayoutParams) pluginViewpager.getLayoutParams();
                        GlobalInfo.getInstance(getActivity());
                        pluginLayoutParams.height = (int) (120 * GlobalInfo.PxtoDp);
                        pluginViewpager.setLayoutParams(pluginLayoutParams);
                    }
                    // Cleared first because pluginPageList is a field that keeps the pages of the
                    // previous load.
                    pluginPageList.clear();
                    for (int i = 0; i < pageNum; i++) {
                        List<Discover4dot4CallBack.Plugin> subGroup = new ArrayList<Discover4dot4CallBack.Plugin>();
                        int size;
                        // Every page except the last takes pageSize plugins, and the last takes
                        // the remainder; with 19 plugins pages 0 and 1 take indexes 0-7 and 8-15,
                        // and page 2 takes 19 - 16 = 3 plugins, indexes 16-18.
                        if (i != pageNum - 1)
                            size = pluginList.size() > pageSize * i ? pageSize : pageNum;
                        else
                            size = pluginList.size() - pageSize * i;
                        for (int j = 0; j < size; j++) {
                            subGroup.add(pluginList.get(pageSize * i + j));
                        }
                        pluginPageList.add(subGroup);
                    }

                    if (!isItemClick) {
                        initViewPager(pluginPageList, pageNum);
                    }
                }

                //第三栏，广告栏
                images = jsonType.getAdblocks();
                // An empty or missing ad list hides both the divider and the image container;
                // otherwise a new adapter is set that reads the images field directly.
                if (ListHelper.isNull(images)) {
                    blockDivider.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.GONE);
                } else {
                    blockDivider.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.VISIBLE);
                    FindAdbLocksAdapter adLocksAdapter = new FindAdbLocksAdapter();
                    adblocks.setAdapter(adLocksAdapter);

                    adblocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            UrlHelper urlHelper = new UrlHelper();
                            // Reads images at click time, so the URL comes from the list stored by
                            // the latest taskOk.
                            urlHelper.jumpActivity(images.get(position).getUrl(), getActivity());
                        }
                    });
                }


                main_layout.setVisibility(View.VISIBLE);
                //有新的找到数据时，显示底部icon上的小红点。
                checkoutHasNewPluginNotify(pluginList);
            }

            //第四栏
            if (!isLoad && rs instanceof DiscoverRomanticCallBack) {

                DiscoverRomanticCallBack romanticCallBack = (DiscoverRomanticCallBack) rs;
                if (romanticCallBack != null) {
                    topics = romanticCallBack.getTopics();
                }

            }
        }


    }

    /**
     * Loads the icon of the ad at position through the fragment-level options; the image is
     * stretched with FIT_XY both when loading starts and when it completes.
     */
    private void initImage(final int position, final ImageView imageView) {
        Discover4dot4CallBack.Images images1 = images.get(position);
        String uri = images1.getIcon();
        ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
    }

    @Override
    public void taskError(int state) {

    }

    boolean isInHere = false;

    public boolean isInHere() {
        return isInHere;
    }

    public void setIsInHere(boolean isInHere) {
        this.isInHere = isInHere;
    }

    /**
     * Hiding stops the banner timer and showing restarts it, which complements onPause and
     * onResume when the fragment is shown or hidden without being paused.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (hidden) {
            stopTimer();
        } else {
            startTimer();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }

    /**
     * Forwarded page changes from the banner indicator keep mCurrentItem equal to the page the
     * user swiped to, so the next timer tick continues from there.
     */
    class FocusOnPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentItem = position;
            isDOWNLOADIMAGECOMP = true;
        }

    }

    boolean isDOWNLOADIMAGECOMP = false;

    /**
     * Runs on the Timer's background thread, so it only posts runnable to mHandler instead of
     * touching the ViewPager itself.
     */
    class FocusTimeTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(runnable);
        }
    }

    /**
     * Shows mCurrentItem with animation and then increments it; the first tick, fired without
     * delay, shows the current page, and each later tick moves one page forward.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (focusViewPager.getAdapter() != null) {
                // Skipped while the pager has no adapter, for example before the first taskOk has
                // set one.
                focusViewPager.setCurrentItem(mCurrentItem++, true);
            }
        }
    };

    /**
     * Created on the thread that constructs the fragment; both LOAD_DATA and the banner ticks run
     * through it.
     */
    private Handler mHandler = new Handler();

    private boolean isLoad = false;

    @Override
    public boolean onScrollChanged(int scrollY) {
        return false;
    }

    /**
     * 加载特价、热卖和新品商品
     */
    public void initGoods() {
        /*------- Get data by sale type -----------*/
        int v = 1;
        LoveNoteApiClient.getLoveNoteApiService_V2().getSaletype(v, 1, pageLimit, new Callback<BaseJsonType<SaleTypeCallBack>>() {
            @Override
            public void success(BaseJsonType<SaleTypeCallBack> objectBaseJsonType, Response response) {
                // The response can arrive after the fragment has been detached; without an
                // activity there is nothing to inflate with, so it is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null body, null data, null goods or an empty list all hide the section instead
                // of showing an empty grid.
                if (objectBaseJsonType != null && objectBaseJsonType.getData() != null &&
                        objectBaseJsonType.getData().getGoods() != null &&
                        objectBaseJsonType.getData().getGoods().size() > 0) {
                    mTeJIaLayout.setVisibility(View.VISIBLE);
                    mTeJiaGridView.setAdapter(new GoodsAdapter(LayoutInflater.from(getActivity()), getActivity(), objectBaseJsonType.getData().getGoods()));
                } else {
                    mTeJIaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        int sale = 2;
        LoveNoteApiClient.getLoveNoteApiService_V2().getSaletype(sale, 1, pageLimit, new Callback<BaseJsonType<SaleTypeCallBack>>() {
            @Override
            public void success(BaseJsonType<SaleTypeCallBack> objectBaseJsonType, Response response) {
                if (getActivity() == null) {
                    return;
                }
                if (objectBaseJsonType != null && objectBaseJsonType.getData() != null &&
                        objectBaseJsonType.getData().getGoods() != null &&
                        objectBaseJsonType.getData().getGoods().size() > 0) {
                    mReMaiLayout.setVisibility(View.VISIBLE);
                    mReMaiGridView.setAdapter(new GoodsAdapter(LayoutInflater.from(getActivity()), getActivity(), objectBaseJsonType.getData().getGoods()));
                } else {
                    mReMaiLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        setNewData(true);

    }

    private int pageNumber = 1;

    /**
     * isnew true resets to page 1 and replaces the adapter; false requests the next page and
     * appends to the existing adapter. The footer shows a loading text for the duration of the
     * request.
     */
    private void setNewData(final boolean isnew) {
        mFootView.setVisibility(View.VISIBLE);
        mFootTextView.setText("正在加载更多...");
        if (isnew) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }

        // Sale type 3 is the paged list; for example after two bottom scrolls the request is for
        // page 3 with pageLimit 20, that is items 41-60 if the server pages that way.
        LoveNoteApiClient.getLoveNoteApiService_V2().getSaletype(3, pageNumber, pageLimit, new Callback<BaseJsonType<SaleTypeCallBack>>() {
            @Override
            public void success(BaseJsonType<SaleTypeCallBack> objectBaseJsonType, Response response) {
                if (getActivity() == null) {
                    return;
                }
                if (objectBaseJsonType != null && objectBaseJsonType.getData() != null &&
                        objectBaseJsonType.getData().getGoods() != null &&
                        objectBaseJsonType.getData().getGoods().size() > 0) {
                    // A fresh adapter is also built when none exists yet, so a first response that
                    // arrives through the bottom path still gets a grid.
                    if (isnew || newAdapter == null) {
                        newLayout.setVisibility(View.VISIBLE);
                        newAdapter = new GoodsAdapter(LayoutInflater.from(getActivity()), getActivity(), objectBaseJsonType.getData().getGoods());
                        newGridView.setAdapter(newAdapter);
                    } else {
                        newLayout.setVisibility(View.VISIBLE);
                        newAdapter.addGoods(objectBaseJsonType.getData().getGoods());
                    }
                    mFootView.setVisibility(View.GONE);
                } else {
                    // An empty first page hides the whole section; an empty later page keeps the
                    // footer visible with the end-of-list text.
                    if (isnew) {
                        newLayout.setVisibility(View.GONE);
                    } else {
                        mFootView.setVisibility(View.VISIBLE);
                        mFootTextView.setText("没有更多了");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Undoes the increment so the next bottom scroll requests the same page again; for
                // example a failed page 3 resets pageNumber to 2, and the next attempt asks for 3.
                if (!isnew) {
                    pageNumber--;
                }
                mFootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates a new row for every position without reusing convertView, filling the title when
     * present and loading the image with initImage.
     */
    class FindAdbLocksAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FindAdbLocksAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Reads the fragment's images field, so the count follows the list set by the latest
            // taskOk.
            return null == images ? 0 : images.size();
        }

        @Override
        public Object getItem(int i) {
            return images.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Discover4dot4CallBack.Images image = images.get(i);
            ViewHolder holder = new ViewHolder();
            View childView = inflater.inflate(R.layout.item_find_adblocks, viewGroup, false);
            holder.pluginTitle = (BaseTextView) childView.findViewById(R.id.text_adb);
            holder.image = (ImageView) childView.findViewById(R.id.image_adb);
            childView.setTag(holder);
            // The title is set only when present; since each row is freshly inflated, a missing
            // title leaves the layout's default text.
            if (StringUtil.isNotNull(image.getTitle())) {

                holder.pluginTitle.setText(image.getTitle());
            }
            // The title and the picture both come from images at the same index.
            initImage(i, holder.image);
            return childView;
        }

        class ViewHolder {
            BaseTextView pluginTitle;
            ImageView image;
        }
    }

    /**
     * 商品列表 Adapter
     */
    private class GoodsAdapter extends BaseAdapter {
        private List<DiscoverCategorysCallBack.Good> goods;
        private LayoutInflater inflater;
        private Context context;
        /**
         * Shows a loading placeholder, decodes at a power-of-two sample size and uses RGB_565,
         * which keeps large product thumbnails small in memory.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_pic_loading_image_3) // resource or drawable
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

        public GoodsAdapter(LayoutInflater inflater, Context context, List<DiscoverCategorysCallBack.Good> goods) {
            this.inflater = inflater;
            this.goods = goods;
            this.context = context;
        }

        /**
         * Empties the backing list in place and does not notify the grid.
         */
        public void clear() {
            if (goods != null)
                goods.clear();
        }

        @Override
        public int getCount() {
            return goods == null ? 0 : goods.size();
        }

        @Override
        public DiscoverCategorysCallBack.Good getItem(int i) {
            return goods.get(i);
        }

        /**
         * Appends to the list received in the constructor, which is the goods list of the first
         * response, and redraws the grid.
         */
        public void addGoods(List<DiscoverCategorysCallBack.Good> mGoods) {
            goods.addAll(mGoods);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Shared field, but it is assigned on every getView call before it is used, so each bind
         * works with the holder of its own row.
         */
        ViewHolder holder;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final DiscoverCategorysCallBack.Good finalGood = goods.get(i);
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.goods_item, viewGroup, false);
                holder.block_0 = (LinearLayout) view.findViewById(R.id.block_0);
                holder.image_0 = (ImageView) view.findViewById(R.id.image_0);
                holder.description_0 = (TextView) view.findViewById(R.id.description_0);
                holder.price_0 = (TextView) view.findViewById(R.id.price_0);
                holder.unit_0 = (TextView) view.findViewById(R.id.unit_0);
                holder.saleCount_0 = (TextView) view.findViewById(R.id.sale_count_0);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A null item leaves the row INVISIBLE rather than GONE, so the grid keeps its cell
            // size.
            if (null != finalGood) {
                holder.block_0.setVisibility(View.VISIBLE);
                if (StringUtil.isNotNull(finalGood.getImage())) {
                    final ImageView image_0 = holder.image_0;
                    // Requests a thumbnail of the image through ImageUtils with 500 as the size
                    // argument instead of the full image URL.
                    ImageLoader.getInstance().displayImage(ImageUtils.getThumbnailImagePath(finalGood.getImage(), 500), holder.image_0, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            image_0.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            image_0.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                if (StringUtil.isNotNull(finalGood.getDesc())) {
                    holder.description_0.setText(finalGood.getDesc());
                } else {
                    // Cleared explicitly because a recycled row would otherwise still show the
                    // previous item's description; price and unit follow the same rule.
                    holder.description_0.setText("");
                }
                if (StringUtil.isNotNull(finalGood.getPrice())) {
                    String priceText = "" + finalGood.getPrice();
                    holder.price_0.setText(priceText);
                } else {
                    holder.price_0.setText("");
                }
                if (StringUtil.isNotNull(finalGood.getUnit())) {
                    // The unit is shown after a slash, so a price of 9.9 and a unit of "kg"
                    // display as "9.9" and "/kg".
                    String unitText = "/" + finalGood.getUnit();
                    holder.unit_0.setText(unitText);
                } else {
                    holder.unit_0.setText("");
                }
                // The sale count is always shown, followed by a fixed label.
                String countText = finalGood.getSalecount() + "人付款";
                holder.saleCount_0.setText(countText);

                if (StringUtil.isNotNull(finalGood.getUrl())) {
                    holder.block_0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityFactory.goDiDiWebview(context, finalGood.getUrl());
                        }
                    });

                } else {
                    // Removing the listener stops a recycled row from opening the previous item's
                    // URL.
                    holder.block_0.setOnClickListener(null);
                }

            } else {
                holder.block_0.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        class ViewHolder {
            LinearLayout block_0;
            ImageView image_0;
            TextView description_0;
            TextView price_0;
            TextView unit_0;
            TextView saleCount_0;
        }
    }

    /**
     * 启动轮播图片
     */
    private void startTimer() {
        // No banner items means nothing to rotate, so no timer is created.
        if (ListHelper.isNull(focusList)) {
            return;
        }
        // Creates a timer only when none is running, so repeated calls from onResume,
        // onHiddenChanged and taskOk keep a single rotation; the first tick fires at once, then
        // every PAGERINTERVAL ms.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimeTask = new FocusTimeTask();
            mTimer.schedule(mTimeTask, 0, PAGERINTERVAL);
        }
    }

    /**
     * 停止轮播图片
     */
    private void stopTimer() {
        // A cancelled java.util.Timer cannot schedule again, so both references are set to null to
        // let startTimer create a new timer and task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }
}
