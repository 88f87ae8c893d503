/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list that loads more posts as
 * the user scrolls, and lets a long-pressed post be removed from the collection. onCreate wires up
 * the list, adapter and refresh layout. It then calls setRefreshing(true), which starts loadData;
 * loadData's callback replaces the adapter content and hides the spinner. The scroll listener
 * calls loadMore to append posts after the last one held. mAiyaPosts is the one list shared by the
 * adapter, click handlers, deletion and event handling, and mNum backs the count label, lowered
 * once for each removed post.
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
import com.dratevan.dev.event.AiyaDeleteCollectEvent;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ListHelper;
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

//我收藏的树
public class CommunityCollectTreeActivity extends BaseAiyaActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLoadLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {


    private ListView mListView;
    /**
     * Null until the first loadData success replaces it with the server's list; from then on
     * loadMore, deletion, event handling and both click handlers read this same list.
     */
    private ArrayList<AiyaPost> mAiyaPosts;
    private DialogHelper.HoloDialogFragment mDeleteDialogFragment;
    /**
     * Batch size for both loadData and loadMore. The page argument stays 1 for every request, so
     * loadMore moves forward only through the create-timestamp argument.
     */
    private final int Limit = 20;
    private final int page = 1;
    private TextView mNumTextView;
    /**
     * Options for the long-press dialog; index 0 is the delete choice checked in onItemLongClick.
     */
    private static final String[] items = {"删除"};
    private AiyaBlockPostAdapter mMyPostAdapter;
    /**
     * True while a loadMore request is outstanding, so the scroll listener does not start another.
     * It is cleared by both loadMore callbacks and by a successful loadData.
     */
    boolean isAppenData = false;
    /**
     * Collected-post count shown in mNumTextView. It is seeded from the launching Intent's "Num"
     * extra (0 if absent) and lowered on each removal.
     */
    int mNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minecollect);

        mNum = getIntent().getIntExtra("Num", 0);
        mNumTextView = (TextView) findViewById(R.id.community_minecollect_num);
        mNumTextView.setText(mNum + "棵大树");

        mListView = (ListView) findViewById(R.id.community_minecollect_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The adapter starts with mAiyaPosts still null; loadData later hands it the real list
        // through setContent.
        mMyPostAdapter = new AiyaBlockPostAdapter(this, mAiyaPosts);
        mListView.setAdapter(mMyPostAdapter);
        mListView.setOnScrollListener(mOnScrollListener);

        mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.refresh_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(App.mSharePrferenceTheme.getIconColor(), android.R.color.white);
        getSupportLoaderManager().initLoader(0, null, this);
        // Passing true both fetches the first page and shows the refresh spinner.
        setRefreshing(true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("收藏的树");
        backableActionBar.render();
        return true;
    }


    /**
     * true starts loadData before showing the spinner; false only hides it. loadData's callbacks
     * call this with false, so a fetch started here ends with the spinner off. Pull-to-refresh
     * instead goes through onRefresh, which calls loadData directly.
     */
    public void setRefreshing(boolean b) {
        if (b) {
            loadData();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(b);
        }


    }

    private void loadData() {

        // Without a signed-in user nothing is requested and the spinner is simply turned off.
        if (DataUtil.isAiyaUserExist(this)) {
            // Requests the first page, newest first by create_timestamp. The fourth argument 1
            // selects the collection listing, as the inline note marks, and the ninth argument is
            // null, so no timestamp bound is sent.
            AiyaApiClient.getAiyaClientV3().getPosts(1,
                    Limit,
                    "-create_timestamp",
                    1,//收藏的ID
                    null,
                    null,
                    null,
                    null,
                    null,
                    null, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
                        @Override
                        public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostsCallBackBaseJsonType, Response response) {

                            ArrayList<AiyaPost> aiyaPosts = aiyaPostsCallBackBaseJsonType.getData().getPosts();

                            // Replaces rather than appends, so a refresh discards anything
                            // loadMore had added. Resetting isAppenData lets the scroll listener
                            // page again from the new list.
                            mAiyaPosts = aiyaPosts;
                            mMyPostAdapter.setContent(mAiyaPosts);

                            isAppenData = false;
                            setRefreshing(false);
                            mSetRefreshComplete = true;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            setRefreshing(false);
                            mSetRefreshComplete = true;
                        }
                    });
        } else {
            setRefreshing(false);
        }

    }

    /**
     * Appends the next batch after the last post currently held. Results are sorted by
     * -create_timestamp, so the last element is the oldest, and its timestamp goes into the ninth
     * argument of getPosts. For example, with 20 posts loaded, the timestamp of mAiyaPosts.get(19)
     * is sent.
     */
    private void loadMore() {

        // 用户未登录
        if (AiyaPreferInfo.getInstance(this).getmUser() == null
                || AiyaPreferInfo.getInstance(this).getmUser().getMongoId() == 0) {
            return;
        }
        // Set before the request so a second idle-scroll event cannot start a parallel load;
        // either callback sets it back to false.
        isAppenData = true;
        int post_size = mAiyaPosts.size();
        // With nothing loaded there is no timestamp to continue from, so no request is made.
        if (post_size == 0) {
            return;
        }
        AiyaPost post = mAiyaPosts.get(post_size - 1);
        long create = post.getCreate_timestamp();

        AiyaApiClient.getAiyaClientV3().getPosts(page,
                Limit,
                "-create_timestamp",
                1,//收藏的ID
                null,
                null,
                null,
                null,
                create,
                null, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
                    @Override
                    public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostsCallBackBaseJsonType, Response response) {
                        isAppenData = false;
                        ArrayList<AiyaPost> aiyaPosts = aiyaPostsCallBackBaseJsonType.getData().getPosts();
                        for (int i = 0; i < aiyaPosts.size(); i++) {

                            // Appends the returned posts in server order after the existing ones,
                            // then asks the adapter to redraw.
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


    //--------------------------------------    滚动到底部加载跟多

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // Set to true by onScroll once the last row is on screen, and reset only when a load is
        // triggered.
        boolean isLastRow = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads more only when scrolling has stopped at the bottom and no append is pending,
            // so one fling that ends at the end of the list triggers one request.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLastRow && !isAppenData) {
                isLastRow = false;
                loadMore();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // True when the visible window reaches the end, e.g. first 15 + visible 5 == total 20.
            // The total > 0 check keeps an empty list from counting as the bottom.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
                isLastRow = true;
            }
        }
    };

    //--------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mAiyaPosts directly, so the rows must stay in the same order as this
        // list.
        AiyaPost post = mAiyaPosts.get(position);
        Intent intent = new Intent(CommunityCollectTreeActivity.this, CommunityPostActivity.class);

        intent.putExtra("POSTID", post.getId());
        // FROMCOLLECT and click=collection mark the source as the collection list, and cindex
        // carries the row position.
        intent.putExtra("FROMCOLLECT", true);
        intent.putExtra("cindex",position);
        intent.putExtra("click", "collection");
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {

        //收藏列表中删除帖子
        if (baseEvent instanceof AiyaDeleteCollectEvent) {

            AiyaDeleteCollectEvent aiyaDeleteCollectEvent = (AiyaDeleteCollectEvent) baseEvent;
            if (!ListHelper.isNull(mAiyaPosts)) {
                // remove(Object) drops the first element equal to the event's post, using
                // AiyaPost's equals().
                mAiyaPosts.remove(aiyaDeleteCollectEvent.getPost());
                mMyPostAdapter.notifyDataSetChanged();
                // The mNum >= 1 guard keeps the label from going negative; e.g. a count of 0 stays
                // 0.
                if(mNum>=1) {
                    mNum--;
                    mNumTextView.setText(mNum + "棵大树");
                }
            }
        }
        // The base activity still receives every event, including this one.
        super.onEventMainThread(baseEvent);
    }


    /**
     * 删除帖子
     *
     * @param mAiyaPostId
     */
    private void deletePost(final int mAiyaPostId) {
        // The progress dialog is built once and reused for later deletions; its positive button
        // only dismisses it.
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
        mDeleteDialogFragment.show(getSupportFragmentManager(), "DeleteCollectPost");

        // Both success and hasDelete remove the local row, so a post the server reports as already
        // removed also disappears. failure only closes the progress dialog, after the base
        // callback has handled the error.
        AiyaApiClient.getAiyaClientV2().deleteCollection(mAiyaPostId, new DeleteCallBack<BaseRequest>() {

            @Override
            public void success(BaseRequest baseRequest, Response response) {
                if (mDeleteDialogFragment != null) {
                    mDeleteDialogFragment.dismiss();
                }


                // Removes the first row whose id matches and lowers the count once; break stops
                // the loop before the indices shifted by the removal are visited.
                for(int i=0;i<mAiyaPosts.size();i++) {
                    AiyaPost post = mAiyaPosts.get(i);
                    if (post.getId() == mAiyaPostId) {
                        mAiyaPosts.remove(i);
                        if (mNum >= 1) {
                            mNum--;
                            mNumTextView.setText(mNum + "棵大树");
                        }
                        break;
                    }
                }

                mMyPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void hasDelete(RetrofitError error) {
                // success never reads its arguments, so passing nulls is enough.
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
        // Captured for the dialog callback, so the delete acts on the post that was long-pressed.
        AiyaPost mAiyaPost = mAiyaPosts.get(position);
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
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }


    /**
     * 删除帖子弹出框
     *
     * @param mAiyaPostId
     */
    private void showDeleteDialog(final int mAiyaPostId) {
        // Asks for confirmation; only the positive button leads to deletePost, after which this
        // dialog is dismissed.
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

    @Override
    public void onRefresh() {
        // Called by the refresh layout on a pull. The layout already shows its spinner, so
        // loadData is called directly rather than through setRefreshing(true).
        loadData();
    }
}
