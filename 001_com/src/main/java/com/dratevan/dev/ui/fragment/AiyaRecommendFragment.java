/*
 * Shows a pull-to-refresh list of recommended posts from the recommendation API, and pages in
 * further posts using the recommend timestamp of the last loaded post as the cursor. Every reload
 * goes through refresh(), which fetches the first page and asks a parent AiyaMainFragment to load
 * messages. A reload can come from a swipe, from view creation, from the fragment being shown
 * again while isRefreshing is still set, or from scrollToTop when the list is already at the top.
 * A successful response is written to the cache and shown; on failure the cached response is shown
 * instead. mPosts is the one list shared by the adapter, item clicks and paging.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaRecommendCallBack;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.ui.activity.CommunityPostActivity;
import com.dratevan.dev.ui.adapter.AiyaRecommendPostAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AiyaRecommendFragment extends BaseFragment implements SwipeRefreshLoadLayout.OnRefreshListener
        ,AdapterView.OnItemClickListener,PullDownListView.LoadMoreRefresh{

    private static final int RecommendLoaderId = 3;

    private PullDownListView mBlockList;
    private SwipeRefreshLoadLayout mPullToRefreshLayout;
    private AiyaRecommendPostAdapter mBlockAdapter;
    private ArrayList<AiyaPost> mPosts;
    /**
     * Set when a reload is requested or under way and cleared only by setRefreshComplete, so
     * onHiddenChanged can restart a reload that was interrupted by hiding.
     */
    boolean isRefreshing = false;
    /**
     * Set to true after each first-page request finishes, whether it succeeded or failed.
     */
    boolean mSetRefreshComplete = false;
    /**
     * Request code used when opening a post from onItemClick.
     */
    public static final int PostActivityCode = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mMainView = inflater.inflate(R.layout.fragment_aiya_recommend, null, false);

        mBlockList = (PullDownListView) mMainView.findViewById(R.id.listview);
        mBlockList.setLoadMoreRefresh(this);
        mBlockAdapter = new AiyaRecommendPostAdapter(getActivity(), null);
        mBlockList.setAdapter(mBlockAdapter);
        mBlockList.setOnItemClickListener(this);

        mPullToRefreshLayout = (SwipeRefreshLoadLayout) mMainView.findViewById(R.id.community_block_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor()
                , android.R.color.white);

        // Starts the first load as soon as the view exists and turns on the spinner.
        setRefreshing(true);

        return mMainView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding only stops the spinner and leaves isRefreshing set, so showing the fragment again
        // issues a fresh request through setRefreshing(true).
        if (hidden) {
            setRefreshing(false);
        } else if (isRefreshing) {
            setRefreshing(true);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Only marks a reload as pending; it neither loads nor shows the spinner.
     */
    public void setRefresh() {
        isRefreshing = true;
    }

    public void setRefreshComplete() {
        setRefreshing(false);
        isRefreshing = false;
    }


    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (mBlockList != null) {
            // Paging is turned back on here because loadMore turns it off when a page comes back
            // empty.
            mBlockList.setLoadMoreEnabled(true);
        }
        refresh();
    }

    /**
     * true marks, reloads and shows the spinner; false only hides the spinner and does not clear
     * isRefreshing.
     */
    public void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            isRefreshing = true;
            if (mBlockList != null) {
                mBlockList.setLoadMoreEnabled(true);
            }
            refresh();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(isRefresh);
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        loadData();
        // Messages are reloaded only when this fragment is hosted inside AiyaMainFragment.
        if(getParentFragment() instanceof AiyaMainFragment) {
            AiyaMainFragment mainFragment = (AiyaMainFragment) getParentFragment();
            mainFragment.loadMesssage();
        }
    }


    /**
     * 滚动到顶部，已在顶部时刷新
     */
    public void scrollToTop() {
        if (mBlockList != null) {
            // A direction of -1 tests whether the list can still scroll upward, meaning it is not
            // yet at the top.
            if(ViewCompat.canScrollVertically(mBlockList, -1)){
                mBlockList.smoothScrollToPosition(0);
            }else {
                // Unlike setRefreshing(true), this path reloads without turning on the spinner.
                setRefresh();
                refresh();
            }
        }
    }

    /**
     * 加载推荐帖子数据
     */
    private void loadData() {
        // Reset before the request, so until the response arrives item clicks are ignored and
        // loadMore has no cursor to page from.
        mPosts = new ArrayList<>();
        // A null timestamp requests the first page.
        AiyaApiClient.getAiyaClientV3().getRecommend(null, new Callback<BaseJsonType<AiyaRecommendCallBack>>() {
            @Override
            public void success(BaseJsonType<AiyaRecommendCallBack> aiyaRecommendCallBackBaseJsonType, Response response) {
                AiyaRecommendCallBack aiyaPostsCallBack = aiyaRecommendCallBackBaseJsonType.getData();
                // When the fragment is no longer attached, the list is left as it is, but the
                // loading state is still cleared below.
                if(aiyaPostsCallBack != null && getActivity()!=null){
                    CacheUtil.refreshCache(aiyaPostsCallBack,CacheType.RecommendPostCacheType);
                    List<AiyaPost> posts = aiyaPostsCallBack.getPosts();
                    // Copied into mPosts, which is the same list handed to the adapter, so later
                    // loadMore appends show up with notifyDataSetChanged alone.
                    mPosts = new ArrayList<>(posts);
                    mBlockAdapter.setContent(mPosts);
                }
                setRefreshComplete();
                mSetRefreshComplete = true;
            }

            @Override
            public void failure(RetrofitError error) {
                CommonCache recommendCache = CacheUtil.getCache(CacheType.RecommendPostCacheType);
                if(recommendCache!= null && !StringUtil.isNull(recommendCache.getGson())){
                    // Falls back to the cached JSON for the same cache type, parsed back into the
                    // response type.
                    mPosts = new Gson().fromJson(recommendCache.getGson(), AiyaRecommendCallBack.class).getPosts();
                    mBlockAdapter.setContent(mPosts);
                }
                setRefreshComplete();
                mSetRefreshComplete = true;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside mPosts are ignored, including the window after loadData has reset the
        // list.
        if(mPosts != null && position < mPosts.size()) {
            Intent intent = new Intent(getActivity(), CommunityPostActivity.class);
            HashMap<String, String> map = new HashMap<>();
            AiyaPost aiyaPost = mPosts.get(position);
            AiyaPreferInfo aiyaPreferInfo = AiyaPreferInfo.getInstance(AppData.getContext());
            aiyaPreferInfo.addLook(aiyaPost.getId());
            // The post is recorded as looked at before the list is redrawn.
            mBlockAdapter.notifyDataSetChanged();
            map.put("block_name", aiyaPost.getBlock().getName());
            setUmengEvent("5_aiya_tree_enter",map);
            intent.putExtra("POSTID", aiyaPost.getId());
            intent.putExtra("cindex", position);
            intent.putExtra("click", "recommend");
            startActivityForResult(intent, PostActivityCode);
        }

    }

    @Override
    public void loadMore() {
        // With no posts there is no timestamp to page from, so only the load-more state is ended.
        if (ListHelper.isNull(mPosts)) {
            mBlockList.setRefreshComplete();
        } else {
            // The last post's recommend timestamp is the cursor for the next page, so posts must
            // stay in the order the server returned them.
            long recommendTimeStamp = mPosts.get(mPosts.size() - 1).getRecommend_timestamp();
            AiyaApiClient.getAiyaClientV3().getRecommend(recommendTimeStamp, new Callback<BaseJsonType<AiyaRecommendCallBack>>() {
                @Override
                public void success(BaseJsonType<AiyaRecommendCallBack> aiyaRecommendCallBackBaseJsonType, Response response) {
                    AiyaRecommendCallBack aiyaPostsCallBack = aiyaRecommendCallBackBaseJsonType.getData();
                    ArrayList<AiyaPost> posts = aiyaPostsCallBack != null ? aiyaPostsCallBack.getPosts() : null;
                    if (!ListHelper.isNull(posts)) {
                        for (AiyaPost post : posts) {
                            // mPosts is the list last given to the adapter, so appending and then
                            // notifying is enough.
                            mPosts.add(post);
                        }
                        if (mBlockAdapter != null) {
                            mBlockAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page stops further paging until the next reload turns it back
                        // on.
                        mBlockList.setLoadMoreEnabled(false);
                    }
                    mBlockList.setRefreshComplete();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed page leaves paging enabled, so the user can try again by scrolling.
                    mBlockList.setRefreshComplete();
                }
            });
        }
    }
}
