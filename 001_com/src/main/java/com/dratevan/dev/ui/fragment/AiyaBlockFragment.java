/*
 * Shows a pull-to-refresh list of community blocks under a header that holds an auto-advancing
 * banner pager with a page indicator. loadData hands two task listeners to AiyaBlockBusiness and
 * AiyaBannerBusiness. Each listener's taskOk ignores its argument and rebuilds its list from JSON
 * held by CacheUtil, so onCreateView can call the same listeners to fill the screen from cache
 * before the network answers. A Timer posts to a Handler every 1.5 s to step the pager. The timer
 * starts on resume, on show or after a banner load, and stops on pause or hide; every resume or
 * show also reloads both lists.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.AiyaBannerBusiness;
import com.dratevan.dev.business.AiyaBlockBusiness;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.callback.AiyaBannerCallBack;
import com.dratevan.dev.net.callback.AiyaBlockCallBack;
import com.dratevan.dev.persistence.bean.AiyaBanner;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.ui.activity.CommunityPostActivity;
import com.dratevan.dev.ui.adapter.AiyaBlockAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.CirclePageIndicator;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.UtilMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AiyaBlockFragment extends BaseFragment implements SwipeRefreshLoadLayout.OnRefreshListener {

    private SwipeRefreshLoadLayout mPullToRefreshLayout;
    private ViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private ListView mBlockList;
    private ImageAdapter mBannerAdapter;
    private BaseTaskListener blockBaseTaskListener, bannerBaseTaskListener;
    private AiyaBlockAdapter mBlockAdapter;
    private ArrayList<AiyaBanner> banners;
    private ArrayList<AiyaBlock> aiyaBlockList;
    /**
     * Set when a load starts, through onRefresh or setRefreshing(true), and cleared only by
     * setRefreshComplete.
     */
    boolean isRefreshing = false;
    private Timer mTimer;
    private TimeTast mTimeTask;
    /**
     * Pager position for the next timer tick. The banner listener seeds it from the banner count
     * and onPageSelected overwrites it.
     */
    private int mCurrentItem;
    /**
     * The post-increment passes the current value and keeps the next one. With mCurrentItem at
     * 300, a tick selects page 300 (already shown on the first tick) and leaves 301 for the
     * following tick. Ticks are skipped while the pager has no adapter.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPager.getAdapter() != null) {
                mViewPager.setCurrentItem(mCurrentItem++,true);
            }
        }
    };
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment. TimeTast posts through it so pager changes do not run on the Timer thread.
     */
    private Handler mHandler = new Handler();
    public static final String BLOCK = "Board";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mMainView = inflater.inflate(R.layout.fragment_aiya_block, null, false);
        mPullToRefreshLayout = (SwipeRefreshLoadLayout) mMainView.findViewById(R.id.community_block_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(),
                android.R.color.white);
        mBlockList = (ListView) mMainView
                .findViewById(R.id.community_main_list_block);
        // Image loading pauses while the list is dragged or flung and resumes once it is idle, so
        // image work stays off the scrolling frames.
        mBlockList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // setHeadView must run before any setAdapter call: it sets mViewPager, and it adds the
        // list header and footer, which older Android versions reject once an adapter is set.
        View mHeadView = getActivity().getLayoutInflater().inflate(R.layout.headview_block, null);
        setHeadView(mHeadView);
        initTask();
        // First creation. The lists and adapters must exist before the listeners are called,
        // because the listeners write into them.
        if (mBlockAdapter == null || mBlockAdapter.getData() == null) {
            aiyaBlockList = new ArrayList<AiyaBlock>();
            mBlockAdapter = new AiyaBlockAdapter(getActivity(), aiyaBlockList);
            mBlockList.setAdapter(mBlockAdapter);
            banners = new ArrayList<AiyaBanner>();
            mBannerAdapter = new ImageAdapter();
            mViewPager.setAdapter(mBannerAdapter);
            // Fills both lists from the cache at once. The argument 0 is never read.
            bannerBaseTaskListener.taskOk(0);
            blockBaseTaskListener.taskOk(0);
            // Shows the spinner and starts the network load through refresh.
            setRefresh();
        } else {
            // A recreated view keeps the loaded data: its new list and pager get the same adapters.
            mBlockList.setAdapter(mBlockAdapter);
            mViewPager.setAdapter(mBannerAdapter);
        }
        return mMainView;
    }

    private void initTask() {
        blockBaseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object result) {
                // The result is not read. When nothing is cached, the current rows stay as they
                // are.
                CommonCache cache = CacheUtil.getCache(CacheType.BlockCacheType);
                if (cache != null) {
                    aiyaBlockList.clear();
                    AiyaBlockCallBack blockCallBack = new Gson().fromJson(cache.getGson(), AiyaBlockCallBack.class);
                    ArrayList<AiyaBlock> blocks = blockCallBack.getBlocks();
                    aiyaBlockList.addAll(blocks);
                    mBlockAdapter.notifyDataSetChanged();
                }
                // Runs whether or not a cache was found, and taskError also runs it. The banner
                // listener never calls it, so the spinner follows only the block request.
                setRefreshComplete();
            }

            @Override
            public void taskError(int error) {
                setRefreshComplete();
            }
        };
        bannerBaseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object result) {
                CommonCache cache = CacheUtil.getCache(CacheType.BannerCacheType);
                if (cache != null) {
                    banners.clear();
                    AiyaBannerCallBack bannerCallBack = new Gson().fromJson(cache.getGson(), AiyaBannerCallBack.class);
                    ArrayList<AiyaBanner> aiyaBaners = bannerCallBack.getBanners();
                    banners.addAll(aiyaBaners);
                }
                mBannerAdapter.notifyDataSetChanged();
                // Starting at a multiple of the count puts the first banner far from page 0, so
                // the user can swipe both ways. Example: 3 banners gives 300, and 300 % 3 = 0.
                // With one banner the adapter reports a count of 1, so ViewPager clamps 100 to 0.
                int position = banners.size() * 100;
                mCurrentItem = position;
                // Setting the adapter again rebuilds every page. notifyDataSetChanged alone keeps
                // existing page views, because PagerAdapter's default getItemPosition reports them
                // unchanged.
                mViewPager.setAdapter(mBannerAdapter);
                mViewPager.setCurrentItem(mCurrentItem);
                // Keeps as many pages alive on each side as there are banners. ViewPager raises a
                // value below 1 to 1.
                mViewPager.setOffscreenPageLimit(banners.size());
                mCirclePageIndicator.setCount(banners.size(), position);
                mCirclePageIndicator.setViewPager(mViewPager);
                mCirclePageIndicator.setOnPageChangeListener(new onPagerChange());
                // While paused or hidden the timer waits for resumeCallBack: pauseCallBack has
                // already run and would not cancel one started now.
                if (isResumed() && !isHidden()) {
                    startTimer();
                }
            }

            @Override
            public void taskError(int error) {
            }
        };
    }

    private void setHeadView(View mMainView) {
        mViewPager = (ViewPager) mMainView.findViewById(R.id.viewPager);
        mCirclePageIndicator = (CirclePageIndicator) mMainView.findViewById(R.id.circlePageIndicator);

        // The banner area is half the device width high, for example 1080 wide by 540 high.
        int width = (int) GlobalInfo.getInstance(getActivity()).deviceWidth;
        int height = width / 2;

        RelativeLayout pageLayout = (RelativeLayout) mMainView.findViewById(R.id.community_viewpage_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        pageLayout.setLayoutParams(layoutParams);
        mBlockList.addHeaderView(mMainView);

        FragmentActivity context = getActivity();
        View blankBottom = new View(context);
        // A blank footer 50 times GlobalInfo's PxtoDp factor high, leaving empty space below the
        // last block.
        int tempHeight = (int) (50 * GlobalInfo.getInstance(getActivity()).PxtoDp);
        blankBottom.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tempHeight));
        mBlockList.addFooterView(blankBottom);
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, which already shows the layout's spinner, so only the flag
        // and the load are needed here.
        isRefreshing = true;
        refresh();
    }

    /**
     * true marks a load, starts it and shows the spinner. false only hides the spinner and leaves
     * isRefreshing unchanged. The null check covers calls made before onCreateView.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            this.isRefreshing = true;
            refresh();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    private void refresh() {
        loadData();
        // When nested in an AiyaMainFragment, also asks the parent to reload its messages.
        if (getParentFragment() instanceof AiyaMainFragment) {
            AiyaMainFragment mainFragment = (AiyaMainFragment) getParentFragment();
            mainFragment.loadMesssage();
        }
    }

    public void setRefresh() {
        setRefreshing(true);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
        isRefreshing = false;
    }

    public void scrollToTop() {
        if (mBlockList != null) {
            // -1 checks whether the list can scroll upward. When it is already at the top, a tap
            // starts a refresh instead of scrolling.
            if (ViewCompat.canScrollVertically(mBlockList, -1)) {
                mBlockList.smoothScrollToPosition(0);
            } else {
                setRefresh();
                refresh();
            }
        }
    }

    private void loadData() {
        // Both requests run independently, and each one reports only to its own listener.
        AiyaBlockBusiness.getBlockList(blockBaseTaskListener);
        AiyaBannerBusiness.getBannerList(bannerBaseTaskListener);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions arrive here and do not pass through onPause or onResume. Both
        // routes share the pause and resume callbacks.
        if (hidden) {
            pauseCallBack();
        } else {
            resumeCallBack();
        }
        super.onHiddenChanged(hidden);
    }

    private void pauseCallBack() {
        setRefreshing(false);
        stopTimer();
    }

    private void resumeCallBack() {
        // startTimer returns early while no banners are loaded. setRefreshing(true) reloads both
        // lists on every resume or show.
        startTimer();
        setRefreshing(true);
    }

    @Override
    public void onPause() {
        pauseCallBack();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeCallBack();
        super.onResume();
    }

    private void startTimer() {
        // Without banners there is nothing to cycle, so no timer is created.
        if (ListHelper.isNull(banners)) {
            return;
        }
        // Only one timer runs at a time, even when resume, show and the banner listener all call
        // this method.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimeTask = new TimeTast();
            // The first tick runs immediately and later ones follow every 1500 ms.
            mTimer.schedule(mTimeTask, 0, 1500);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again. Clearing the field lets startTimer
            // build a new one.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    class TimeTast extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so the page change is handed to mHandler instead of
            // touching the view here.
            mHandler.post(runnable);
        }
    }

    class ImageAdapter extends PagerAdapter {
        /**
         * Images are cached in memory and on disk, and the default banner drawable shows while
         * they load.
         */
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.community_banner_normal).build();
        /**
         * The host activity must be a MainActivity; otherwise building the adapter throws
         * ClassCastException.
         */
        MainActivity mMainActivity = (MainActivity) getActivity();

        @Override
        public int getCount() {
            // more than one banner: pages repeat endlessly
            if (banners == null) {
                return 0;
            } else if (banners.size() > 1) {
                return Integer.MAX_VALUE;
            } else
                return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own ImageView, as returned by instantiateItem, so identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps the virtual position onto a real banner. Example: with 3 banners, position 301
            // gives index 1.
            final int index = position % banners.size();
            ImageView imageView = new ImageView(mMainActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The view is added to the container and also returned as the page key. destroyItem
            // removes it again.
            container.addView(imageView);
            if (banners.size() > 0) {
                String url = UtilMethod.getSimpleImageUrl(banners.get(index).getImage_host(), banners.get(index).getImage_path());
                ImageLoader.getInstance().displayImage(url, imageView, options);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setUmengEvent("5_aiya_banner_clicked");
                        String jumpString = banners.get(index).getUrl();
                        // A non-empty banner URL is handed to UrlHelper. Otherwise the click opens
                        // the banner's post in CommunityPostActivity.
                        if (jumpString != null && !"".equals(jumpString)) {
                            UrlHelper urlHelper = new UrlHelper();
                            urlHelper.jumpActivity(jumpString, getActivity());
                        } else {
                            int postId = banners.get(index).getPost().getId();
                            Intent intent = new Intent(mMainActivity, CommunityPostActivity.class);
                            // Passes the post id, the banner's index and "banner" as the click
                            // source.
                            intent.putExtra("POSTID", postId);
                            intent.putExtra("cindex", index);
                            intent.putExtra("click", "banner");
                            startActivity(intent);
                        }
                    }
                });
            } else {
                imageView.setImageResource(R.drawable.community_banner_normal);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class onPagerChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the selected page so the timer continues from where the user swiped.
            mCurrentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
