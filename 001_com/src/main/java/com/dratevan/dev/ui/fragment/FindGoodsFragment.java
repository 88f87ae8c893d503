/*
 * Shows the goods of one discover category, given by id, in a grid with pull-to-refresh and
 * paging. initGoods fetches page 1 through the injected API service, replaces the adapter
 * contents, resets the next page to 2 and takes the action bar title from the category whose id
 * matches. loadGoods appends the next page and advances page only when that page had goods.
 * Load-more is reached from both the refresh layout's load-more callback and the grid scrolling to
 * its last item, and isLoadingMore keeps these from sending overlapping requests. Tapping an item
 * opens its URL through UrlHelper.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.ShopGoodsAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;

import javax.inject.Inject;

public class FindGoodsFragment extends BaseFragment implements HasUserInjection, AbsListView.OnScrollListener {
    /**
     * Filled by injection and read only through getApiServiceV2.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;

    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    @BindView(R.id.goods_grid_view)
    GridView gridView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLoadLayout refreshLayout;
    /**
     * Page size for every request, including the first page.
     */
    private static final int pageLimit=20;

    Unbinder unbinder;
    /**
     * Category id sent with every request and used to pick the title; reread from the arguments in
     * onCreateView.
     */
    private int id;

    BackableActionBar backableActionBar;
    public static FindGoodsFragment newInstance(int id){
        FindGoodsFragment fragment = new FindGoodsFragment();

        // id is also kept in the arguments, so it survives when the system recreates the fragment.
        fragment.id  = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind, ButterKnife sets the bound fields to null, which is why the response
        // handlers check refreshLayout before using it.
        unbinder.unbind();
    }

    private ShopGoodsAdapter adapter;
    /**
     * Next page for loadGoods; it starts at 2 because initGoods always loads page 1.
     */
    private int page = 2;
    /**
     * True while a load-more request is in flight; both the success and error handlers clear it.
     */
    private boolean isLoadingMore;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
        // Needed for onCreateOptionsMenu to run and create the action bar that receives the title.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.find_goods_layout, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        adapter = new ShopGoodsAdapter(getActivity());

        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds DiscoverCategorysCallBack.Good items, as
                // supplied by updateItems and addItems.
                DiscoverCategorysCallBack.Good good = (DiscoverCategorysCallBack.Good) adapter.getItem(position);

                new UrlHelper().jumpActivity(good.getUrl(), getActivity());
            }
        });

        refreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh reloads page 1 and resets paging, replacing any pages already appended.
                initGoods();

            }
        });
        refreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                loadGoods();
            }
        });
        // The title is set only if onCreateOptionsMenu has already created backableActionBar when
        // this response arrives.
        initGoods();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Created once and reused each time the menu is built again.
        if (backableActionBar == null) {
            backableActionBar = new BackableActionBar((AppCompatActivity) getActivity());
        }
        backableActionBar.render();
    }

    public void initGoods() {
        getApiServiceV2().getDiscoverCategory(id, 1, pageLimit)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(response -> {
                    if (response != null && response.getData() != null) {
                        adapter.updateItems(response.getData().getGoods());
                        // Paging restarts, so the next load-more asks for page 2.
                        page = 2;
                        // use the matching category's name as the title
                        if (response.getData().getCategorys() != null && backableActionBar != null) {
                            for (DiscoverCategorysCallBack.GoodItem goodItem : response.getData().getCategorys()) {
                                // Every matching entry sets the title, so with duplicate ids the
                                // last one wins.
                                if (goodItem.getId() == this.id) {
                                    backableActionBar.setCenterTitle(goodItem.getName());
                                }
                            }
                        }
                    }
                    // Stops the spinner whether or not the response carried data.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }

                });
    }

    public void loadGoods() {
        // Ignores the call while an earlier load-more is pending, because scroll-to-bottom and the
        // refresh layout can both trigger it.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        Log.v("loadgoods", "id=" + id + "  page=" + page + "  limit=" + pageLimit);
        getApiServiceV2().getDiscoverCategory(id, page, pageLimit)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(response -> {
                    isLoadingMore = false;
                    Log.v("loadgoods", "id=" + id + "=====" + new Gson().toJson(response.getData()));
                    // The views are gone, so UI updates are skipped; isLoadingMore was already
                    // cleared, so later calls still run.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (response.getData() != null) {
                        adapter.addItems(response.getData().getGoods());
                        // page advances only when goods arrived, so after an empty reply the next
                        // load-more asks for the same page again.
                        if (response.getData().getGoods() != null &&
                                response.getData().getGoods().size() > 0) {
                            page++;
                        }
                    }

                    refreshLayout.setLoadMore(false);
                }, throwable -> {
                    isLoadingMore = false;
                    if (refreshLayout != null) {
                        refreshLayout.setLoadMore(false);
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so a scroll that ends on the last item triggers one
        // load-more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Lets parent views intercept touches again once the grid is at rest.
            gridView.requestDisallowInterceptTouchEvent(false);
            // True when the last adapter item is at least partly on screen.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                onScrollBottom();
            }
        }
    }

    private void onScrollBottom() {
        loadGoods();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the grid can still scroll up, parent views are asked not to intercept its touches;
        // the request is posted so it runs after the current scroll callback.
        if (gridView.canScrollVertically(-1)) {
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
    }
}
