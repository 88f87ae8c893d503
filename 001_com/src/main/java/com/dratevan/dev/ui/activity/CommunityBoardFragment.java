/*
 * Shows one community board: a header with the board's icon, name and description plus an optional
 * list of pinned posts, above a pull-to-refresh list of the board's posts. The fragment arguments
 * supply the sort mode, the board and the pinned posts as JSON; onCreateView parses them, builds
 * the views and calls loadData, which fetches page 1 with 20 posts into mPosts. loadMore then
 * appends further posts using a cursor taken from the last loaded post in the field that matches
 * the sort mode, and onRefresh starts again from page 1. Taps open a post, long presses offer copy
 * plus report or delete, and successful deletes update mPosts and its adapter.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.InfoConstant;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallBack;
import com.dratevan.dev.net.body.AiyaAccusationBody;
import com.dratevan.dev.net.callback.AiyaPostsCallBack;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.adapter.AiyaBlockPostAdapter;
import com.dratevan.dev.ui.adapter.AiyaBlockTopPostAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.view.MeasuerListView;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VibratorHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 社区的版块页面
 */

public class CommunityBoardFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLoadLayout.OnRefreshListener, PullDownListView.LoadMoreRefresh {


    /**
     * Every request, including loadMore, asks for this page; later pages are reached through the
     * timestamp or hotness cursors rather than by raising the page number.
     */
    private static final int mPage = 1;
    /**
     * The scroll-to-top button appears only once the first visible row index is greater than this
     * value, so from index 6 onward.
     */
    private final int MinToTopVisiablePositon = 5;
    /**
     * Argument key for the int sort mode; 1 to 4 select the sort field in getOrderBy and the
     * cursor in loadMore.
     */
    public static final String LoadType = "LoadType";
    /**
     * Argument key for the board, passed as a JSON string of AiyaBlock.
     */
    public static final String BundleType = "BundleType";
    /**
     * Argument key for the pinned posts, passed as a JSON array of AiyaPost.
     */
    public static final String TopPostType = "TopPostType";
    private PullDownListView mListView;
    private SwipeRefreshLoadLayout mPtrLayout;
    private AiyaBlock mBlock;
    /**
     * Posts of the main list; null until the first successful load. Main-list row p maps to mPosts
     * index p - 1 because the header view takes row 0.
     */
    private ArrayList<AiyaPost> mPosts;
    private ImageView mTopImageView;
    private MeasuerListView mHeadListView;
    private CommunityBoardActivity mBoardActivity;
    private AiyaBlockPostAdapter mPostAdapter;
    /**
     * Post chosen by the last tap; reset to null at the start of each onItemClick.
     */
    AiyaPost mPutPost;
    private int mLoadType;
    private boolean mSetRefreshComplete = false;
    private View mHeadView;
    /**
     * Pinned posts parsed from the arguments; loadTopPost copies them into mTopPosts only when the
     * list is not empty.
     */
    private ArrayList<AiyaPost> aiyaPosts;
    private ArrayList<AiyaPost> mTopPosts;
    /**
     * Long-press menu for other users' posts; index 0 copies the title and index 1 reports.
     */
    private final String[] Items = {"复制文字", "举报这个树"};
    /**
     * Long-press menu for the current user's own posts; index 1 deletes instead of reporting.
     */
    private final String[] MyItems = {"复制文字","删除"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_comunity_post, null);
        mBoardActivity = (CommunityBoardActivity) getActivity();
        Bundle bundle = this.getArguments();
        // getArguments may return null, and this line needs a bundle to have been set before the
        // fragment is shown.
        mLoadType = bundle.getInt(LoadType);
        String blockString = bundle.getString(BundleType);
        String topPostString = bundle.getString(TopPostType);
        Gson gson = new Gson();
        // An empty or missing string leaves aiyaPosts null, which loadTopPost treats as no pinned
        // posts.
        if (!TextUtils.isEmpty(topPostString))
            aiyaPosts = gson.fromJson(topPostString, new TypeToken<ArrayList<AiyaPost>>() {}.getType());

