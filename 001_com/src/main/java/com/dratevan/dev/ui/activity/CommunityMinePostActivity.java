/*
 * Lists the posts written by the signed-in user, newest first, with pull-to-refresh, paging on
 * scroll and long-press deletion. Both setRefreshing(true) in onCreate and onRefresh reach
 * loadData, which filters getPosts by the user's mongo id and replaces the list. The scroll
 * listener calls loadMore to append posts after the oldest one held. mAiyaPosts is shared by the
 * adapter, row clicks, paging and deletion. Deleting goes long press, then the option dialog, then
 * confirmation, then deletePost.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallBack;
import com.dratevan.dev.net.callback.AiyaPostsCallBack;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.adapter.AiyaBlockPostAdapter;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.VibratorHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//我发的帖子
public class CommunityMinePostActivity extends BaseAiyaActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLoadLayout.OnRefreshListener {


    private ListView mListView;
    /**
     * Null until loadData's first success; afterwards the same list backs row clicks, paging and
     * deletion.
     */
    private ArrayList<AiyaPost> mAiyaPosts;
    private DialogHelper.HoloDialogFragment mDeleteDialogFragment;
    /**
     * Batch size for every request. page stays 1, so loadMore relies on the create-timestamp
     * argument to get past what is already loaded.
     */
    private final int Limit = 20;
    private final int page = 1;
    private TextView mNumTextView;
    /**
     * The single long-press option; index 0 is the delete choice checked in onItemLongClick.
     */
    private static final String[] items = {"删除"};
    private AiyaBlockPostAdapter mMyPostAdapter;
    /**
     * Guards loadMore against a second concurrent request; it is set before the request and
     * cleared in both of its callbacks.
     */
    private boolean isAppenData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minetree);

        // The header count comes only from the launching Intent (default 0); it is not recomputed
        // from the loaded posts.
        int num = getIntent().getIntExtra("Num", 0);

        mNumTextView = (TextView) findViewById(R.id.community_minetree_num);
        mNumTextView.setText(num + "棵大树");

        mListView = (ListView) findViewById(R.id.community_minetree_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(mOnScrollListener);
        // Built with the still-null list; loadData later supplies the posts through setContent.
        mMyPostAdapter = new AiyaBlockPostAdapter(this, mAiyaPosts);
        mListView.setAdapter(mMyPostAdapter);

        mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.community_minetree_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(App.mSharePrferenceTheme.getIconColor(), android.R.color.white);
        getSupportLoaderManager().initLoader(0, null, this);
        // Starts the first fetch and shows the spinner in one call.
        setRefreshing(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("我种的树");
        backableActionBar.render();
        return true;
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Needs a signed-in user with a non-zero mongo id, because that id is the author filter;
        // otherwise only the spinner is stopped.
        if (AiyaPreferInfo.getInstance(this).getmUser() == null ||
                AiyaPreferInfo.getInstance(this).getmUser().getMongoId() == 0) {
            setRefreshing(false);
            return;
        }
        int post_user = AiyaPreferInfo.getInstance(this).getmUser().getMongoId();
        // The sixth argument restricts results to that author. No timestamp bound is sent, so this
        // always returns the newest batch.
        AiyaApiClient.getAiyaClientV3().getPosts(page,
                Limit,
                "-create_timestamp",
                null,
                null,
                post_user,
                null,
                null,
                null,
                null, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
                    @Override
                    public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostsCallBackBaseJsonType, Response response) {
                        ArrayList<AiyaPost> aiyaPosts = aiyaPostsCallBackBaseJsonType.getData().getPosts();
                        // Replaces the list wholesale, dropping any pages appended by loadMore.
                        mAiyaPosts = aiyaPosts;
                        mMyPostAdapter.setContent(mAiyaPosts);


                        setRefreshing(false);
                        mSetRefreshComplete = true;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        setRefreshing(false);
                        mSetRefreshComplete = true;
                    }
                });

    }


    /**
     * 加载更多
     */
    private void loadMore() {

        // 用户未登录
        if (!DataUtil.isAiyaUserExist(this)) {
            return;
        }
        // Marked busy before the size check. The request sends the oldest loaded post's create
        // timestamp as the ninth argument, together with the same author filter; e.g. with 40
        // posts held, the timestamp at index 39 is sent.
        isAppenData = true;
        int post_size = mAiyaPosts.size();
        // An empty list has no last post to continue from, so nothing is requested.
        if (post_size == 0) {
            return;
        }
        AiyaPost post = mAiyaPosts.get(post_size - 1);
        long create = post.getCreate_timestamp();
        // Same author filter as loadData, so appended pages stay within the user's own posts.
        int post_user = AiyaPreferInfo.getInstance(this).getmUser().getMongoId();
        AiyaApiClient.getAiyaClientV3().getPosts(page,
                Limit,
                "-create_timestamp",
                null,
                null,
                post_user,
                null,
                null,
                create,
                null, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
                    @Override
                    public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostsCallBackBaseJsonType, Response response) {
                        isAppenData = false;
                        ArrayList<AiyaPost> aiyaPosts = aiyaPostsCallBackBaseJsonType.getData().getPosts();
                        for(int i=0; i<aiyaPosts.size(); i++) {
                            // New posts go after the existing ones, in the order returned.
                            mAiyaPosts.add(aiyaPosts.get(i));
                        }
                        mMyPostAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isAppenData = false;
                    }
                });

    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // Set once the last row is visible, and cleared only when a load starts.
        boolean isLastRow = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires at most one load per stop at the bottom, and none while a load is pending.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLastRow && !isAppenData) {
                isLastRow = false;
                loadMore();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The bottom is reached when first visible plus visible count equals the total, e.g.
            // 10 + 10 == 20; an empty list never qualifies.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
                isLastRow = true;
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position maps straight into mAiyaPosts.
        AiyaPost post = mAiyaPosts.get(position);
        Intent intent = new Intent(this, CommunityPostActivity.class);

        intent.putExtra("POSTID", post.getId());
        intent.putExtra("cindex",position);
        // click=mine marks the source as this list; unlike the collection screen, no FROMCOLLECT
        // extra is sent.
        intent.putExtra("click", "mine");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The pull gesture already shows the spinner, so only the fetch is started.
        loadData();
    }

    /**
     * true fetches and shows the spinner; false hides it. loadData calls this with false from both
     * callbacks and when no user is signed in.
     */
    public void setRefreshing(boolean b) {
        //刷新数据
        if (b) {
            loadData();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(b);
        }

    }

    private void deletePost(final int mAiyaPostId) {
        // The progress dialog is created on the first deletion and kept for reuse.
        if (mDeleteDialogFragment == null) {
            mDeleteDialogFragment = DialogHelper.HoloDialogFragment.getInstance(3);
            mDeleteDialogFragment.setMessage("删除中...");
            mDeleteDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
                @Override
                public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                    holoAlertDialogFragment.dismiss();
                }
            });
        }
        mDeleteDialogFragment.show(getSupportFragmentManager(), "DelteMinePost");

        // Both success and hasDelete remove the row locally, so a post the server reports as
        // already deleted also disappears. failure just closes the progress dialog after the base
        // callback handles the error.
        AiyaApiClient.getAiyaClientV3().deletePost(mAiyaPostId, new DeleteCallBack<BaseRequest>() {

            @Override
            public void success(BaseRequest newPostResponse, Response response) {
                if (mDeleteDialogFragment != null) {
                    mDeleteDialogFragment.dismiss();
                }

                // Removes only the first row with the matching id; break stops the loop before the
                // shifted indices are visited.
                for(int i=0;i<mAiyaPosts.size();i++) {
                    AiyaPost post = mAiyaPosts.get(i);
                    if (post.getId() == mAiyaPostId) {
                        mAiyaPosts.remove(i);
                        break;
                    }
                }
                mMyPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void hasDelete(RetrofitError error) {
                // success ignores its arguments, so nulls are enough here.
                success(null, null);
            }

            @Override
            public void failure(RetrofitError error) {

                super.failure(error);
                if (mDeleteDialogFragment != null) {
                    mDeleteDialogFragment.dismiss();
                }
            }
        });
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so the dialog callback can read the post when the option is chosen.
        final AiyaPost mAiyaPost = mAiyaPosts.get(position);
        VibratorHelper.vibrate(20, this);
        DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();

        itemsDialogFragment.setOperationItems(items);
        itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {

            @Override
            public void longClick(int which) {
                if (which == 0) {
                    showDeleteDialog(mAiyaPost.getId());
                }
            }
        });
        itemsDialogFragment.show(getSupportFragmentManager(), "DeleteMyPost");
        // Consuming the long press stops the normal row click from also opening the post.
        return true;
    }


    private void showDeleteDialog(final int mAiyaPostId) {
        // Confirmation step: only the positive button calls deletePost, then closes this dialog.
        DialogHelper.HoloDialogFragment dialogFragment = DialogHelper.HoloDialogFragment.getInstance(0);
        dialogFragment.setMessage("删除后无法恢复，确定继续吗？");
        dialogFragment.show(getSupportFragmentManager(), "DeletMyPostDialog");
        dialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                deletePost(mAiyaPostId);
                holoAlertDialogFragment.dismiss();
            }
        });
    }
}
