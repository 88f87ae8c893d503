/*
 * Shows one discovery category tab as a pull-to-refresh grid of goods, with an optional header
 * grid of sub-categories above it. The tab id and name come from the arguments bundle. The first
 * load runs through lazyLoad once the view is built. Pull-to-refresh or a reused view runs
 * requestData, which resets to page 1, clears the goods adapter and calls initGoods. Stopping a
 * scroll at the last item calls loadGoods for the page held in mCurrentPage, and each response
 * with goods advances that page. Both success callbacks stop the spinner and mark the grid as
 * either ready for more or out of data.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.activity.SetRefresh;
import com.dratevan.dev.ui.adapter.FindChildHeaderAdapter;
import com.dratevan.dev.ui.adapter.FindGoodsAdapter;
import com.dratevan.dev.ui.view.FindChildTabGridView;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindChildTabFragment extends FindBaseFragment implements AbsListView.OnScrollListener, SwipeRefreshLoadLayout.OnRefreshListener {

    public static final String TAB_ID = "tab_id";
    public static final String TAB_NAME = "tab_name";
    private static final String FRAGMENT_INDEX = "fragment_index";
    View mFragmentView;
    /**
     * Page size sent with every category request; it is static, so changing it affects every
     * instance of this fragment.
     */
    public static int PAGE_SIZE = 20;
    private FindGoodsAdapter mGoodsAdapter;
    private FindChildHeaderAdapter mHeaderAdapter;
    /**
     * Next page that loadGoods asks for. requestData resets it to 1, and each response with at
     * least one good increments it, so after the first page it holds 2.
     */
    private int mCurrentPage = 1;
    private SwipeRefreshLoadLayout mSwipeRefreshLayout;
    /**
     * Stays -1 unless the arguments bundle carries FRAGMENT_INDEX.
     */
    private int mCurIndex = -1;
    /**
     * Category id sent to the API; it is -1 when the arguments lack TAB_ID.
     */
    public int id;
    /**
     * Passed into both adapters. It is set only by newInstance, so a fragment built any other way
     * holds null here.
     */
    SetRefresh setRefresh;
    public String tab_name;

    private FindChildTabGridView mGridView;
    /**
     * Set once the view, adapters and listeners exist, so that lazyLoad cannot request data before
     * mGoodsAdapter is built.
     */
    private boolean isPrepared;
    /**
     * Limits lazyLoad to a single requestData per instance.
     */
    private boolean mHasLoadedOnce;

    /**
     * The caller's bundle becomes the fragment arguments, so TAB_ID, TAB_NAME and FRAGMENT_INDEX
     * are read from that bundle. The callback is kept in a field rather than in the bundle, so it
     * is not restored if the system re-creates the fragment through the empty constructor.
     */
    public static FindChildTabFragment newInstance(int index,SetRefresh setRefresh,Bundle bundle) {
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_INDEX, index);
        FindChildTabFragment fragment = new FindChildTabFragment();
        fragment.setArguments(bundle);
        fragment.setRefresh=setRefresh;

        return fragment;
    }

    public FindChildTabFragment() {
        // Required empty public constructor
    }

    /**
     * Builds and wires the view only on the first call and caches it in mFragmentView. Later calls
     * detach the cached view from its old parent before returning it, because a view can have only
     * one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        boolean firstCreation = mFragmentView == null;
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_find_child_tab, container, false);
            Bundle bundle = getArguments();
            if (bundle != null)
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            isPrepared = true;
            // The arguments must be read before initAdapter, which hands tab_name to the header
            // adapter. initView and initAdapter must also run before bindAdapter and bindListener,
            // which use the grid and the adapters they create.
            id = getArguments().getInt(TAB_ID,-1);
            tab_name=getArguments().getString(TAB_NAME);
            initView(mFragmentView);
            initAdapter(inflater);
            bindAdapter();
            bindListener();
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        // This runs when the cached view is reused, so each recreation clears the list and fetches
        // page 1 again.
        if (!firstCreation) {
            requestData();
        }
        return mFragmentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Sends pull-to-refresh to onRefresh and scroll state changes to onScrollStateChanged.
     */
    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGridView.setOnScrollListener(this);
    }

    private void bindAdapter() {
        mGridView.setAdapter(mGoodsAdapter);
    }

    /**
     * The goods adapter starts with an empty list; rows arrive only through addGoods in the
     * network callbacks.
     */
    private void initAdapter(LayoutInflater inflater) {
        mHeaderAdapter = new FindChildHeaderAdapter(getActivity(),setRefresh,tab_name);
        mGoodsAdapter = new FindGoodsAdapter(inflater, setRefresh,getActivity(), new ArrayList());
    }

    private void initView(View view) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dp8 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);

        mGridView = (FindChildTabGridView) view.findViewById(R.id.grid_view);
        mGridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mGridView.setDivider(null);//这里要设置divider为null,
        mGridView.setFadingEdgeLength(0);//去除gridView上下有阴影的问题
        mGridView.setHeaderDividersEnabled(false);
        mGridView.setBackgroundColor(getResources().getColor(R.color.find_divide_line));
        mGridView.setPadding(0, 0, 0, 0);

        //去除滚动条
        mGridView.setVerticalScrollBarEnabled(false);
        // The sub-category header stays hidden until a response brings a non-empty sub-category
        // list.
        if (null != mGridView.getmHeadGridView()) {
            mGridView.getmHeadGridView().setVisibility(View.GONE);
        }

        mSwipeRefreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The spinner uses the theme's icon color, alternating with white.
        mSwipeRefreshLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(), android.R.color.white);

    }

    /**
     * The spinner is shown before the adapter is cleared, so the grid is empty while page 1 loads.
     * Clearing here makes a refresh replace the goods rather than append to them.
     */
    private void requestData() {
        mCurrentPage = 1;
        setRefreshing(true);
        mGoodsAdapter.clear();
        initGoods();
    }

    /**
     * Always requests page 1, whatever mCurrentPage holds. Its success path matches loadGoods,
     * except that it also attaches mHeaderAdapter to the header grid and hides the header when
     * there are no sub-categories.
     */
    public void initGoods() {
        LoveNoteApiClient.getLoveNoteApiService_V2().getDiscoverCategory(id, 1, PAGE_SIZE, new Callback<BaseJsonType<DiscoverCategorysCallBack>>() {


            @Override
            public void success(BaseJsonType<DiscoverCategorysCallBack> objectBaseJsonType, Response response) {

                //停止刷新
                setRefreshing(false);


                // A null body or null data counts as the end of the list, so no further page loads
                // are offered.
                if (objectBaseJsonType == null || objectBaseJsonType.getData() == null) {//没有数据
                    mGridView.setRefreshComplete();
                    mGridView.setNoMore();
                } else {
                    if (objectBaseJsonType.getData().getGoods() == null) {
                        mGridView.setRefreshComplete();
                        mGridView.setNoMore();
                    } else {

                        // The header grid is shown and given its adapter only when the
                        // sub-category list is non-empty; otherwise it is hidden.
                        if (null != objectBaseJsonType.getData().getSubCategories() && objectBaseJsonType.getData().getSubCategories().size() > 0) {
                            if (null != objectBaseJsonType.getData().getSubCategories() && objectBaseJsonType.getData().getSubCategories().size() > 0) {
                                if (null != mGridView.getmHeadGridView()) {
                                    mGridView.getmHeadGridView().setVisibility(View.VISIBLE);
                                    mGridView.getmHeadGridView().setAdapter(mHeaderAdapter);
                                }
                            }
                        } else {
                            //如果没有类目，也先隐藏
                            if (null != mGridView.getmHeadGridView()) {
                                mGridView.getmHeadGridView().setVisibility(View.GONE);
                            }
                        }

                        mGoodsAdapter.addGoods(objectBaseJsonType.getData().getGoods());

                        // The header adapter receives the sub-category list even when that list is
                        // null or empty.
                        mHeaderAdapter.setData(objectBaseJsonType.getData().getSubCategories());
                        //设置上拉加载


                        if (objectBaseJsonType.getData().getGoods() != null && objectBaseJsonType.getData().getGoods().size() > 0) {
                            mGridView.setRefreshComplete();
                            mCurrentPage++;
                        } else {

                            mGridView.setNoMore();
                        }

                    }
                }
            }

            // The page counter is left unchanged, so a later refresh requests page 1 again.
            @Override
            public void failure(RetrofitError error) {
                setRefreshing(false);
                mGridView.setRefreshComplete();
                Log.v("loadgoods", "failure");
            }
        });
    }

    /**
     * Requests mCurrentPage and appends the results, so it depends on initGoods having already
     * filled page 1. It can show the header grid but never hides it or sets its adapter.
     */
    public void loadGoods() {
        LoveNoteApiClient.getLoveNoteApiService_V2().getDiscoverCategory(id, mCurrentPage, PAGE_SIZE, new Callback<BaseJsonType<DiscoverCategorysCallBack>>() {


            @Override
            public void success(BaseJsonType<DiscoverCategorysCallBack> objectBaseJsonType, Response response) {

                //停止刷新
                setRefreshing(false);


                if (objectBaseJsonType == null || objectBaseJsonType.getData() == null) {//没有数据
                    mGridView.setRefreshComplete();
                    mGridView.setNoMore();
                } else {
                    if (objectBaseJsonType.getData().getGoods() == null) {
                        mGridView.setRefreshComplete();
                        mGridView.setNoMore();
                    } else {

                        if ((null != objectBaseJsonType.getData().getSubCategories() && objectBaseJsonType.getData().getSubCategories().size() > 0) && null != mGridView.getmHeadGridView()) {
                            mGridView.getmHeadGridView().setVisibility(View.VISIBLE);
                        }

                        mGoodsAdapter.addGoods(objectBaseJsonType.getData().getGoods());

                        mHeaderAdapter.setData(objectBaseJsonType.getData().getSubCategories());
                        //设置上拉加载


                        if (objectBaseJsonType.getData().getGoods() != null && objectBaseJsonType.getData().getGoods().size() > 0) {
                            mGridView.setRefreshComplete();
                            mCurrentPage++;
                        } else {

                            mGridView.setNoMore();
                        }

                    }
                }
            }

            // mCurrentPage is kept, so the next stop at the bottom asks for the same page again.
            // The spinner state is not changed here.
            @Override
            public void failure(RetrofitError error) {
                mGridView.setRefreshComplete();
                Log.v("loadgoods", "failure");
            }
        });
    }

    /**
     * requestData also sets the page to 1 before reloading.
     */
    @Override
    public void onRefresh() {

        mCurrentPage = 1;
        requestData();
    }

    /**
     * Image loading is paused while the list moves and resumed when it settles. Only the idle
     * state can trigger the next page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging is skipped until the first page has put at least one item in the adapter.
        if (mGoodsAdapter == null || mGoodsAdapter.getCount() == 0) return;
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                ImageLoader.getInstance().resume();
                Log.v("onScrollStateChanged", "已经停止：SCROLL_STATE_IDLE");
                // For example, with 20 items loaded, loadGoods runs when scrolling stops while
                // position 19 is visible.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    Log.v("onScrollStateChanged", "到底部啦。可以请求刷新咯~~~~~~");
                    loadGoods();
                }
                break;
            // Touch scrolling and flinging both pause the image loader; the idle case resumes it.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                Log.v("onScrollStateChanged", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.getInstance().pause();
                Log.v("onScrollStateChanged", "开始滚动：SCROLL_STATE_FLING");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The null check covers calls made before initView has found the layout.
     */
    public void setRefreshing(boolean refreshing){
        if (null != mSwipeRefreshLayout){
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Requests data only when the view is prepared, the base class's isVisible flag is set, and
     * nothing has been loaded yet. Both onCreateView and any other caller go through these same
     * checks.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            requestData();
        }
    }
}