        if (!TextUtils.isEmpty(blockString)) mBlock = gson.fromJson(blockString, AiyaBlock.class);//版块
        mListView = (PullDownListView) view.findViewById(R.id.listview);
        mListView.setLoadMoreRefresh(this);
        mHeadView = inflater.inflate(R.layout.headview_community_board, null);
        mHeadListView = (MeasuerListView) mHeadView.findViewById(R.id.listview);
        // The tag marks the pinned-post list, so the shared click handlers can tell its rows from
        // main-list rows.
        mHeadListView.setTag(R.layout.headview_community_board);
        // The header is added before setAdapter so it occupies row 0 of the main list, which is
        // why post indexes are shifted by one.
        mListView.addHeaderView(mHeadView);
        initHeadView(mHeadView);
        mTopImageView = (ImageView) view.findViewById(R.id.community_top_btn);
        mTopImageView.setOnClickListener(this);
        mPtrLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.refresh_layout);
        mPtrLayout.setOnRefreshListener(this);
        mPtrLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(), android.R.color.white);
        // The adapter starts with no content; loadData fills it through setContent once the first
        // page arrives.
        mPostAdapter = new AiyaBlockPostAdapter(mBoardActivity, null);
        mPostAdapter.setOrderId(mLoadType);
        mListView.setAdapter(mPostAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    // States 1 and 2 are touch scrolling and fling; image loading is paused during
                    // them and resumed when the list goes idle.
                    case 1:
                    case 2:
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem > MinToTopVisiablePositon) {
                    mTopImageView.setVisibility(View.VISIBLE);
                } else {
                    mTopImageView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Fetches the first page at once, so the list fills without waiting for a pull to refresh.
        loadData();

        return view;
    }

    /**
     * 初始化头部视图
     *
     * @param mHeadView
     */
    private void initHeadView(View mHeadView) {
        ImageView iconImageView = (ImageView) mHeadView.findViewById(R.id.community_board_icon_block);
        TextView boardNameTextView = (TextView) mHeadView.findViewById(R.id.commmunity_board_text_title);
        TextView descriptionTextView = (TextView) mHeadView.findViewById(R.id.community_board_text_description);
        mHeadView.findViewById(R.id.community_board_rank_bt).setVisibility(View.GONE);
        mHeadView.findViewById(R.id.community_board_block_layout).setOnClickListener(this);
        if (mBlock != null) {
            // The icon URL is built from the board's host and path, then rewritten by
            // getThumbnailImagePath with a size of 150 before loading.
            String uri = "http://" + mBlock.getHead_pic_host() + "/" + mBlock.getHead_pic_path();
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            uri = ImageUtils.getThumbnailImagePath(uri, 150);
            ImageLoader.getInstance().displayImage(uri, iconImageView, options);
            boardNameTextView.setText(mBlock.getName());
            descriptionTextView.setText(mBlock.getDesc());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the pinned-post list carries a tag, so a null tag means the tap came from the main
        // list.
        Integer tag = (Integer) parent.getTag();
        mPutPost = null;
        if (tag != null && tag == R.layout.headview_community_board) {
            setUmengEvent("5_aiya_linzi_bell_clicked");
            // Pinned-list rows have no header, so the position indexes mTopPosts directly.
            mPutPost = mTopPosts.get(position);// 头某个置顶的
        } else if (mPosts == null || position == 0 || position >= mPosts.size() + 1) return;
        else mPutPost = mPosts.get(position - 1); //去掉头部
        // Sort mode 3 is reported as "ctime"; every other mode is reported as "hotness".
        mBoardActivity.setUmengEvent("click=" + (mLoadType == 3 ? "ctime" : "hotness") + "&cindex=" + position + "&block=" + mBlock.getId());
        mBoardActivity.setUmengEvent("5_aiya_linzi_tree_clicked");
        Intent intent = new Intent(mBoardActivity, CommunityPostActivity.class);
        intent.putExtra("POSTID", mPutPost.getId());
        // The post is recorded as viewed before the detail screen opens; the main list is then
        // redrawn below so its rows reflect that record.
        AiyaPreferInfo.getInstance(AppData.getContext()).addLook(mPutPost.getId());
        if (parent == mHeadListView) {//点击了置顶贴
            intent.putExtra("click", "top");
            intent.putExtra("cindex", position);
        } else {
            mPostAdapter.notifyDataSetChanged();
            // The reported index is zero-based among posts: tapping row 3 opens mPosts.get(2) and
            // sends cindex 2.
            intent.putExtra("cindex", position - 1);
            if (mLoadType == 1) {
                intent.putExtra("click", "block_" + mBlock.getId());//版块
            } else if (mLoadType == 2) {
                intent.putExtra("click", "strong");//大树
            }
        }
        // Started with request code 2; onActivityResult reacts only to request code 1, so nothing
        // is done when this screen returns.
        startActivityForResult(intent, 2);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Integer tag = (Integer) parent.getTag();
        AiyaPost post = null;
        // The row-to-post mapping matches onItemClick: pinned rows index mTopPosts directly, main
        // rows are shifted by one for the header.
        if (tag != null && tag == R.layout.headview_community_board)
            post = mTopPosts.get(position);// 头某个置顶的
        else if (position == 0 || position >= mPosts.size() + 1) return false;
        else post = mPosts.get(position - 1); //去掉头部
        if (post != null) {
            VibratorHelper.vibrate(20, mBoardActivity);//震动
            DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();
            final AiyaPost post1 = post;
            int userId = post.getUser().getMongoId();
            // The same user-id comparison decides both which menu is shown and, in the listener,
            // what index 1 does, so the labels and actions stay in step.
            if (AiyaPreferInfo.getInstance(mBoardActivity).getUserId() == userId)
                itemsDialogFragment.setOperationItems(MyItems);
            else
                itemsDialogFragment.setOperationItems(Items);

            itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
                @Override
                public void longClick(int which) {
                    switch (which) {
                        case 0://复制
                            // Copies the post's title, not its content.
                            UtilMethod.copyText(mBoardActivity, post1.getTitle());
                            break;
                        case 1://举报
                            if (AiyaPreferInfo.getInstance(mBoardActivity).getUserId() == userId)
                                   showDeleteDialog(post1);//删除
                            else
                                showReportDialog(post1);
                            break;
                        default:
                            break;
                    }
                    // The menu is dismissed after every choice, including unknown indexes.
                    itemsDialogFragment.dismiss();
                }
            });
            itemsDialogFragment.show(getFragmentManager(), "Post");
        }


        // Returning true consumes the long press, so a normal click is not also fired for the same
        // row.
        return true;
    }


    private void showReportDialog(final AiyaPost post) {
        final DialogHelper.HoloDialogFragment holoItemFragment = DialogHelper.HoloDialogFragment.getInstance(7);
        // The dialog lists the same array that the click handler indexes, so the tapped row maps
        // straight to its reason text.
        holoItemFragment.setMessages(InfoConstant.AiyaAccusationReason);
        holoItemFragment.setTitle("举报树芽，请长按相关树芽");
        holoItemFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String reason = InfoConstant.AiyaAccusationReason[position];
                reportPost(reason, post);
                holoItemFragment.dismiss();
            }
        });
        holoItemFragment.show(getFragmentManager(), "HoloItemDialog");
    }


    private void showDeleteDialog(final AiyaPost post) {
        DialogData dialogData = new DialogData("deletePost");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                deletePost(post);
            }
        });
        dialogData.setMessage("删除后无法恢复，确定继续吗？");
        showDialogFragment(0, dialogData);
    }

    private void reportPost(String reason, AiyaPost post) {
        AiyaAccusationBody accusationBody = new AiyaAccusationBody();
        // Accused type 1 is the value sent when reporting a post; the accused id is the post id.
        accusationBody.setAccused_type(1);
        accusationBody.setAccused_obj_id(post.getId());
        accusationBody.setReason(reason);

        AiyaApiClient.getAiyaClientV2().postAccusation(accusationBody, new Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                // Both outcomes only show a toast; the list is not changed by a report.
                ToastHelper.ShowToast("举报成功");
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.ShowToast("举报失败");
            }
        });

    }

    private void deletePost(final AiyaPost post) {
        DialogData dialogData = new DialogData("DeltePostProgress");
        dialogData.setMessage("删除中...");
        // Dialog type 3 shows the progress message; each callback below closes it with
        // cancleDialogFragment.
        showDialogFragment(3, dialogData);
        AiyaApiClient.getAiyaClientV3().deletePost(post.getId(), new DeleteCallBack<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                // Results can arrive after the fragment has left its activity; without this check
                // the dialog and adapter calls would run on a detached fragment.
                if (getActivity() == null) return;
                cancleDialogFragment();
                // Removes the post from the main list only; mTopPosts is left as is, so a deleted
                // pinned post stays in the header until the arguments change.
                mPosts.remove(post);
                mPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void hasDelete(RetrofitError error) {
                // A hasDelete result is handled exactly like success, so the post is removed
                // locally as well.
                success(null, null);
            }

            @Override
            public void failure(RetrofitError error) {
                // Runs the base DeleteCallBack failure handling before closing the progress
                // dialog.
                super.failure(error);
                if (getActivity() == null) return;
                cancleDialogFragment();
            }
        });
    }

    /**
     * 加载置顶的贴子
     *
     * @param aiyaPosts
     */
    private void loadTopPost(ArrayList<AiyaPost> aiyaPosts) {
        // A null or empty list hides the pinned-post list entirely instead of showing an empty
        // block.
        if (!ListHelper.isNull(aiyaPosts)) {
            mTopPosts = aiyaPosts;
            mHeadListView.setVisibility(View.VISIBLE);
            // This fragment also handles the pinned list's clicks; the tag set in onCreateView is
            // how the handlers tell the two lists apart.
            mHeadListView.setOnItemClickListener(this);
            mHeadListView.setOnItemLongClickListener(this);
            mHeadListView.setAdapter(new AiyaBlockTopPostAdapter(mBoardActivity, mTopPosts));
        } else
            mHeadListView.setVisibility(View.GONE);


    }


    public void loadData() {
        // Pinned posts come from the arguments and are shown again on every reload; only the main
        // list is fetched from the server.
        loadTopPost(aiyaPosts);//加载置顶
        // Without a board no request is made, so the refresh indicator is not cleared here.
        if (mBlock != null) {
            AiyaApiClient.getAiyaClientV3().getPosts(mPage, 20, getOrderBy(), null, mBlock.getId(), null, null, null, null, null, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
                @Override
                public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostCallBackBaseJsonType, Response response) {
                    if (mBoardActivity != null) {
                        final AiyaPostsCallBack aiyaPostsCallBack = aiyaPostCallBackBaseJsonType.getData();
                        if (aiyaPostsCallBack != null) {
                            // Replaces mPosts with the new first page, dropping anything appended
                            // by earlier loadMore calls.
                            mPosts = aiyaPostsCallBack.getPosts();
                            mPostAdapter.setContent(mPosts);
                        }
                    }
                    // The refresh indicator is cleared whether or not the activity exists or data
                    // arrived; failure below does the same.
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
    }

    public String getOrderBy() {
        String orderBy = null;
        // The sort field string is passed unchanged to getPosts; any mode other than 1 to 4 yields
        // null.
        switch (mLoadType) {
            case 1:
                orderBy = "-last_reply_timestamp";
                break;
            case 2:
                orderBy = "-recommend_timestamp";
                break;
            case 3:
                orderBy = "-create_timestamp";
                break;
            case 4:
                orderBy = "-hotness";
                break;
            default:
                break;
        }

        return orderBy;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a new post as JSON under "POSTTYPE"; it is put at the top of the
        // list, and nothing happens if no posts have loaded yet.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null && mPosts != null) {
                String gsonJson = data.getStringExtra("POSTTYPE");
                Gson gson = new Gson();
                AiyaPost post = gson.fromJson(gsonJson, AiyaPost.class);
                MyLog.d("NewPostBack Content:" + post.getContent());
                mPosts.add(0, post);
                mPostAdapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_top_btn:
                // Scrolls to row 0, the header, over 500 milliseconds.
                mListView.smoothScrollToPositionFromTop(0, 0, 500);
                break;
            case R.id.community_board_block_layout:
                Intent intent = new Intent(getActivity(), BoardIntroActivity.class);
                // The whole AiyaBlock is passed as an extra, so it must be a type that Intent can
                // carry.
                intent.putExtra("block", mBlock);
                MyLog.d("BlockId:" + mBlock.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadMore() {
        // With nothing loaded there is no last post to take a cursor from, so the load-more
        // indicator is simply stopped.
        if (mPosts == null || mPosts.isEmpty()) {
            mListView.setRefreshComplete();
            return;
        }
        int size = mPosts.size();
        // The last loaded post supplies the cursor, so each request asks for posts past the end of
        // the current list.
        AiyaPost post = mPosts.get(size - 1);
        Long lastReplyTimestamp_lt = null;
        Long recommendTimestamp_lt = null;
        Long createTimestamp_lt = null;
        Long hotness_lt = null;
        // Each load type passes the cursor of its own sort field (see getOrderBy). For other load
        // types all cursors stay null.
        if (mLoadType == 1) {
            lastReplyTimestamp_lt = post.getLast_reply_timestamp();
        } else if (mLoadType == 2) {
            recommendTimestamp_lt = post.getRecommend_timestamp();
        } else if (mLoadType == 3) {
            createTimestamp_lt = post.getCreate_timestamp();
        } else if (mLoadType == 4) {
            hotness_lt = post.getHotness();
        }
        // Same page and size as loadData; only the cursor arguments differ, so results continue
        // after the last post already shown.
        AiyaApiClient.getAiyaClientV3().getPosts(mPage, 20, getOrderBy(), null, mBlock.getId(), null, lastReplyTimestamp_lt, recommendTimestamp_lt, createTimestamp_lt, hotness_lt, new Callback<BaseJsonType<AiyaPostsCallBack>>() {
            @Override
            public void success(BaseJsonType<AiyaPostsCallBack> aiyaPostCallBackBaseJsonType, Response response) {
                AiyaPostsCallBack aiyaPostsCallBack = aiyaPostCallBackBaseJsonType.getData();
                mListView.setRefreshComplete();
                if (aiyaPostsCallBack != null) {
                    ArrayList<AiyaPost> posts = aiyaPostsCallBack.getPosts();
                    // An empty page turns off load-more until onRefresh turns it back on.
                    if (posts.size() == 0) mListView.setLoadMoreEnabled(false);
                    for (int i = 0; i < posts.size(); i++) {
                        mPosts.add(posts.get(i));
                    }
                    // Posts are appended to mPosts and the whole list is handed to the adapter
                    // again.
                    mPostAdapter.setContent(mPosts);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mListView.setRefreshComplete();
            }
        });

    }

    @Override
    public void onRefresh() {
        loadData();
        if (mListView != null) mListView.setLoadMoreEnabled(true);
    }

    public void setRefreshing(boolean f) {
        // Passing true also starts a reload; loadData's callbacks call this with false, which only
        // stops the indicator, so no loop occurs.
        if (f) {
            loadData();
            if (mListView != null) mListView.setLoadMoreEnabled(true);
        }
        if (mPtrLayout != null)
            mPtrLayout.setRefreshing(f);

    }

}
