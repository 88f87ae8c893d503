/*
 * Lists romantic-guide topics in a pull-down list that loads 5 more per page. onCreate wires the
 * refresh and load-more callbacks and starts a refresh. onRefresh and onLoadMore both go through
 * refreshTopics and fetchTopics, which share the page counter and the topics list that the adapter
 * reads. Each response is cached, appended to topics and pushed to the adapter, and both success
 * and failure clear the loading indicators. Tapping a topic opens its url.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ListUtil;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.cache.CommonCacheStore;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.TopicAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RomanticMachineActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener,
        HasUserInjection, PullDownListView.OnLoadMoreListener, SwipeRefreshLoadLayout.OnRefreshListener {

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    private PullDownListView listView;
    private SwipeRefreshLoadLayout refreshLayout;
    private TopicAdapter topicAdapter;
    /**
     * Topics accumulated over all loaded pages. The adapter is built on this same list, and a
     * refresh clears it in place so that reference stays valid.
     */
    private List<DiscoverRomanticCallBack.Topic> topics = new ArrayList<>();
    /**
     * Created on the activity's main thread, so requests and their scheduling run from that
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Number of topics requested per page.
     */
    private static int pageSize = 5;
    /**
     * The last page requested; a refresh sets it to 0 so that the delayed increment asks for page
     * 1.
     */
    private int page = 1;

    /**
     * Returns the injected API service used for topic requests.
     */
    public LoveNoteApiClient.LoveNoteApiService onAlbumReset() {
        return apiService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.romantic_layout);

        listView = (PullDownListView) findViewById(R.id.find_romantic_lv);
        refreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.find_ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        // The swipe gesture is disabled, so the layout serves only as the spinner that
        // refreshTopics turns on.
        refreshLayout.setEnabled(false);
        listView.setLoadMoreRefresh(this);
        listView.setOnItemClickListener(this);
        refreshTopics(true);
    }

    /**
     * Sets up the title bar here; returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar titleBar = new BackableActionBar(this);
        titleBar.setCenterTitleText("浪漫攻略");
        titleBar.restoreDefaultStyle();
        return false;
    }

    /**
     * Starts a load and shows the spinner only for a full refresh; passing false also turns the
     * spinner off.
     */
    public void refreshTopics(boolean refresh) {
        fetchTopics(refresh);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void onRefresh() {
        refreshTopics(true);
    }

    @Override
    public void onLoadMore() {
        refreshTopics(false);
    }

    private void fetchTopics(boolean refresh) {
        // A full refresh empties the list at once, before the new page has arrived.
        if (refresh) {
            page = 0;
            topics.clear();
        }

        // page advances when the request is sent, 5 ms after scheduling, and steps back when the
        // request fails, so the next load asks for the same page again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                onAlbumReset().getRomantic(page, pageSize)
                        .compose(RxSchedulers2.<BaseJsonType>applySchedulers())
                        .subscribe(type -> {
                            onTopicsLoaded(type);
                        }, e -> {
                            onTopicsError(e);
                        });
            }

            private void onTopicsLoaded(BaseJsonType type) throws Exception {
                DiscoverRomanticCallBack data = (DiscoverRomanticCallBack) type.getData();
                if (data != null) {
                    // Every response with data is cached under FindCacheType before its topics are
                    // used, whether or not the topic list is empty.
                    CommonCacheStore.saveCache(data, CacheType.FindCacheType);
                    List<DiscoverRomanticCallBack.Topic> tp = data.getTopics();
                    // A page with no topics hides the list view only while no topics are listed.
                    if (!ListUtil.isEmpty(tp)) {
                        listView.setVisibility(View.VISIBLE);
                        topics.addAll(tp);
                        // The adapter is created on the first non-empty page and is then handed
                        // the same topics list again so it redraws.
                        if (topicAdapter == null) {
                            topicAdapter = new TopicAdapter(RomanticMachineActivity.this, topics);
                            listView.setAdapter(topicAdapter);
                        } else {
                            topicAdapter.setTopics(topics);
                        }
                    } else if (topics.isEmpty()) {
                        listView.setVisibility(View.GONE);
                    }
                }
                // Both outcomes end by clearing the spinner and the list's load-more state, so
                // another load can start.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                listView.finishLoading();
            }

            // Logs the failure and keeps the topics already shown.
            private void onTopicsError(Throwable e) throws Exception {
                Log.v("error", " 加载失败 " + e);
                page--;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                listView.finishLoading();
            }
        }, 5);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes topics directly. Taps past the topics (the load-more footer) are
        // ignored, as are those on a topic with no url.
        if (topics != null && topics.size() > position) {
            DiscoverRomanticCallBack.Topic topic = topics.get(position);
            if (topic != null && topic.getUrl() != null) {
                new UrlUtils().openUrl(topic.getUrl(), this);
            }
        }
    }
}
