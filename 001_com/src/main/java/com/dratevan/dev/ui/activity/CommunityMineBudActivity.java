/*
 * Shows the current user's own buds in a pull-to-refresh list, loaded from the API service in
 * batches of 20. The first batch waits for one emission of the user observable and replaces the
 * list. Scrolling to the bottom fetches the next batch, anchored on the last item's create
 * timestamp, and appends it. The buds field is read by paging, item clicks and deletion, and the
 * loading flag keeps bottom-scroll loads from overlapping. A long press offers delete; after
 * confirmation it calls the comment or sub-comment endpoint and drops the item locally on success.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.callback.AiyaBudsCallBack;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.type.AiyaMyBudType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.adapter.MineBudAdapter;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CommunityMineBudActivity extends BaseAiyaActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HasUserInjection,SwipeRefreshLoadLayout.OnRefreshListener {

    private static final String[] OPTIONS = new String[]{"删除"};
    /**
     * The first-page response replaces this list and later batches are appended to it, so ListView
     * positions index straight into it.
     */
    private List<AiyaMyBudType> buds = new ArrayList<AiyaMyBudType>();
    private MineBudAdapter adapter;
    private TextView numView;
    @Inject
    AiyaApiClient.AiyaApiServiceV3 apiService;

    /**
     * Every request in this class goes through this accessor to the injected service.
     */
    public AiyaApiClient.AiyaApiServiceV3 onAlbumReset() {
        return apiService;
    }

    @Inject
    CurrentAiyaUser userManager;


    private final int pageSize = 20;//每页加载的数据量
    private final int firstPage = 1;//初始页数

    /**
     * 是否正在加载中
     */
    private boolean loading = false;

    private SwipeRefreshLoadLayout swipeRefreshLayout;

    public CurrentAiyaUser getUserManager() {
        return userManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dratevan.dev.R.layout.activity_minebud);

        numView = findViewById(com.dratevan.dev.R.id.community_minebud_num);
        ListView listView = findViewById(com.dratevan.dev.R.id.community_minebud_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new MineBudAdapter(this, buds);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        swipeRefreshLayout = findViewById(com.dratevan.dev.R.id.nb_swiperefresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        // Passing true also starts a first-page load inside showRefresh, besides showing the
        // spinner.
        showRefresh(true);
        loadBuds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setLeftTitle("我发的芽");
        actionBar.setHeadLineVisible(true);
        actionBar.restoreDefaultStyle();
        return true;
    }

    /**
     * 滑动加载监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Set by onScroll and consumed by onScrollStateChanged, so a load starts only once
        // scrolling settles, not on every scroll frame.
        boolean reachedBottom = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The flag is cleared before loadMore so the same bottom reach does not trigger a
            // second request on the next idle event.
            if (scrollState == SCROLL_STATE_IDLE && reachedBottom && !loading) {//滑动空闲、已到底部且当前未在加载时，加载更多
                reachedBottom = false;
                loadMore();
            }
        }

        // Example: first visible 15, visible 5, total 20 gives 15 + 5 == 20, so the last row is on
        // screen; the total > 0 check stops an empty list from counting as the bottom.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //可视第一位+可视数量=总数时，表示已滑到底部
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                reachedBottom = true;
            }
        }
    };

    /**
     * 加载第一页数据
     */
    private void loadBuds() {
        // take(1) uses only the current user, so later user emissions do not reload the list;
        // results are delivered on the main thread before they touch views.
        getDisposables().add(getUserManager().userAsObservable().take(1L).flatMap(user -> {
            return requestFirstPage(user);
        }).compose(RxSchedulers2.ioToMain()).subscribe((Consumer<BaseJsonType>) type -> {
            onFirstPageLoaded(type);
        }, (Consumer<Throwable>) throwable -> {
            onFirstPageError(throwable);
        }));
    }

    private ObservableSource requestFirstPage(AiyaUser user) throws Exception {
        // Requests page 1 of size 20 sorted by -create_timestamp with no timestamp anchor, so it
        // always starts from the newest items.
        return onAlbumReset().getGeneralComment(user.getId(), 1, 20, "-create_timestamp", null);
    }

    private void onFirstPageLoaded(BaseJsonType type) throws Exception {
        List comments = ((AiyaBudsCallBack) type.getData()).getComments();
        // The whole list is replaced rather than merged, so a pull-to-refresh discards everything
        // loaded by earlier scrolling.
        buds = comments;
        numView.setText(comments.size() + "颗芽儿");
        adapter.setItems(comments);
        // Clearing loading here re-enables bottom-scroll paging once a fresh first page is shown.
        loading = false;
        showRefresh(false);
    }

    private void onFirstPageError(Throwable throwable) throws Exception {
        showRefresh(false);
    }

    /**
     * 以最后一条的时间戳为起点加载后续数据
     */
    private void loadMore() {
        // Setting loading first blocks further scroll-triggered calls until a response or error
        // clears it.
        loading = true;
        int size = buds.size();
        if (size == 0) {
            return;
        }
        // The last item's timestamp is the anchor; the page argument stays 1, so the request moves
        // forward by this timestamp, not by page number.
        long createTimestamp = buds.get(size - 1).getCreate_timestamp();
        AiyaUser user = getUserManager().getUser();
        // Without a current user no request is sent.
        if (user != null) {
            getDisposables()
                    .add(onAlbumReset().getGeneralComment(user.getId(), 1, 20, "-create_timestamp", Long.valueOf(createTimestamp))
                    .compose(RxSchedulers2.ioToMain()).subscribe(type -> {
                onMoreLoaded(type);
            }, throwable -> {
                onMoreError(throwable);
            }));
        }
    }

    private void onMoreLoaded(BaseJsonType type) throws Exception {
        // Items are appended one by one in response order to the existing list, then the adapter
        // is told to redraw.
        loading = false;
        List comments = ((AiyaBudsCallBack) type.getData()).getComments();
        for (int i = 0; i < comments.size(); i++) {
            ((List) buds).add(comments.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    private void onMoreError(Throwable throwable) throws Exception {
        // Only the flag is reset, so the next idle bottom reach retries the same anchored request.
        loading = false;
    }

    /**
     * 下拉刷新获取数据
     */
    @Override
    public void onRefresh() {
        loadBuds();
    }

    /**
     * true starts a first-page load and shows the spinner; false only hides it. The null check
     * covers calls before the layout is looked up.
     */
    public void showRefresh(boolean isNeedShow) {
        if (isNeedShow) {
            loadBuds();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isNeedShow);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 items open by their own mongo id; any other type opens the comment given by
        // to_comment_id, with the item's target.
        AiyaMyBudType budModel = buds.get(position);
        PageNavigator.openAiyaCommentById(this,
                budModel.getCommentType() == 1 ? budModel.getMongoId() : budModel.getTo_comment_id(), budModel.getTarget());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true below consumes the long press, so the item click does not also fire.
        VibratorHelper.vibrate(20L, this);
        AiyaMyBudType bud = buds.get(position);
        Map map = new HashMap<>();
        map.put("删除", new Action() {
            @Override
            public void run() throws Exception {
                confirmDelete(bud);
            }
        });
        ContextHelperKt.showActionListDialog(this, map);
        return true;
    }

    private void confirmDelete(AiyaMyBudType bud) {
        ContextHelperKt.showDeleteDialog(this, () -> deleteBud(bud));
    }

    /**
     * Returns Unit.INSTANCE because the Kotlin dialog helper takes a function that returns Unit.
     */
    private Unit deleteBud(AiyaMyBudType bud) {
        deleteComment(bud.getMongoId(), bud.getCommentType());
        return Unit.INSTANCE;
    }

    /**
     * commentType 为 1 时删除评论，为 2 时删除子评论
     */
    private void deleteComment(int commentId, int commentType) {
        BaseTaskListener listener = new BaseTaskListener() {
            @Override
            public void taskOk(Object o) {
                // Removes only the first item with the deleted id, then refreshes the adapter; a
                // failed delete leaves the list unchanged.
                for (int i = 0; i < buds.size(); i++) {
                    if (buds.get(i).getMongoId() == commentId) {
                        buds.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void taskError(int code) {}
        };
        // Type 1 uses the comment endpoint and type 2 the sub-comment endpoint; any other type
        // sends nothing. Both show a progress dialog while the request runs.
        if (commentType == 1) {
            getDisposables()
                    .add((Disposable) onAlbumReset().deleteComment(commentId).compose(RxSchedulers2.applyAsync())
                    .compose(RxSchedulers2.withProgress(this, "删除中...")).subscribeWith(new DeleteCallbackWrapper() {
                @Override
                protected void onSuccess(@org.jetbrains.annotations.NotNull BaseRequest request) {
                    if (listener != null) {
                        listener.taskOk(null);
                    }
                }

                @Override
                protected void onFailure(@org.jetbrains.annotations.NotNull Throwable throwable) {
                    if (listener != null) {
                        listener.taskError(0);
                    }
                }
            }));
        } else if (commentType == 2) {
            getDisposables()
                    .add((Disposable) onAlbumReset().deleteSubComment(commentId).compose(RxSchedulers2.applyAsync())
                    .compose(RxSchedulers2.withProgress(this, "删除中...")).subscribeWith(new DeleteCallbackWrapper() {
                @Override
                protected void onSuccess(@org.jetbrains.annotations.NotNull BaseRequest request) {
                    if (listener != null) {
                        listener.taskOk(null);
                    }
                }

                @Override
                protected void onFailure(@org.jetbrains.annotations.NotNull Throwable throwable) {
                    if (listener != null) {
                        listener.taskError(0);
                    }
                }
            }));
        }
    }

}
