/*
 * Shows a discover page: a header banner of focus items above a grid of plugin tiles, both rebuilt
 * from one getDiscover4dot4 response. Every load goes through initData, which posts LOAD_DATA to
 * the handler after 300 ms. The first view creation, onResume, pull-to-refresh and onMiddleClick
 * all call it. Non-null results are cached and rendered by taskOk, while errors only stop the
 * spinner. Banner autoplay runs only with a visible header and more than one banner, and it is
 * switched off on pause or hide.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.GridViewWithHeaderAndFooterView;
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal;
import com.dratevan.dev.util.EnvironUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

// 推荐
public class FindFragment extends BaseFragment implements View.OnClickListener,
        TaskListener, SwipeRefreshLayout.OnRefreshListener, HasUserInjection {
    /**
     * Package-private so the members injector in this package can assign it. It is null until
     * injection has run, and loadDiscoverData reads it through getApiServiceV2.
     */
    @Inject
    LoveNoteApiService apiServiceV2;

    /**
     * UI
     */
    private View rootView;
    /**
     * Assigned only in initView, which is why setRefreshing checks it for null.
     */
    private SwipeRefreshLayout mPtrLayout;

    private RelativeLayout focusContainer;
    private RecyclerViewBannerNormal banners;
    private BigPluginAdapter mBigPluginAdapter;

    private Handler mHandler = new Handler();

    /**
     * A single Runnable instance, so setUserVisibleHint can cancel a pending load with
     * removeCallbacks.
     */
    private Runnable LOAD_DATA = () -> loadDiscoverData();


    /**
     * Set in onCreateView; onResume treats a non-null value as a sign that the view exists before
     * it loads.
     */
    private Context mContext;

    public LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so a later onCreateView returns the same view without setting
        // up views or loading again.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.new_find_layout, container, false);
            // Must be assigned before initView, which passes it to BigPluginAdapter for its
            // LayoutInflater and to the click handlers.
            mContext = getActivity();
            initView(rootView);
            initData();
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        BackableActionBar actionBar = new BackableActionBar(getCompatActivity());
        actionBar.setLeftVisibility(false);
        actionBar.setCenterTitle(getCompatActivity().getResources().getStringArray(R.array.main_tab_text)[2]);
        actionBar.render();
    }

    private void initView(View view) {
        GridViewWithHeaderAndFooterView gridView = (GridViewWithHeaderAndFooterView) view.findViewById(R.id.find_plugin_grid);
        mPtrLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh_fav_flip_layouts);

        // Inflated against the grid for layout params but not attached; it is then added as a
        // header, so the banner scrolls with the plugin tiles.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.focus_layout, gridView, false);
        gridView.addHeaderView(head);

        focusContainer = (RelativeLayout) head.findViewById(R.id.focus_container);
        banners = (RecyclerViewBannerNormal) head.findViewById(R.id.focuses);

        mBigPluginAdapter = new BigPluginAdapter(mContext);
        gridView.setAdapter(mBigPluginAdapter);
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            Discover4dot4CallBack.Plugin plugin = (Discover4dot4CallBack.Plugin) mBigPluginAdapter.getItem(position);

            String url = plugin.getUrl();
            // On click, a plugin with a null or empty url is ignored instead of being passed to
            // UrlHelper.
            if (!TextUtils.isEmpty(url)) {
                new UrlHelper().jumpActivity(url, mContext);
            }
        });

        mPtrLayout.setOnRefreshListener(this);
        mPtrLayout.setColorSchemeResources(
                SkinHelper.tintColor(),
                android.R.color.white);

        focusContainer.setOnClickListener(this);
    }

    /**
     * 列表下滑刷新事件
     **/
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * 设置下拉刷新的状态
     **/
    public void setRefreshing(boolean isFresh) {
        if (null != mPtrLayout) {
            mPtrLayout.setRefreshing(isFresh);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is skipped until onCreateView has set mContext; after that, each resume queues a
        // new load through initData.
        if (mContext != null) {
            initData();
        }
        startAutoPlay();
        MobclickAgent.onEvent(App.getInstance(), "4_discover_show");
        MobclickAgent.onEvent(App.getInstance(), "5_discover_show");
        if (isVisible()) {
            setupImmersionBar();
        }

    }

    @Override
    public void setupImmersionBar() {
        // The status bar color, dark icons and window fitting are applied only while the fragment
        // is visible; a hidden fragment leaves the bar untouched.
        if (isVisible()) {
            getImmersionBar().statusBarColor(R.color.colorPrimary).statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
    }

    /**
     * A pull gesture shows the spinner by itself; here there is none, so the spinner is turned on
     * explicitly.
     */
    public void onMiddleClick() {
        onRefresh();
        setRefreshing(true);
    }

    /**
     * 初始化数据
     **/
    public void initData() {
        // Each call queues its own run of LOAD_DATA after 300 ms. For example, a refresh and a
        // resume 100 ms apart send two requests.
        setHasOptionsMenu(true);
        mHandler.postDelayed(LOAD_DATA, 300);
    }

    private void loadDiscoverData() {
        Disposable discoverDisposable = getApiServiceV2().getDiscover4dot4("")
                .compose(Transformers.applyAPIHandlers())
                .subscribe(callBack4dot4Type -> {
                    Discover4dot4CallBack data = callBack4dot4Type.getData();
                    // Only a non-null payload is written to the cache under FindCacheType. taskOk
                    // is still called with null, so the spinner stops.
                    if (data != null) {
                        CacheUtil.refreshCache(data,CacheType.FindCacheType);
                    }
                    taskOk(data);
                },throwable -> {
                    taskError(0);
                });
        getDisposable().add(discoverDisposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible, a load still waiting in the handler is cancelled; a
        // request already sent is not affected.
        if (!isVisibleToUser) {
            mHandler.removeCallbacks(LOAD_DATA);
        }
    }

    @Override
    public void taskOk(Object data) {
        // With null data the views are left as they are and only the refresh spinner is hidden.
        if (data == null) {
            setRefreshing(false);
            return;
        }

        if (data instanceof Discover4dot4CallBack) {
            Discover4dot4CallBack callBack4dot4 = (Discover4dot4CallBack) data;

            final List<Discover4dot4CallBack.Focus> focusList = callBack4dot4.getFocus();
            // A non-null, non-empty focus list shows the header. The banner gets one icon URL per
            // focus item, in list order.
            if (!ListHelper.isNull(focusList)) {
                focusContainer.setVisibility(View.VISIBLE);

                ArrayList<String> bannerUrls = new ArrayList<>();
                for (Discover4dot4CallBack.Focus focus : focusList) {
                    bannerUrls.add(focus.getIcon());
                }
                // The URLs were added in focusList order, so the clicked position indexes straight
                // back into focusList to find the target URL.
                banners.initBannerImageView(bannerUrls, position -> {

                    Discover4dot4CallBack.Focus focus = focusList.get(position);
                    new UrlHelper().jumpActivity(focus.getUrl(), getCompatActivity());
                });

                // One focus item leaves the banner still, and two or more start it; startAutoPlay
                // checks again against the banner's own size.
                if (focusList.size() > 1) {
                    startAutoPlay();
                } else {
                    stopAutoPlay();
                }

            } else {
                // A null or empty focus list hides the whole header, which also stops
                // startAutoPlay from enabling autoplay.
                focusContainer.setVisibility(View.GONE);
            }

            // A missing plugin list becomes an empty one, so the grid is cleared rather than
            // keeping tiles from the previous load.
            List<Discover4dot4CallBack.Plugin> bigPlugins = callBack4dot4.getBig_plugins();
            ArrayList<Discover4dot4CallBack.Plugin> plugins = new ArrayList<>();

            if (ListHelper.isNotNull(bigPlugins)) {
                plugins.addAll(bigPlugins);
            }
            mBigPluginAdapter.updateItems(plugins);
        }

        setRefreshing(false);
    }

    @Override
    public void taskError(int errorCode) {
        setRefreshing(false);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            stopAutoPlay();
        } else {
            startAutoPlay();
        }
        if (!hidden) {
            setupImmersionBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        stopAutoPlay();
        super.onPause();
    }


    private void startAutoPlay() {

        // focusContainer is null before initView and is assigned together with banners, so this
        // check also covers banners. A visible header with 3 banners enables autoplay; with 1
        // banner it stays off.
        if (null != focusContainer &&
                focusContainer.getVisibility() == View.VISIBLE &&
                banners.getBannerSize() > 1) {

            banners.setAutoPlaying(true);
        }
    }

    private void stopAutoPlay() {
        if (null != banners) {
            banners.setAutoPlaying(false);
        }
    }


    /**
     * *************************************
     * 大插件
     */
    class BigPluginAdapter extends BaseAdapter {

        @NonNull
        ArrayList<Discover4dot4CallBack.Plugin> plugins;

        @NonNull
        private LayoutInflater inflater;

        BigPluginAdapter(@NonNull Context context) {
            inflater = LayoutInflater.from(context);
            plugins = new ArrayList<>();
        }

        void updateItems(@Nullable List<Discover4dot4CallBack.Plugin> items) {

            // Null or empty input leaves an empty list. Any other input is copied, so later
            // changes to the caller's list do not reach the adapter until the next updateItems.
            if (items == null || ListHelper.isNull(items)) {
                plugins = new ArrayList<>();
            } else {
                plugins = new ArrayList<>(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return plugins.size();
        }

        @Override
        public Object getItem(int position) {
            return plugins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled cell carries the ViewHolder stored in its tag when it was first inflated,
            // so its views are looked up only once per cell.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.find_plugin, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            Discover4dot4CallBack.Plugin data = plugins.get(position);
            LovenoteImageLoader.loadFitCenterImage(mContext, data.getIcon(), viewHolder.imageView);
            viewHolder.textView.setText(data.getTitle());

            // The icon is a centered square one sixth of the screen width; a 1080 px wide screen
            // gives 180 x 180. The size is recomputed on every getView.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(EnvironUtil.getScreenWidth(getCompatActivity()) / 6, EnvironUtil.getScreenWidth(getCompatActivity()) / 6);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            viewHolder.imageView.setLayoutParams(params);
            return convertView;
        }

        /**
         * Its package-private fields are written by the matching ViewBinding class, which
         * ButterKnife.bind locates for it.
         */
        class ViewHolder {
            @BindView(R.id.find_plugin_image)
            ImageView imageView;
            @BindView(R.id.find_plugin_text)
            TextView textView;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
