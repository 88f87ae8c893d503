/*
 * Shows one community post with its comments and lets the user reply, like, collect, share, report
 * and delete. onCreate reads the post id from the intent and calls loadPost. On success, loadPost
 * builds two PostAdapter instances, one for normal comments and one for featured comments, fills
 * the header, and then calls loadData; loadMore pages further by timestamp. The comment lists, the
 * sub-comment id-to-name map and the reply target in currentToSubCommentInfo are activity state
 * that the adapters, EventBus handlers and network callbacks all read and change in place. Posting
 * goes through RichTextInputBox: with its IMAGE function on it sends a top-level comment, and with
 * it off it sends a sub-comment to the stored reply target.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.InfoConstant;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.core.QiniuBucket;
import com.dratevan.dev.core.UploadResult;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.AiyaCommentEvent;
import com.dratevan.dev.event.AiyaDeleteCollectEvent;
import com.dratevan.dev.event.AiyaRemoveAdEvent;
import com.dratevan.dev.event.AiyaSubCommentClickEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.MenuHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.body.AiyaAccusationBody;
import com.dratevan.dev.net.body.AiyaCollectionBody;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.PraiseComment;
import com.dratevan.dev.persistence.Db;
import com.dratevan.dev.persistence.model.AiyaAdWrapper;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaResource;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.model.AiyaUserAvatarKt;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.persistence.type.AiyaInputCacheType;
import com.dratevan.dev.persistence.type.AiyaSubCommentType;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareAction;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.AiyaPostImagesAdapter;
import com.dratevan.dev.ui.adapter.AiyaSubCommentAdapter;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.view.MeasureListView;
import com.dratevan.dev.ui.view.NoteGridView;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own refresh, load-more, item long-click and view long-click listener. onClick
 * further down handles the header views that setHeadView registers with setOnClickListener(this).
 */
public class CommunityPostActivity extends BaseAiyaActivity implements HasUserInjection, SwipeRefreshLoadLayout.OnRefreshListener, AdapterView.OnItemLongClickListener, PullDownListView.LoadMoreRefresh, View.OnLongClickListener {
    /**
     * Long-press menu for someone else's comment: index 0 copies the text and index 1 reports.
     * MyItems is the menu for the user's own comment, where index 1 deletes. The click handlers
     * choose report or delete by comparing author ids again, not by which array was shown.
     */
    private final static String[] Items = {"复制文字", "举报这个芽"};
    private final static String[] MyItems = {"复制文字", "删除"};
    public static final String POST_ID = "POST_ID";
    public static final String C_INDEX = "C_INDEX";
    public static final String COMMENT_TYPE = "COMMENT";
    public static final String CLICK = "click";
    public static final int MaxSubCommentInitSize = 4;  // 未展开时子评论超过此数显示“查看剩余回复”
    public static final int MaxSubCommentEndSize = 30;  // 子评论达到此数时跳转详情页查看
    public static final String FROM_COLLECT_TYPE = "FROM_COLLECT";
    /**
     * Labels of the overflow menu. Index i pairs with MenuItemImageId[i] and with the position
     * switch in showMenu: 0 toggles the ordering, 1 toggles owner-only.
     */
    public static final String[] MenuItem = {
            "倒序查看",
            "只看楼主"
    };

    public final static Integer[] MenuItemImageId = new Integer[]{
            R.drawable.community_personal_reverse_disable,
            R.drawable.community_personal_master_disable
    };

    private MeasureListView mListViewTop;
    private PullDownListView mListView;
    private SwipeRefreshLoadLayout mPullToRefreshLayout;
    /**
     * Sort key sent to the comment API. It is null until loadPost succeeds, then create_timestamp
     * for oldest first or -create_timestamp for newest first. loadMore and postComments compare
     * against the ascending value to pick the paging cursor and where a new comment goes.
     */
    private String orderBy = null;
    /**
     * true means the option at menu index 0 (reverse order) is off; isOpen1 does the same for
     * index 1 (owner only). showMenu flips each one on every tap.
     */
    private boolean isOpen0 = true;
    private boolean isOpen1 = true;
    /**
     * Author id that comments are filtered by; null asks the server for all authors.
     */
    private Integer ownerUserId = null;
    /**
     * Sent as 1 or 0 by loadData. Owner-only mode sets it to 0, while loadMore always sends 0
     * whatever this holds.
     */
    private int with_top = 1;   // 是否显示精选评论

    /**
     * mPostAdapter backs the main list from mCommentTypes (type 2), and mPostAdapterTop backs the
     * featured list in the header from mCommentTypesTop (type 1). Both exist only after loadPost
     * succeeds, so code that can run earlier checks them for null.
     */
    private PostAdapter mPostAdapter;
    private PostAdapter mPostAdapterTop;
    @Inject
    UserPreferences userPreferences;
    /**
     * loadData replaces this list wholesale. loadMore, postComments, deleteComment and the event
     * handlers edit it in place. Entries with is_sync 1 were appended locally after a successful
     * post.
     */
    private List<AiyaCommentType> mCommentTypes = new ArrayList<>();
    private List<AiyaCommentType> mCommentTypesTop = new ArrayList<>();
    /**
     * Filled from every loaded sub-comment and never cleared. An existing key keeps its first
     * entry, because entries are only put when absent.
     */
    private HashMap<Integer, CommunityPostResponseDetailActivity.SubCommentInfo> mIdNameMap = new HashMap<>(); // 子评论id-名字键值对
    /**
     * Reply target for the next sub-comment, with keys toPostId, toCommentId, toSubCommentId and
     * commentType. It stays null until setCurrToSubcommentInfo is first called.
     */
    private Map<String, Object> currentToSubCommentInfo;
    private ImageView mCollectImageView;
    /**
     * Read from the FROM_COLLECT intent extra; onDestroy checks it before announcing an
     * uncollected post.
     */
    private boolean isFromCollect = false;
    MenuHelper menuHelper;

    /**
     * Set once collect or uncollect succeeds; appendData then reports RESULT_OK to the caller.
     */
    boolean isChange = false;



    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    /**
     * Callback used by getSubComment; it is called only when the request succeeds.
     */
    public interface OnGetSubCommentListener {
        public void onGetSubComment(final ArrayList<AiyaSubCommentType> commentList);
    }

    private View mHeadView;//头部视图
    RichTextInputBox inputBox;
    private TextView mCommentCountTextView;//评论数
    private TextView mBlockName;
    private AiyaPost mPost;
    private AiyaBlock mBlock;
    private int mCommentCount;
    private LinearLayout mLayoutTop;//精选评论的父布局
    /**
     * Reuses one map and clears it first, so only the latest target survives. A tap on the comment
     * text passes 0 as toSubCommentId to reply to the comment itself, and a tap on a sub-comment
     * passes that sub-comment's id. postComments reads these keys back with casts, so the values
     * must stay Integer and AiyaCommentType.
     */
    public void setCurrToSubcommentInfo(Integer toPostId, Integer toCommentId, Integer toSubCommentId, AiyaCommentType commentType) {
        if (currentToSubCommentInfo == null) {
            currentToSubCommentInfo = new HashMap<>();
        }

        currentToSubCommentInfo.clear();
        currentToSubCommentInfo.put("toPostId", toPostId);
        currentToSubCommentInfo.put("toCommentId", toCommentId);
        currentToSubCommentInfo.put("toSubCommentId", toSubCommentId);
        currentToSubCommentInfo.put("commentType", commentType);
    }

    /**
     * Returns the live map, not a copy, and null before any reply target was set.
     */
    public Map<String, Object> getCurrentToSubCommentInfo() {
        return currentToSubCommentInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give post id 0 and cIndex -1; both values go straight to getPost in
        // loadPost.
        final int postId = getIntent().getIntExtra(POST_ID, 0);
        final int cIndex = getIntent().getIntExtra(C_INDEX, -1);
        setContentView(R.layout.activity_community_post);
        isFromCollect = getIntent().getBooleanExtra(FROM_COLLECT_TYPE, false);
        mListView = (PullDownListView) findViewById(R.id.listview);
        mListView.setLoadMoreRefresh(this);
        // The header holds the post body and the featured-comment list. As a list header it takes
        // list position 0, so list positions of comment rows are one higher than their index in
        // mCommentTypes.
        mHeadView = getLayoutInflater().inflate(R.layout.headview_community_post, null);
        mListViewTop = ((MeasureListView) mHeadView.findViewById(R.id.post_top_listview));
        mLayoutTop = ((LinearLayout) mHeadView.findViewById(R.id.post_top_layout));
        mListView.addHeaderView(mHeadView);
        ((EditText) findViewById(R.id.community_post_edit_content)).setHint("我也发个芽");
        // 恢复该帖子未发送的输入内容
        try {
            // Restores an unsent draft stored under ai_id equal to the post id. A database error
            // is only printed and the box stays empty.
            AiyaInputCacheType inputCache = (AiyaInputCacheType) Db.getDbUtils()
                    .findFirst(Selector.from(AiyaInputCacheType.class).where("ai_id", "=", Integer.valueOf(postId)));
            if (inputCache != null) {
                ((EditText) findViewById(R.id.community_post_edit_content)).setText(inputCache.getMsg());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Input callbacks: onInputFinish sends what was typed, and onShare sends the post into
        // chat as a card. onATTA is left empty.
        inputBox = new RichTextInputBox(this, findViewById(R.id.rich_text_input_box), new RichTextInputBox.InputListener() {
            @Override
            public boolean onInputFinish(final String text, final int atOther, final List<ItemType> images) {
                MyLog.d("PostCheckUser:" + ContextExtensionsKt.checkAiyaUserOf(CommunityPostActivity.this));
                // Without a completed community profile, the name dialog opens 200 ms later and
                // the text is sent only from its taskOk. taskError drops the text.
                if (ContextExtensionsKt.checkAiyaUserOf(CommunityPostActivity.this)) {
                    postComments(text, atOther, images);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setNameDialog(new BaseTaskListener() {
                                @Override
                                public void taskOk(Object object) {
                                    postComments(text, atOther, images);
                                }

                                @Override
                                public void taskError(int errorCode) {
                                }
                            });
                        }
                    }, 200);
                }
                return true;
            }

            @Override
            public void onATTA(boolean status) {
            }

            // Does nothing until loadPost has stored the post.
            @Override
            public void onShare() {
                if (mPost != null) {
                    String url = null;
                    // Icon choice: resource type 0 has no image, type 1 uses the single resource,
                    // and any other type uses the first entry of the image list.
                    if (mPost.getResource_type() == 0) {
                        url = null;
                    } else if (mPost.getResource_type() == 1) {
                        url = UrlHelper.getImageUri(mPost.getResource().getHost(), mPost.getResource().getPath());
                    } else {
                        url = UrlHelper.getImageUri(mPost.getResource().getImages().get(0).getHost(), mPost.getResource().getImages().get(0).getPath());
                    }
                    ShareTaType shareTaType = new ShareTaType();
                    // The card carries a deep link with the post id, plus content, title, icon and
                    // a fixed source label.
                    shareTaType.setUrl("lianaiji://openaiya.post?id=" + mPost.getId());
                    shareTaType.setDesc(mPost.getContent());
                    shareTaType.setTitle(mPost.getTitle());
                    shareTaType.setIcon(url);
                    shareTaType.setSource("爱芽");
                    shareTaType.setType(1);
                    // On success the user is offered a jump to chat; on failure only a toast is
                    // shown.
                    RongHelper.sendShareGuide(shareTaType, new TaskListener() {
                        @Override
                        public void taskOk(Object object) {
                            showShareChatDialog();
                        }

                        @Override
                        public void taskError(int errorCode) {
                            ToastHelper.ShowToast("分享失败");
                        }
                    });
                }
            }
        });
        mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.community_post_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        // mPost is still null here, so setRefreshing returns before touching the spinner. The
        // first fetch starts through loadPost below.
        setRefreshing(true);
        // A missing or empty click extra is sent as none.
        String click = getIntent().getStringExtra(CLICK);
        if (StringUtil.isEmpty(click)) {
            click = "none";
        }

        loadPost(postId, click, cIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reports ad impressions each time the screen comes back to the foreground.
        trackAd();
    }


    /**
     * this method just track ad display;
     */
    private void trackAd() {
        // Skips when the list has laid out no rows or loadPost has not built the adapter yet.
        if (mListView == null || mPostAdapter == null || mCommentTypes == null || mListView.getChildCount() <= 0) return;

        //find if there is ad for this page
        int i = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        for (; i < last; i++) {
            if (i < mCommentTypes.size()) {
                AiyaCommentType commentType = mCommentTypes.get(i);
                if (commentType.getAd() != null) {
                    MobclickAgent.onEvent(this, "4_aiya_feed_ad_show");
                    break;
                }
            }
        }

        // Second pass: logs both reply-ad events for every visible item that is a comment with an
        // ad, passing the ad's index.
        i = mListView.getFirstVisiblePosition();
        last = mListView.getLastVisiblePosition();
        for (; i < last; i++) {
            if (i < mPostAdapter.getCount()) {
                Object obj = mPostAdapter.getItem(i);
                if (obj instanceof AiyaCommentType) {
                    AiyaCommentType commentType = (AiyaCommentType) obj;
                    if (commentType.getAd() != null) {
                        MobclickAgent.onEvent(this, "4_aiya_feed_reply_ad_show", commentType.getAd().getContent().getIndex());
                        MobclickAgent.onEvent(this, "5_aiya_feed_reply_ad_show", commentType.getAd().getContent().getIndex());
                    }
                }
            }
        }
    }

    /**
     * Called once, from loadPost's success, so mPost and mBlock are set. The block name, report
     * icon and collect icon all route their taps to onClick.
     */
    private void setHeadView() {
        RoundedImageView mImageView = (RoundedImageView) mHeadView.findViewById(R.id.community_post_response_avatar);
        TextView mNameTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_name);
        TextView mTimeTextView = (TextView) mHeadView.findViewById(R.id.commmunity_post_response_time);

        mBlockName = (TextView) mHeadView.findViewById(R.id.block_name);
        mBlockName.setOnClickListener(this);
        mCommentCountTextView = (TextView) mHeadView.findViewById(R.id.comment_count);

        TextView mTitleTextView = (TextView) mHeadView.findViewById(R.id.title);
        TextView mContentTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_content);
        ImageView mReportImageView = (ImageView) mHeadView.findViewById(R.id.comunity_post_report);
        mCollectImageView = (ImageView) mHeadView.findViewById(R.id.comunity_post_collect);

        mReportImageView.setOnClickListener(this);
        mCollectImageView.setOnClickListener(this);
        // Only the collected state is drawn here; otherwise the drawable from the layout stays.
        if (mPost.getCollection()) {
            mCollectImageView.setImageResource(R.drawable.comunity_btn_collected);
        }
        NoteGridView mGridView = (NoteGridView) mHeadView.findViewById(R.id.community_post_response_gridview);
        final AiyaPostImagesAdapter adapter = new AiyaPostImagesAdapter(this);
        mGridView.setAdapter(adapter);
        String uri = AiyaUserAvatarKt.getAvatarUri(mPost.getUser());
        // Default avatar by gender, used both as the loading placeholder and when the author has
        // no avatar uri.
        int resourceId = getUserPreferences().defaultHeadForGender(mPost.getUser().getGender());
        if (StringUtil.isNotEmpty(uri)) {
            LovenoteImageLoader.loadImage(this, uri, mImageView).placeholderResId(resourceId).load();
        } else {
            mImageView.setImageResource(resourceId);
        }
        mTimeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(mPost.getCreate_timestamp()));
        mContentTextView.setText(StringUtil.getSpannableString(mPost.getContent(), this));
        mContentTextView.setOnLongClickListener(this);
        mTitleTextView.setText(StringUtil.getSpannableString(mPost.getTitle(), this));
        DataUtil.setAiyaName(mPost.getUser(), mNameTextView, mPost.getUser().getKiwi_lover_id());
        // Starts from the server's count; postComments later overwrites it.
        mCommentCount = mPost.getComments_count();
        setCommentCounts();
        mBlockName.setText(mBlock.getName());
        // The image grid ignores clicks and is expanded to its full height inside the header.
        mGridView.setClickable(false);
        mGridView.setEnabled(false);
        mGridView.setExpanded(true);
        // Resource type 0 hides the grid, type 1 shows one image at wrap-content width, and type 2
        // shows the image list at the column width the adapter reports.
        switch (mPost.getResource_type()) {
            case 0:
                mGridView.setVisibility(View.GONE);
                break;
            case 1: {
                mGridView.setVisibility(View.VISIBLE);
                ImageItem image = new ImageItem();
                mGridView.setColumnWidth(GridView.LayoutParams.WRAP_CONTENT);
                image.setHeight(mPost.getResource().getHeight());
                image.setHost(mPost.getResource().getHost());
                image.setWidth(mPost.getResource().getWidth());
                image.setPath(mPost.getResource().getPath());
                ArrayList<ImageItem> images = new ArrayList<>();
                images.add(image);
                adapter.setContent(images, mPost.getContent());
                break;
            }
            case 2: {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setColumnWidth(adapter.getSize());
                ArrayList<ImageItem> images = mPost.getResource().getImages();
                adapter.setContent(images, mPost.getContent());
                break;
            }
        }
        // The current user's own post gets a delete icon; reportPostClick makes the same id check
        // to choose between delete and report.
        if (AiyaPreferInfo.getInstance(this).getUserId() == mPost.getUser().getMongoId())
            mReportImageView.setImageResource(R.drawable.comunity_btn_delete);
        else
            mReportImageView.setImageResource(R.drawable.comunity_btn_report);
    }

    /**
     * Shows mCommentCount, which postComments replaces with the new comment's floor.
     */
    private void setCommentCounts() {
        if (mCommentCount == 0) {
            mCommentCountTextView.setText("0");
        } else {
            mCommentCountTextView.setText(String.valueOf(mCommentCount));
        }
    }

    /**
     * Fetches the post, then builds both adapters and the header and sets ascending order before
     * calling loadData, which needs mPost and the adapters in place.
     */
    private void loadPost(int postId, String click, int cIndex) {
        MyLog.d("CommunityPostActivity cIndex:" + cIndex + " click" + click);
        getDisposables().add(AiyaApiClient.getAiyaClientV3().getPost(postId, click, cIndex)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result -> {
                    mPost = result.getData();
                    mBlock = mPost.getBlock();
                    int lover_id = mPost.getUser().getKiwi_lover_id();
                    mPostAdapter = new PostAdapter(CommunityPostActivity.this, lover_id, 2);
                    mListView.setAdapter(mPostAdapter);
                    // Any touch-down on the list takes focus from the input box. Returning false
                    // lets scrolling and clicks go on as usual.
                    mListView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                inputBox.blur();
                            }
                            return false;
                        }
                    });

                    mPostAdapterTop = new PostAdapter(CommunityPostActivity.this, lover_id, 1);
                    mListViewTop.setAdapter(mPostAdapterTop);
                    mListViewTop.setOnItemLongClickListener(this);
                    // Tapping a featured comment opens its detail screen. Positions index
                    // mCommentTypesTop directly because this list has no header.
                    mListViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AiyaCommentType commentType = mCommentTypesTop.get(position);
                            startActivityForPostResponse(commentType);
                        }
                    });
                    mListViewTop.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                inputBox.blur();
                            }
                            return false;
                        }
                    });

                    setHeadView();
                    orderBy = "create_timestamp";    // set default order_by timestamp
                    loadData();
                }, error -> {
                    // If the post cannot be loaded the screen closes.
                    setRefreshing(false);
                    finish();
                }));
    }

    /**
     * Reloads the first page from offset 0 with the current order, owner filter and with_top flag.
     * Returns early, hiding the spinner, when no post is loaded yet.
     */
    private void loadData() { //have used check like
        if (mPost == null) {
            setRefreshing(false);
            return;
        }
        getDisposables().add(AiyaApiClient.getAiyaClientV3().getComments(mPost.getId(), 0, orderBy, ownerUserId, null, null, null, null, with_top, 0)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result -> {
                    setRefreshing(false);
                    // Both lists are replaced by the server's objects. The adapters read the
                    // fields on every call, so the notify below is enough to show them. A null
                    // featured list becomes an empty one so the size checks below and in
                    // PostAdapter work.
                    mCommentTypes = result.getData().getComments();
                    mCommentTypesTop = result.getData().getTop_comments();
                    if (mCommentTypesTop == null) mCommentTypesTop = new ArrayList<>();
                    // Marks each comment's like state. Then walks every sub-comment of both lists
                    // to record its author's name, gender and id, keyed by the sub-comment id, for
                    // reply hints.
                    DataUtil.checkCommentLike(mCommentTypes);
                    DataUtil.checkCommentLike(mCommentTypesTop);
                    List<AiyaCommentType> allComments = new ArrayList<>(mCommentTypes);
                    allComments.addAll(mCommentTypesTop);
                    for (int i = 0; i < allComments.size(); i++) {
                        AiyaCommentType commentType = allComments.get(i);
                        for (int j = 0; j < commentType.getSub_comments().size(); j++) {
                            AiyaSubCommentType currSubComment = commentType.getSub_comments().get(j);
                            if (!mIdNameMap.containsKey(currSubComment.getMongoId())) {
                                CommunityPostResponseDetailActivity.SubCommentInfo subCommentInfo = new CommunityPostResponseDetailActivity.SubCommentInfo();
                                subCommentInfo.name = UtilMethod.getNameFromUser(currSubComment.getUser());
                                subCommentInfo.gender = currSubComment.getUser().getGender();
                                subCommentInfo.uid = currSubComment.getUser().getMongoId();
                                mIdNameMap.put(currSubComment.getMongoId(), subCommentInfo);
                            }
                        }
                    }
                    mPostAdapter.notifyDataSetChanged();
                    // The featured block is shown only when the server returned at least one
                    // featured comment.
                    if (mCommentTypesTop.size() > 0) {
                        mLayoutTop.setVisibility(View.VISIBLE);
                        mPostAdapterTop.notifyDataSetChanged();

                    } else {
                        mLayoutTop.setVisibility(View.GONE);
                    }
                }, error -> {
                    setRefreshing(false);
                }));
    }

    // 获取子评论列表
    private void getSubComment(int comment_id, int id_gt, final OnGetSubCommentListener listener) {
        // Asks for the sub-comments of comment_id after id_gt, which callers pass as the id of the
        // last one already shown, and hands them to the listener. Errors are dropped and the
        // listener is not called.
        getDisposables().add(
                AiyaApiClient.getAiyaClientV3().getSubComments(comment_id, 1, 26, "id", null, id_gt)
                        .compose(Transformers.applyAPIHandlers())
                        .subscribe(result -> {
                            if (listener != null) {
                                listener.onGetSubComment(result.getData().getSub_comments());
                            }
                        }, error -> {
                        })
        );
    }

    /**
     * Scans from the end for the last comment that came from the server (is_sync 0), skipping
     * locally posted ones (is_sync 1). Returns null when the list holds only local comments.
     */
    private AiyaCommentType getCommentType() {
        AiyaCommentType aiyaCommentType = null;
        for (int i = mCommentTypes.size() - 1; i >= 0; i--) {
            if (mCommentTypes.get(i).getIs_sync() == 0) {
                aiyaCommentType = mCommentTypes.get(i);
                break;
            }
        }
        return aiyaCommentType;
    }

    /**
     * Pages using the creation time of the last server comment as the cursor: greater-than in
     * ascending order, less-than in descending order. The offset is the current list size and
     * featured comments are not requested.
     */
    @Override
    public void loadMore() {
        // With nothing loaded, or only local comments, paging falls back to a full reload through
        // loadData.
        if (mCommentTypes.size() == 0) {
            mListView.setRefreshComplete();
            loadData();
            return;
        }
        AiyaCommentType commentType = getCommentType();
        if (commentType == null) {
            mListView.setRefreshComplete();
            loadData();
            return;
        }
        long createTimeStamp = commentType.getCreate_timestamp();
        Long gt = null;
        Long lt = null;
        if ("create_timestamp".equals(orderBy)) {
            gt = createTimeStamp;
        } else {
            lt = createTimeStamp;
        }
        AiyaApiClient.getAiyaClientV3().getComments(mPost.getId(), mCommentTypes.size(), orderBy, ownerUserId, null, null, gt, lt, 0, 0)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result -> {
                    List<AiyaCommentType> list = result.getData().getComments();
                    DataUtil.checkCommentLike(list);
                    mListView.setRefreshComplete();
                    if (!ListHelper.isNull(list)) {
                        // A non-empty page first drops the locally added comments and then
                        // appends. For example, [A sync 0, B sync 0, C sync 1] pages from B's
                        // timestamp; C is removed and the page follows B. An empty page turns
                        // load-more off until a refresh or the more button turns it back on.
                        for (int i = mCommentTypes.size() - 1; i >= 0; i--) {
                            if (mCommentTypes.get(i).getIs_sync() == 1) {
                                mCommentTypes.remove(i);
                            }
                        }
                        mCommentTypes.addAll(list);
                        mPostAdapter.notifyDataSetChanged();
                    } else {
                        mListView.setLoadMoreEnabled(false);
                    }
                }, error -> {
                    mListView.setRefreshComplete();
                });
    }

    @Override
    public void onRefresh() {
        if (mPost != null) {
            loadData();
            if (mListView != null) {
                mListView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * With true and a loaded post, this also reloads the comments and re-enables load-more before
     * showing the spinner. With false it only hides the spinner, which loadData does when its
     * request ends.
     */
    public void setRefreshing(boolean b) {
        if (b) {
            if (mPost == null) {
                return;
            }
            loadData();
            if (mListView != null) {
                mListView.setLoadMoreEnabled(true);
            }
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(b);
        }
    }

    /**
     * Chooses collect or uncollect by the post's current collection flag.
     */
    private void collectPostClick() {
        if (mPost.getCollection()) {
            cancelCollect();
        } else {
            collectPost();
        }
    }

    private void reportPostClick() {
        if (AiyaPreferInfo.getInstance(this).getUserId() == mPost.getUser().getMongoId()) {
            // i want to delete it
            showDeleteDialog(mPost);

        } else {
            trackEvent("5_aiya_report");
            showReportDialog();
        }
    }

    /**
     * On success the post is replaced by its toggled copy, and isChange is set so the caller gets
     * RESULT_OK; the icon switches to the collected drawable.
     */
    private void collectPost() {
        AiyaCollectionBody aiyaCollectionBody = new AiyaCollectionBody(mPost.getId());
        getDisposables().add(
                AiyaApiClient.getAiyaClientV2().postCollection(aiyaCollectionBody)
                        .compose(Transformers.applyAPIHandlers())
                        .subscribe(result -> {
                            mPost = mPost.toggleCollectStatus();
                            isChange = true;
                            ToastHelper.ShowToast("收藏成功");
                            mCollectImageView.setImageResource(R.drawable.comunity_btn_collected);
                        }, error -> {
                            ToastHelper.ShowToast("收藏失败");
                        })
        );
    }

    /**
     * Mirror of collectPost: on success the post is toggled back, isChange is set and the icon
     * returns to the uncollected drawable.
     */
    private void cancelCollect() {
        AiyaApiClient.getAiyaClientV2().deleteCollection(mPost.getId())
                .compose(Transformers.applyAPIHandlers())
                .subscribeWith(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@NotNull BaseRequest t) {
                        mPost = mPost.toggleCollectStatus();
                        isChange = true;
                        ToastHelper.ShowToast("取消收藏成功");
                        mCollectImageView.setImageResource(R.drawable.comunity_btn_collect);
                    }

                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                        ToastHelper.ShowToast("取消收藏失败");
                    }
                });
    }

    /**
     * Asks for confirmation first; the positive button dismisses the dialog and calls deletePost.
     */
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

    /**
     * Shows a progress dialog during the request and closes the screen after success. Failures are
     * silent.
     */
    private void deletePost(AiyaPost post) {
        getDisposables().add(AiyaApiClient.getAiyaClientV3().deletePost(post.getId())
                .compose(Transformers.applyAPIHandlers())
                .compose(Transformers.progress(this, "删除中..."))
                .subscribeWith(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@NotNull BaseRequest t) {
                        if ((CommunityPostActivity.this != null)) {
                            ToastHelper.ShowToast("删除成功");
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                    }
                }));
    }

    /**
     * Lists the accusation reasons; the tapped index picks the reason string that is sent for the
     * post.
     */
    private void showReportDialog() {  //to report a post
        final DialogHelper.HoloDialogFragment holoItemFragment = DialogHelper.HoloDialogFragment.getInstance(7);
        holoItemFragment.setMessages(InfoConstant.AiyaAccusationReason);
        holoItemFragment.setTitle("举报树芽，请长按相关树芽");
        holoItemFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int
                    arg2, long arg3) {
                String reason = InfoConstant.AiyaAccusationReason[arg2];
                reportPost(reason);
                holoItemFragment.dismiss();
            }
        });
        holoItemFragment.show(getSupportFragmentManager(), "HoloItemDialog");
    }

    /**
     * Accused type 1 with the post id. The comment report uses 2 and the sub-comment menu in
     * PostAdapter uses 3.
     */
    private void reportPost(String reason) {
        AiyaAccusationBody aiyaAccusationBody = new AiyaAccusationBody();
        aiyaAccusationBody.setAccused_type(1);
        aiyaAccusationBody.setAccused_obj_id(mPost.getId());
        aiyaAccusationBody.setReason(reason);
        getDisposables().add(AiyaApiClient.getAiyaClientV2().postAccusation(aiyaAccusationBody)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result -> {
                    ToastHelper.ShowToast("举报成功");
                }, error -> {
                })
        );
    }

    /**
     * Sends either a sub-comment or a comment. Empty text with no images, or a post that has not
     * loaded, only shows a toast.
     */
    private void postComments(final String text, final int atOther, final List<ItemType> images) {
        if (StringUtil.isEmpty(text) && (images == null || images.size() == 0)) {
            ToastHelper.ShowToast("内容不能为空");
            return;
        }
        if (mPost == null) {
            ToastHelper.ShowToast("数据不存在或者正在加载中，请稍后再试");
            return;
        }

        // The IMAGE function is off only in sub-comment mode. Both callers of setToSubCommentMode
        // in this class call setCurrToSubcommentInfo first, so the map is filled when this branch
        // runs. Images and the at-lover flag are not sent here.
        if (!inputBox.getTurnOnFuncs().contains(RichTextInputBox.FuncName.IMAGE)) {
            // this is to postSubComment
            AiyaCommentRequest.AiyaSubCommentBody subCommentBody = new AiyaCommentRequest.AiyaSubCommentBody();
            Map<String, Object> toSubCommentInfo = getCurrentToSubCommentInfo();
            subCommentBody.setContent(text);
            subCommentBody.setTo_post_id((Integer) toSubCommentInfo.get("toPostId"));
            subCommentBody.setTo_comment_id((Integer) toSubCommentInfo.get("toCommentId"));
            subCommentBody.setTo_sub_comment_id((Integer) toSubCommentInfo.get("toSubCommentId"));
            makeSubCommentPublish(subCommentBody, (AiyaCommentType) toSubCommentInfo.get("commentType"));
            return;
        }

        final AiyaCommentRequest.AiyaCommentBody commentBody = new AiyaCommentRequest.AiyaCommentBody();

        commentBody.setAt_lover(atOther);
        commentBody.setContent(text);
        commentBody.setTo_post_id(mPost.getId());

        // Uploads the picked images first, then fills the comment body from the upload results and
        // posts it, with a progress dialog during the post.
        ImagePickerUtils.uploadItems(images, QiniuBucket.AIYA_BUCKET)
                .flatMap(uploadResults -> {
                    // Zero uploads give resource type 0, one gives type 1 with single image
                    // fields, and more give type 2 with Gson JSON arrays. For example, two uploads
                    // of widths 640 and 480 set image_widths to [640,480], with heights, hosts and
                    // paths in the same order.
                    if (uploadResults.size() == 0) {
                        commentBody.setComment_resource_type(0);
                    } else if (uploadResults.size() == 1) {
                        commentBody.setComment_resource_type(1);
                        UploadResult result = uploadResults.get(0);
                        commentBody.setImage_host(result.host());
                        commentBody.setImage_path(result.name());
                        commentBody.setImage_width(result.width());
                        commentBody.setImage_height(result.height());
                    } else {
                        commentBody.setComment_resource_type(2);
                        List<Integer> widths = new ArrayList<>();
                        List<Integer> heights = new ArrayList<>();
                        List<String> hosts = new ArrayList<>();
                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < uploadResults.size(); i++) {
                            UploadResult result = uploadResults.get(i);
                            widths.add(result.width());
                            heights.add(result.height());
                            paths.add(result.name());
                            hosts.add(result.host());
                        }
                        Gson gson = new Gson();
                        commentBody.setImage_widths(gson.toJson(widths));
                        commentBody.setImage_heights(gson.toJson(heights));
                        commentBody.setImage_hosts(gson.toJson(hosts));
                        commentBody.setImage_paths(gson.toJson(paths));
                    }
                    return AiyaApiClient.getAiyaClientV3().postComment(commentBody)
                            .compose(Transformers.applyAPIHandlers())
                            .compose(Transformers.progress(this, "发芽中..."));
                })
                .subscribe(result -> {
                    // The result is ignored once the activity is finishing.
                    if (!isFinishing()) {
                        trackEvent("5_aiya_bud_send");
                        AiyaCommentType s = result.getData().getComment();
                        AiyaUser mUser = AiyaPreferInfo.getInstance(this).getmUser();
                        mCommentCount = s.getLevel();
                        setCommentCounts();//更新评论数
                        // The returned comment is shown with the local user and marked is_sync 1.
                        // That mark makes loadMore skip it as a cursor and remove it before
                        // appending the next page. Without a stored user the comment is not added
                        // to the list, though the success toast still shows.
                        if (mUser != null) {
                            s.setUser(mUser);
                            s.setIs_sync(1);
                            // Ascending order appends at the end, and descending order inserts at
                            // the top.
                            if ("create_timestamp".equals(orderBy)) {
                                mCommentTypes.add(s);
                            } else {
                                mCommentTypes.add(0, s);
                            }
                            // Posted so the scroll runs after the notifyDataSetChanged below. List
                            // positions count the header as 0: with 10 comments after the add,
                            // ascending order selects position 10, the last comment. Descending
                            // order selects position 1, the new first comment.
                            mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if ("create_timestamp".equals(orderBy))
                                        mListView.setSelection(mCommentTypes.size());
                                    else
                                        mListView.setSelection(1);
                                }
                            });
                            mPostAdapter.notifyDataSetChanged();
                        }

                        ToastHelper.showToast("发送成功");
                    }
                }, error -> {

                });
    }

    /**
     * Turning off the at-lover and image functions is exactly what postComments checks to send a
     * sub-comment; any typed text is cleared.
     */
    private void setToSubCommentMode(String floorName) {
        if (inputBox != null) {
            inputBox.turnOffFunc(RichTextInputBox.FuncName.ATTA);
            inputBox.turnOffFunc(RichTextInputBox.FuncName.IMAGE);
            inputBox.setHint("回复" + floorName + ":");
            inputBox.setText("");
        }
    }

    /**
     * Turning both functions back on makes postComments send top-level comments again; the text is
     * cleared too.
     */
    private void setToCommentMode() {
        if (inputBox != null) {
            inputBox.turnOnFunc(RichTextInputBox.FuncName.ATTA);
            inputBox.turnOnFunc(RichTextInputBox.FuncName.IMAGE);
            inputBox.setHint("发个芽");
            inputBox.setText("");
        }
    }


    /**
     * After posting, the box returns to comment mode and loses focus. The returned sub-comment,
     * with the local user set, is appended to the matching comment in both lists. Without a stored
     * user nothing is appended, but the toast and event still fire.
     */
    private void makeSubCommentPublish(final AiyaCommentRequest.AiyaSubCommentBody subCommentBody, final AiyaCommentType commentType) {
        AiyaApiClient.getAiyaClientV3().postSubComment(subCommentBody)
                .compose(Transformers.applyAPIHandlers())
                .compose(Transformers.progress(this, "发芽中..."))
                .subscribe(result -> {
                    setToCommentMode();
                    inputBox.blur();
                    if (CommunityPostActivity.this != null) {
                        AiyaSubCommentType subComment = result.getData().getSubcomment();
                        AiyaUser user = AiyaPreferInfo.getInstance(CommunityPostActivity.this).getmUser();
                        if (user != null) {
                            subComment.setUser(user);
                            subComment.setIs_sync(1);
                            addSubComment(commentType, subComment);
                        }
                        ToastHelper.ShowToast("发送成功");
                        trackEvent("5_aiya_sub_bud_send");
                    }
                }, error -> {
                });
    }

    /**
     * Draws a custom action bar with a more button and a share button. Returning false keeps the
     * framework's own options menu from showing. The more button also re-enables load-more before
     * opening the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.addIconButton(R.drawable.common_btn_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setLoadMoreEnabled(true);
                showMenu(v);
            }
        });
        actionBar.addIconButton(R.drawable.common_btn_share, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        actionBar.render();
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return false;
    }

    /**
     * Same reason list as the post report, but the chosen reason is sent against this comment.
     */
    private void showReportDialog(final AiyaCommentType commentType) {  //to report a comment
        final DialogHelper.HoloDialogFragment holoItemFragment = DialogHelper.HoloDialogFragment.getInstance(7);
        holoItemFragment.setMessages(InfoConstant.AiyaAccusationReason);
        holoItemFragment.setTitle("举报树芽，请长按相关树芽");
        holoItemFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int
                    arg2, long arg3) {
                String reason = InfoConstant.AiyaAccusationReason[arg2];
                reportPost(reason, commentType);
                holoItemFragment.dismiss();
            }
        });
        holoItemFragment.show(getSupportFragmentManager(), "HoloItemDialog");
    }

    /**
     * Asks for confirmation before calling deleteComment.
     */
    private void showDelteDialog(final AiyaCommentType commentType) {
        DialogData dialogData = new DialogData("DeleteComment");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                deleteComment(commentType);
            }
        });
        dialogData.setMessage("删除后无法恢复，确定继续吗？");
        showDialogFragment(0, dialogData);
    }

    /**
     * On success the comment is removed from the main list by equals and from the featured list by
     * id. The featured block is hidden once that list is empty. Failures are silent.
     */
    private void deleteComment(final AiyaCommentType commentType) {
        AiyaApiClient.getAiyaClientV3().deleteComment(commentType.getMongoId())
                .compose(Transformers.applyAPIHandlers())
                .compose(Transformers.progress(this, "删除中..."))
                .subscribeWith(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@NotNull BaseRequest t) {
                        if (CommunityPostActivity.this != null) {
                            mCommentTypes.remove(commentType);
                            for (int i = mCommentTypesTop.size() - 1; i >= 0; i--) {
                                if (mCommentTypesTop.get(i).getMongoId() == commentType.getMongoId()) {
                                    mCommentTypesTop.remove(i);
                                }
                            }
                            mPostAdapter.notifyDataSetChanged();
                            mPostAdapterTop.notifyDataSetChanged();
                            if (mCommentTypesTop.isEmpty()) {
                                mLayoutTop.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                    }
                });
    }

    private void reportPost(String reason, AiyaCommentType commentType) {

        AiyaAccusationBody aiyaAccusationBody = new AiyaAccusationBody();
        aiyaAccusationBody.setAccused_type(2);
        aiyaAccusationBody.setAccused_obj_id(commentType.getMongoId());
        aiyaAccusationBody.setReason(reason);
        AiyaApiClient.getAiyaClientV2().postAccusation(aiyaAccusationBody)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result -> {
                    ToastHelper.ShowToast("举报成功");
                }, error -> {
                });
    }

    /**
     * Turns a comment level into its floor label, checking in order. Levels 1, 2 and 3 have fixed
     * names. Multiples of 100 get a tree-baby label, with no number for 100 and a number prefix
     * otherwise: 300 gives 3 plus the suffix, and 0 gives 0 plus the suffix. Any other level is
     * the number plus a bud suffix, so 57 and 250 show their own number.
     */
    public static String getFloorFromPosition(int i) {
        String fromPosition = "";
        if (i == 1) {
            fromPosition = "浇水";
        } else if (i == 2) {
            fromPosition = "施肥";
        } else if (i == 3) {
            fromPosition = "阳光";
        } else if (i % 100 == 0) {
            if (i / 100 == 1) {
                fromPosition = "树宝宝";
            } else {
                fromPosition = i / 100 + "号树宝宝";
            }
        } else {
            fromPosition = i + "号芽";
        }
        return fromPosition;
    }


    /**
     * Every result is also passed on to the input box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputBox.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing the spannable strings changes the sub-comment objects that the list is still
     * showing, not a copy. The detail screen receives the comment JSON and id, the post title and
     * the post author's lover id.
     */
    public void startActivityForPostResponse(AiyaCommentType current) {
        Intent intent = new Intent(this, CommunityPostResponseDetailActivity.class);
        Gson gson = new Gson();
        // clear spannable strings before serializing to json
        if (current.getSub_comments() != null) {
            for (int n = 0; n < current.getSub_comments().size(); n++) {
                current.getSub_comments().get(n).setSpannableString(null);
            }
        }

        String jsontype = gson.toJson(current);
        intent.putExtra("COMMENT", jsontype);
        intent.putExtra("COMMENT_ID", current.getMongoId());
        intent.putExtra("POST_TITLE", mPost.getTitle());
        intent.putExtra("PostLoveId", mPost.getUser().getKiwi_lover_id());
        startActivity(intent);
    }

    /**
     * A long press on the post body offers copy only. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        String[] ItemsCopy = {"复制文字"};

        final DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();
        itemsDialogFragment.setOperationItems(ItemsCopy);
        itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void longClick(int pos) {
                switch (pos) {
                    case 0: {
                        UtilMethod.copyText(CommunityPostActivity.this, mPost.getContent());
                        break;
                    }
                }
                itemsDialogFragment.dismiss();
            }
        });
        itemsDialogFragment.show(getSupportFragmentManager(), "Comment.kt");
        return false;
    }

    /**
     * Confirming opens chat and logs a chat-entry event. Nothing is shown if the activity is
     * already finishing when the share callback arrives.
     */
    private void showShareChatDialog() {
        final DialogData dialogData = new DialogData("unBind");
        dialogData.setmConfirmText("去看看");
        dialogData.setmConcleText("继续阅读");
        dialogData.setMessage("成功分享到聊天");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                HashMap<String, String> mapvideo = new HashMap<>();
                mapvideo.put("type", "urlSchema");
                MobclickAgent.onEvent(App.getInstance(), "6_chat_enter", mapvideo);
                ActivityFactory.goChatPage(CommunityPostActivity.this);
                holoAlertDialogFragment.dismiss();
            }
        });

        if (isFinishing()) {
            return;
        }
        showDialogFragment(0, dialogData);
    }


    @Override
    public void onClick(@NonNull View v) {
        // The block name opens the board screen with the block id and a click source built from
        // the post id.
        switch (v.getId()) {
            case R.id.block_name:
                trackEvent("5_aiya_tree_to_grove");
                Intent intent = new Intent(this, CommunityBoardActivity.class);
                intent.putExtra("BlockId", mBlock.getId());
                intent.putExtra("click", "post_".concat(mPost.getId() + ""));
                startActivity(intent);
                break;
            case R.id.comunity_post_collect:
                trackEvent("5_aiya_collect_tree");
                // Collect and report need a community profile. Otherwise the name dialog runs
                // first and the action follows from its taskOk.
                if (ContextExtensionsKt.checkAiyaUserOf(CommunityPostActivity.this)) {
                    collectPostClick();
                } else {
                    setNameDialog(new BaseTaskListener() {
                        @Override
                        public void taskOk(Object object) {
                            collectPostClick();
                        }

                        @Override
                        public void taskError(int errorCode) {

                        }
                    });
                }
                break;
            case R.id.comunity_post_report:
                if (ContextExtensionsKt.checkAiyaUserOf(CommunityPostActivity.this)) {
                    reportPostClick();
                } else {
                    setNameDialog(new BaseTaskListener() {
                        @Override
                        public void taskOk(Object object) {
                            reportPostClick();
                        }

                        @Override
                        public void taskError(int errorCode) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }



    /**
     * menu部分
     */
    private void showMenu(View view) {
        // The helper is built once and reused, so the icon state survives between openings. The
        // click listener is replaced on every opening and captures the current gender.
        if (menuHelper == null) {
            menuHelper = new MenuHelper(MenuItem, MenuItemImageId);
        }

        UserType me = getUserPreferences().getUserInfo();
        int gender = me.getGender();
        menuHelper.setOnItemClick(new MenuHelper.OnMenuIteClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (position) {
                    case 0:
                        trackEvent("5_note_click_more_delete");
                        MyLog.e("倒序查看" + position);
                        // Toggles newest-first. The highlighted icon has one variant for gender 1
                        // and another for any other value. Every toggle shows the spinner and
                        // reloads the first page.
                        if (isOpen0) {
                            orderBy = "-create_timestamp";
                            isOpen0 = false;
                            if (gender == 1) {
                                menuHelper.setImage(position, R.drawable.community_personal_reverse_enable_boy);
                            } else {
                                menuHelper.setImage(position, R.drawable.community_personal_reverse_enable_girl);
                            }
                        } else {
                            orderBy = "create_timestamp";
                            isOpen0 = true;
                            menuHelper.setImage(position, R.drawable.community_personal_reverse_disable);
                        }
                        mPullToRefreshLayout.setRefreshing(true);
                        loadData();
                        break;

                    case 1:
                        MyLog.e("只看楼主" + position);
                        // Owner-only sets ownerUserId to the post author and with_top to 0, so no
                        // featured comments are requested. Turning it off restores both values.
                        if (isOpen1) {
                            ownerUserId = mPost.getUser().getMongoId();
                            with_top = 0;
                            isOpen1 = false;
                            if (gender == 1) {
                                menuHelper.setImage(position, R.drawable.community_personal_master_enable_boy);
                            } else {
                                menuHelper.setImage(position, R.drawable.community_personal_master_enable_girl);
                            }
                        } else {
                            with_top = 1;
                            ownerUserId = null;
                            isOpen1 = true;
                            menuHelper.setImage(position, R.drawable.community_personal_master_disable);
                        }
                        mPullToRefreshLayout.setRefreshing(true);
                        loadData();
                        break;

                    default:
                        break;
                }
            }
        });

        menuHelper.showMenu(view, this);
    }

    /**
     * Uses the same icon rule as onShare. Shares a link with a fixed title, the post content, the
     * share URL from AiyaApiClient and the deep link, to every platform plus chat.
     */
    private void showShareMenu() {
        if (mPost != null) {
            String url = null;
            if (mPost.getResource_type() == 0) {
                url = null;
            } else if (mPost.getResource_type() == 1) {
                url = UrlHelper.getImageUri(mPost.getResource().getHost(), mPost.getResource().getPath());
            } else {
                url = UrlHelper.getImageUri(mPost.getResource().getImages().get(0).getHost(), mPost.getResource().getImages().get(0).getPath());
            }
            String schemeUrl = "lianaiji://openaiya.post?id=" + mPost.getId();
            String shareUrl = AiyaApiClient.getShareUrl(mPost);

            String source = "爱芽";
            String desc = mPost.getContent();
            String share_title = "恋爱记—爱芽社区";
            ShareAction action = new ShareAction.Link(share_title, desc, url, shareUrl, schemeUrl, source);
            ShareHelper.share(this, action, Platform.allPlatformsAndChat());
        }
    }

    /**
     * Picks the adapter by which list raised the event; any other parent returns false. Own
     * comments get copy and delete, other people's get copy and report. Returns true to consume
     * the long press. PostAdapter also calls this directly, passing one of the two lists as
     * parent.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PostAdapter adapter = null;
        if (parent == mListView) {
            adapter = mPostAdapter;
        } else if (parent == mListViewTop) {
            adapter = mPostAdapterTop;
        } else {
            return false;
        }

        if (position < 0 || position > adapter.getCount()) return false;
        final AiyaCommentType commentType = (AiyaCommentType) adapter.getItem(position);
        final DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();
        final int userId = commentType.getUser().getMongoId();
        if (userId == AiyaPreferInfo.getInstance(this).getUserId()) {
            itemsDialogFragment.setOperationItems(CommunityPostActivity.MyItems);
        } else {
            itemsDialogFragment.setOperationItems(CommunityPostActivity.Items);
        }
        itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void longClick(int pos) {
                switch (pos) {
                    case 0:
                        UtilMethod.copyText(CommunityPostActivity.this, commentType.getContent());
                        break;
                    case 1:
                        if (userId != AiyaPreferInfo.getInstance(CommunityPostActivity.this).getUserId())
                            showReportDialog(commentType);
                        else
                            showDelteDialog(commentType);
                        break;
                }
                itemsDialogFragment.dismiss();
            }
        });
        itemsDialogFragment.show(getSupportFragmentManager(), "Comment.kt");
        return true;
    }

    /**
     * Replaces the first comment in the main list that equals the event's comment with the event's
     * instance. The featured list is not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiyaCommentEvent(AiyaCommentEvent event) {
        AiyaCommentType currentCommentType = event.getCommentType();

        for (int i = 0; i < mCommentTypes.size(); ++i) {
            AiyaCommentType commentsType = mCommentTypes.get(i);
            if (commentsType.equals(currentCommentType)) {
                mCommentTypes.set(i, currentCommentType);
                mPostAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Expanded comments, or those with at most 30 sub-comments, are answered in place. Longer
     * collapsed ones open the detail screen instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiyaSubCommentClickEvent(AiyaSubCommentClickEvent event) {
        AiyaCommentType commentType = event.getCommentType();
        AiyaSubCommentType subCommentType = event.getSubCommentType();

        if (commentType.isExpanded() || commentType.getSub_comment_count() <= MaxSubCommentEndSize) {
            // Tapping one's own sub-comment sets no reply target and does nothing else here.
            int userId = AiyaPreferInfo.getInstance(this).getUserId();
            if (subCommentType.getUser().getMongoId() != userId) {   // 回复评论时。向评论的用户发送芽子
                setCurrToSubcommentInfo(commentType.getTo_post_id(), commentType.getMongoId(), subCommentType.getMongoId(), commentType);
                // Only sub-comments whose id is in mIdNameMap can be replied to, because their
                // author's name fills the hint. A collapsed comment is also expanded in the
                // background.
                if (mIdNameMap.containsKey(subCommentType.getMongoId())) {
                    if (commentType.isExpanded() == false) {
                        // A collapsed comment is expanded by fetching the sub-comments after the
                        // last loaded one's id and appending them to both lists.
                        getSubComment(commentType.getMongoId(), commentType.getSub_comments().get(commentType.getSub_comments().size() - 1).getMongoId(), new OnGetSubCommentListener() {
                            @Override
                            public void onGetSubComment(final ArrayList<AiyaSubCommentType> commentList) {
                                for (int i = 0; i < commentList.size(); i++) {
                                    AiyaSubCommentType currSubComment = commentList.get(i);
                                    if (!mIdNameMap.containsKey(currSubComment.getMongoId())) {
                                        CommunityPostResponseDetailActivity.SubCommentInfo subCommentInfo = new CommunityPostResponseDetailActivity.SubCommentInfo();
                                        subCommentInfo.name = UtilMethod.getNameFromUser(currSubComment.getUser());
                                        subCommentInfo.gender = currSubComment.getUser().getGender();
                                        subCommentInfo.uid = currSubComment.getUser().getMongoId();
                                        mIdNameMap.put(currSubComment.getMongoId(), subCommentInfo);
                                    }
                                }

                                expandCommentWithAppendSubComments(commentType, commentList);
                            }
                        });
                    }
                    CommunityPostResponseDetailActivity.SubCommentInfo subCommentInfo = mIdNameMap.get(subCommentType.getMongoId());
                    String name = subCommentInfo.name;
                    setToSubCommentMode(name);
                    inputBox.upSpring();
                }
            }
        } else {
            //jump to new activity
            String jsontype = commentType.getJson();
            // The detail screen gets the comment JSON, post title, comment id and the post
            // author's lover id. ToSubCommentId is added only when the tapped author differs from
            // the stored user in lover id or gender.
            Intent intent = new Intent(CommunityPostActivity.this, CommunityPostResponseDetailActivity.class);
            intent.putExtra("COMMENT", jsontype);
            intent.putExtra("POST_TITLE", mPost.getTitle());
            intent.putExtra("COMMENT_ID", commentType.getMongoId());
            intent.putExtra("PostLoveId", mPost.getUser().getKiwi_lover_id());
            if (subCommentType.getUser() != null
                    && (AiyaPreferInfo.getInstance(App.getInstance()) != null && AiyaPreferInfo.getInstance(App.getInstance()).getmUser() != null &&
                    (subCommentType.getUser().getKiwi_lover_id() != AiyaPreferInfo.getInstance(App.getInstance()).getmUser().getKiwi_lover_id()
                            || subCommentType.getUser().getGender() != AiyaPreferInfo.getInstance(App.getInstance()).getmUser().getGender()))) {
                intent.putExtra("ToSubCommentId", subCommentType.getMongoId());
            }
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiyaRemoveAdEvent(AiyaRemoveAdEvent event) {
        // Clears the ad preference and rebinds the rows; getView checks displayAd, so ad blocks
        // hide.
        AiyaPreferInfo.removeAd();
        if (mPostAdapter != null) {
            mPostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The comment is looked up by id in the main list first, then in the featured list. Each pass
     * updates only the first match.
     */
    private void expandCommentWithAppendSubComments(AiyaCommentType commentType, final ArrayList<AiyaSubCommentType> commentList) {
        expandCommentWithAppendSubCommentsForType(commentType, commentList, 2);
        expandCommentWithAppendSubCommentsForType(commentType, commentList, 1);
    }

    /**
     * Type 1 selects the featured list and adapter, and any other value selects the main list.
     * Marks the match expanded, appends the fetched sub-comments to its own list and raises its
     * count by the number appended.
     */
    private void expandCommentWithAppendSubCommentsForType(AiyaCommentType commentType, final ArrayList<AiyaSubCommentType> commentList, int type) {
        List<AiyaCommentType> list = null;
        PostAdapter adapter = null;

        if (type == 1) {
            list = mCommentTypesTop;
            adapter = mPostAdapterTop;
        } else {
            list = mCommentTypes;
            adapter = mPostAdapter;
        }

        for (AiyaCommentType target : list) {
            if (target.getMongoId() == commentType.getMongoId()) {
                target.setExpanded(true);
                List<AiyaSubCommentType> oldSubCommentListMergeWithNew = target.getSub_comments();
                oldSubCommentListMergeWithNew.addAll(commentList);
                int oldCount = target.getSub_comment_count();
                target.setSub_comment_count(oldCount + commentList.size());
                target.setSub_comments(oldSubCommentListMergeWithNew);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * After confirmation, deletes on the server and then removes the sub-comment locally. Failures
     * are silent.
     */
    private void showDialogForDeleteSubComment(final AiyaCommentType commentType, final AiyaSubCommentType subCommentType) {
        DialogData dialogData = new DialogData("DeleteComment");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                AiyaApiClient.getAiyaClientV3().deleteSubComment(subCommentType.getMongoId())
                        .compose(Transformers.applyAPIHandlers())
                        .compose(Transformers.progress(CommunityPostActivity.this, "删除中..."))
                        .subscribeWith(new DeleteCallbackWrapper() {
                            @Override
                            protected void onSuccess(@NotNull BaseRequest t) {
                                if (CommunityPostActivity.this != null) {
                                    deleteSubComment(commentType, subCommentType);
                                }
                            }

                            @Override
                            protected void onFailure(@NotNull Throwable e) {
                            }
                        });
            }
        });
        dialogData.setMessage("删除后无法恢复，确定继续吗？");
        showDialogFragment(0, dialogData);
    }

    /**
     * Applies the removal to the featured list and then the main list, so a comment shown in both
     * stays in step.
     */
    private void deleteSubComment(final AiyaCommentType commentType, final AiyaSubCommentType subCommentType) {
        _deleteSubComment(commentType, subCommentType, 1);
        _deleteSubComment(commentType, subCommentType, 2);
    }

    /**
     * Replaces the sub-comment list with a copy that leaves out the deleted id, and lowers the
     * count by one. A match whose count is already 0 is passed over, so the count cannot go
     * negative.
     */
    private void _deleteSubComment(final AiyaCommentType commentType, final AiyaSubCommentType subCommentType, int type) {
        List<AiyaCommentType> list = null;
        PostAdapter adapter = null;

        if (type == 1) {
            list = mCommentTypesTop;
            adapter = mPostAdapterTop;
        } else {
            list = mCommentTypes;
            adapter = mPostAdapter;
        }

        for (AiyaCommentType target : list) {
            if (target.getMongoId() == commentType.getMongoId() && target.getSub_comment_count() > 0) {
                ArrayList<AiyaSubCommentType> copiedList = new ArrayList<>();
                for (AiyaSubCommentType subComment : target.getSub_comments()) {
                    if (subComment.getMongoId() != subCommentType.getMongoId()) {
                        copiedList.add(subComment);
                    }
                }

                target.setSub_comments(copiedList);
                target.setSub_comment_count(target.getSub_comment_count() - 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends to the featured list and then the main list.
     */
    private void addSubComment(final AiyaCommentType commentType, final AiyaSubCommentType subCommentType) {
        _addSubComment(commentType, subCommentType, 1);
        _addSubComment(commentType, subCommentType, 2);
    }

    /**
     * Marks the matching comment expanded so the more-replies footer stays hidden, appends the new
     * sub-comment and raises the count by one.
     */
    private void _addSubComment(final AiyaCommentType commentType, final AiyaSubCommentType subCommentType, int type) {
        List<AiyaCommentType> list = null;
        PostAdapter adapter = null;

        if (type == 1) {
            list = mCommentTypesTop;
            adapter = mPostAdapterTop;
        } else {
            list = mCommentTypes;
            adapter = mPostAdapter;
        }

        for (AiyaCommentType target : list) {
            if (target.getMongoId() == commentType.getMongoId()) {
                target.setExpanded(true);
                target.getSub_comments().add(subCommentType);
                target.setSub_comment_count(target.getSub_comment_count() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Every launch for a result is also handed to the input box.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        inputBox.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // 回复子评论模式下，返回键先切回普通评论模式
        if (!inputBox.getTurnOnFuncs().contains(RichTextInputBox.FuncName.IMAGE)) {
            setToCommentMode();
        } else {
            // In comment mode, the box loses focus, the result is set if collection changed, and
            // the screen closes.
            inputBox.blur();
            appendData();
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // deletePost and a failed loadPost also end here, so the collect result and the back event
        // are set on those exits too.
        appendData();
        trackEvent("4_tree_click_back");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Opened from the collection list and left uncollected: posts AiyaDeleteCollectEvent with
        // the post.
        if (isFromCollect && mPost != null && !mPost.getCollection()) {
            EventBus.getDefault().post(new AiyaDeleteCollectEvent(mPost));
        }
        super.onDestroy();
    }

    /**
     * Sets RESULT_OK with an empty intent only after a collect change; otherwise the result is
     * left as it was.
     */
    private void appendData() {
        if (isChange) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Serves either list, chosen by postType (2 main, 1 featured). It reads the activity's current
     * list on every call, so replacing the list in loadData needs only a notify. mLoverId is the
     * post author's lover id, passed to the name and sub-comment views.
     */
    class PostAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater nInflater;
        private int mLoverId;
        private int postType;   // 2 普通评论，1 精选评论
        /**
         * Holds the sub-comment adapter from the latest getView call. The expand callbacks notify
         * it and then rebind every row, which creates fresh sub-comment adapters.
         */
        AiyaSubCommentAdapter subCommentAdapter;

        PostAdapter(Context context, int lover_id, int type) {
            super();
            this.mContext = context;
            this.nInflater = ((CommunityPostActivity) mContext).getLayoutInflater();
            this.mLoverId = lover_id;
            this.postType = type;
        }

        @Override
        public int getCount() {
            return postType == 1 ? mCommentTypesTop.size() : mCommentTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return postType == 1 ? mCommentTypesTop.get(position) : mCommentTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and its sub-comment footer once per recycled view. The footer is
            // attached to the nested list only here, so a reused row never gets a second footer.
            if (convertView == null) {
                convertView = nInflater.inflate(R.layout.listitem_post_response, parent, false);
                viewHolder = new ViewHolder();
                //加载footview布局
                viewHolder.subCommentFootView = nInflater.inflate(R.layout.footview_list_subcomment, parent, false);
                viewHolder.footTextView = (TextView) viewHolder.subCommentFootView.findViewById(R.id.foot_subcomment_textview);
                viewHolder.avatarImageView = (RoundedImageView) convertView.findViewById(R.id.community_postresponse_item_avatar);
                viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.community_postresponse_item_content);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.community_postresponse_item_name);
                viewHolder.imageViewLike = (ImageView) convertView.findViewById(R.id.community_postresponse_item_like_iv);
                viewHolder.layoutLike = (LinearLayout) convertView.findViewById(R.id.community_postresponse_item_like_layout);
                viewHolder.textViewLike = (TextView) convertView.findViewById(R.id.community_postresponse_item_like_tv);
                viewHolder.imageViewHot = (ImageView) convertView.findViewById(R.id.post_top_hot_iv);
                viewHolder.floorTextView = (TextView) convertView.findViewById(R.id.commmunity_postresponse_item_floor);
                viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.community_postresponse_item_time);
                viewHolder.gridView = (NoteGridView) convertView.findViewById(R.id.commmunity_postresponse_item_grideview);
                viewHolder.subCommentList = (MeasureListView) convertView.findViewById(R.id.community_postresponse_item_list);
                viewHolder.imagesAdapter = new AiyaPostImagesAdapter(CommunityPostActivity.this);
                viewHolder.gridView.setClickable(false);
                viewHolder.gridView.setEnabled(false);
                viewHolder.gridView.setExpanded(true);
                viewHolder.gridView.setAdapter(viewHolder.imagesAdapter);
                viewHolder.gridView.setFocusable(false);
                viewHolder.gridView.setFocusableInTouchMode(false);

                viewHolder.gridView.setFocusable(false);
                viewHolder.gridView.setFocusableInTouchMode(false);
                viewHolder.subCommentList.addFooterView(viewHolder.subCommentFootView);
                viewHolder.divideView = convertView.findViewById(R.id.community_postresponse_item_divide);
                viewHolder.adViewHolder = new AdViewHolder(convertView.findViewById(R.id.community_postresponse_item_ad));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Set again on every bind because the captured position changes when a row is
            // recycled.
            convertView.findViewById(R.id.community_postresponse_item_main).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClick(postType == 1 ? mListViewTop : mListView, parent, position, position);
                }
            });

            final AiyaCommentType commentType;
            if (postType == 1) {
                commentType = mCommentTypesTop.get(position);

                // The first featured comment gets the hot marker, and featured rows never show
                // ads.
                if (position == 0) {
                    viewHolder.imageViewHot.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageViewHot.setVisibility(View.GONE);
                }
                viewHolder.adViewHolder.view.setVisibility(View.GONE);
            } else {
                viewHolder.imageViewHot.setVisibility(View.GONE);
                commentType = mCommentTypes.get(position);
                final AiyaAdWrapper ad = commentType.getAd();
                AiyaPreferInfo.getInstance(CommunityPostActivity.this);
                // Ads show only in the main list, when displayAd allows it and the comment carries
                // one. Impression events fire on every bind of such a row, in addition to trackAd.
                if (AiyaPreferInfo.displayAd() && ad != null) {
                    viewHolder.adViewHolder.view.setVisibility(View.VISIBLE);
                    viewHolder.adViewHolder.titleView.setText(ad.getContent().getTitle());
                    viewHolder.adViewHolder.sponsorView.setText(ad.getContent().getSponsor());
                    Ion.with(viewHolder.adViewHolder.iconView).fitCenter().load(ad.getContent().getIcon());
                    viewHolder.adViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UrlHelper().jumpActivity(ad.getContent().getUrl(), CommunityPostActivity.this);
                        }
                    });
                    MobclickAgent.onEvent(mContext, "4_aiya_feed_ad_show");
                    MobclickAgent.onEvent(mContext, "4_aiya_feed_reply_ad_show", ad.getContent().getIndex());
                    MobclickAgent.onEvent(mContext, "5_aiya_feed_reply_ad_show", ad.getContent().getIndex());
                } else {
                    viewHolder.adViewHolder.view.setVisibility(View.GONE);

                }
            }

            // Requests a 500-size thumbnail of the author's avatar. A null uri falls back to the
            // gender default further down.
            String uri = ImageUtils.getThumbnailImagePath(getUri(commentType.getUser()), 500);
            DataUtil.setAiyaName(commentType.getUser(), viewHolder.nameTextView, mLoverId);
            if (TextUtils.isEmpty(commentType.getContent())) {
                viewHolder.contentTextView.setVisibility(View.GONE);
            } else {
                viewHolder.contentTextView.setVisibility(View.VISIBLE);
            }
            viewHolder.contentTextView.setText(StringUtil.getSpannableString(commentType.getContent(), CommunityPostActivity.this));
            viewHolder.timeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(commentType.getCreate_timestamp()));
            viewHolder.textViewLike.setText(commentType.getPraise_count() + "");
            if (commentType.isLike()) {
                viewHolder.imageViewLike.setImageResource(R.drawable.community_post_good_down);
            } else {
                viewHolder.imageViewLike.setImageResource(R.drawable.community_post_good_normal);
            }
            // A null sub-comment list is replaced in place, so the code below and the sub-comment
            // adapter can rely on a list.
            if (commentType.getSub_comments() == null) {
                commentType.setSub_comments(new ArrayList<AiyaSubCommentType>());
            }
            // initComment
            final ArrayList<AiyaSubCommentType> subCommentTypes = commentType.getSub_comments();
            viewHolder.subCommentList.setVisibility(View.VISIBLE);
            viewHolder.divideView.setVisibility(View.VISIBLE);

            // The footer shows for a collapsed comment with more than 4 sub-comments, and counts
            // those not loaded yet: a count of 9 with 4 loaded reads 5.
            if (!(commentType.isExpanded() == false && commentType.getSub_comment_count() > MaxSubCommentInitSize)) {
                viewHolder.footTextView.setVisibility(View.GONE);
            } else {
                viewHolder.footTextView.setVisibility(View.VISIBLE);
                viewHolder.footTextView.setText("点击查看剩余" + (commentType.getSub_comment_count() - subCommentTypes.size()) + "条回复");
            }
            final AiyaCommentType type = commentType;
            viewHolder.footTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 30 or more sub-comments the detail screen opens. Fewer are fetched after
                    // the last loaded id and appended, and the count is set to the new list size.
                    if (type.getSub_comment_count() >= MaxSubCommentEndSize) {
                        startActivityForPostResponse(type);
                    } else {
                        getSubComment(type.getMongoId(), subCommentTypes.get(subCommentTypes.size() - 1).getMongoId(), new OnGetSubCommentListener() {
                            @Override
                            public void onGetSubComment(final ArrayList<AiyaSubCommentType> commentList) {
                                type.setExpanded(true);

                                for (int i = 0; i < commentList.size(); i++) {
                                    AiyaSubCommentType currSubComment = commentList.get(i);
                                    if (!mIdNameMap.containsKey(currSubComment.getMongoId())) {
                                        CommunityPostResponseDetailActivity.SubCommentInfo subCommentInfo = new CommunityPostResponseDetailActivity.SubCommentInfo();
                                        subCommentInfo.name = UtilMethod.getNameFromUser(currSubComment.getUser());
                                        subCommentInfo.gender = currSubComment.getUser().getGender();
                                        subCommentInfo.uid = currSubComment.getUser().getMongoId();
                                        mIdNameMap.put(currSubComment.getMongoId(), subCommentInfo);
                                    }
                                }

                                subCommentTypes.addAll(commentList);
                                type.setSub_comment_count(subCommentTypes.size());
                                subCommentAdapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            // Built on every bind with the shared name map so replies can show whom they answer.
            subCommentAdapter = new AiyaSubCommentAdapter(CommunityPostActivity.this, commentType, subCommentTypes, mLoverId, mIdNameMap);
            viewHolder.subCommentList.setAdapter(subCommentAdapter);
            viewHolder.subCommentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions past the data are the footer row; the event is consumed without a
                    // menu.
                    if (i >= subCommentTypes.size()) return true;
                    final AiyaSubCommentType subCommentType = subCommentTypes.get(i);
                    final int userId = AiyaPreferInfo.getInstance(CommunityPostActivity.this).getUserId();
                    final DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();
                    final int subcommentUserId = subCommentType.getUser().getMongoId();
                    if (userId == subcommentUserId) {
                        itemsDialogFragment.setOperationItems(CommunityPostActivity.MyItems);
                    } else {
                        itemsDialogFragment.setOperationItems(CommunityPostActivity.Items);
                    }
                    itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
                        @Override
                        public void longClick(int pos) {
                            switch (pos) {
                                case 0:
                                    UtilMethod.copyText(CommunityPostActivity.this, subCommentType.getContent());
                                    break;
                                case 1:
                                    if (userId != subcommentUserId) {
                                        final DialogHelper.HoloDialogFragment holoItemFragment = DialogHelper.HoloDialogFragment.getInstance(7);
                                        holoItemFragment.setMessages(InfoConstant.AiyaAccusationReason);
                                        holoItemFragment.setTitle("举报树芽，请长按相关树芽");
                                        holoItemFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int
                                                    arg2, long arg3) {
                                                String reason = InfoConstant.AiyaAccusationReason[arg2];
                                                AiyaAccusationBody aiyaAccusationBody = new AiyaAccusationBody();
                                                // Sub-comment accusations use type 3 with the
                                                // sub-comment id.
                                                aiyaAccusationBody.setAccused_type(3);
                                                aiyaAccusationBody.setAccused_obj_id(subCommentType.getMongoId());
                                                aiyaAccusationBody.setReason(reason);
                                                AiyaApiClient.getAiyaClientV2().postAccusation(aiyaAccusationBody)
                                                        .compose(Transformers.applyAPIHandlers())
                                                        .subscribe(result -> {
                                                            ToastHelper.ShowToast("举报成功");
                                                        }, error -> {
                                                        });
                                                holoItemFragment.dismiss();
                                            }
                                        });
                                        holoItemFragment.show(getSupportFragmentManager(), "HoloItemDialog");
                                    } else {
                                        // Own sub-comment: confirm, then delete on the server and
                                        // in both lists.
                                        showDialogForDeleteSubComment(type, subCommentType);
                                    }
                                    break;
                            }
                            itemsDialogFragment.dismiss();
                        }
                    });
                    itemsDialogFragment.show(getSupportFragmentManager(), "Comment.kt");
                    return true;
                }
            });
            viewHolder.subCommentList.setFocusable(false);
            viewHolder.subCommentList.setFocusableInTouchMode(false);

            // Under 30 sub-comments, tapping the text makes the comment the reply target with
            // sub-comment id 0. A collapsed comment with more than 4 also loads the rest and hides
            // the footer. The box then opens in sub-comment mode with the author's name. At 30 or
            // more, the tap opens the detail screen.
            if (commentType.getSub_comment_count() < MaxSubCommentEndSize) {
                final ViewHolder currentHolder = viewHolder;
                viewHolder.contentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d("ContentTextView Clicked");
                        setCurrToSubcommentInfo(type.getTo_post_id(), type.getMongoId(), 0, type);
                        if (type.isExpanded() == false && type.getSub_comment_count() > MaxSubCommentInitSize) {
                            getSubComment(type.getMongoId(), subCommentTypes.get(subCommentTypes.size() - 1).getMongoId(), new OnGetSubCommentListener() {
                                @Override
                                public void onGetSubComment(final ArrayList<AiyaSubCommentType> commentList) {
                                    type.setExpanded(true);

                                    for (int i = 0; i < commentList.size(); i++) {
                                        AiyaSubCommentType currSubComment = commentList.get(i);
                                        if (!mIdNameMap.containsKey(currSubComment.getMongoId())) {
                                            CommunityPostResponseDetailActivity.SubCommentInfo subCommentInfo = new CommunityPostResponseDetailActivity.SubCommentInfo();
                                            subCommentInfo.name = UtilMethod.getNameFromUser(currSubComment.getUser());
                                            subCommentInfo.gender = currSubComment.getUser().getGender();
                                            subCommentInfo.uid = currSubComment.getUser().getMongoId();
                                            mIdNameMap.put(currSubComment.getMongoId(), subCommentInfo);
                                        }
                                    }

                                    subCommentTypes.addAll(commentList);
                                    type.setSub_comment_count(subCommentTypes.size());
                                    subCommentAdapter.notifyDataSetChanged();
                                    notifyDataSetChanged();
                                }
                            });
                            currentHolder.footTextView.setVisibility(View.GONE);
                        }
                        setToSubCommentMode(UtilMethod.getNameFromUser(type.getUser()));
                        inputBox.upSpring();
                    }
                });
            } else {
                viewHolder.contentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForPostResponse(type);
                    }
                });
            }
            viewHolder.contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the text opens the same menu as the row, with the list
                    // chosen by postType.
                    onItemLongClick(postType == 1 ? mListViewTop : mListView, null, position, 0);
                    return true;
                }
            });
            // The floor label comes from the comment's level, not its row position.
            viewHolder.floorTextView.setText(getFloorFromPosition(commentType.getLevel()));
            setImageGridView(commentType.getResource(), commentType.getResource_type(), commentType.getContent(), viewHolder);
            int resourceId = getUserPreferences().defaultHeadForGender(commentType.getUser().getGender());
            if (StringUtil.isNotEmpty(uri)) {
                LovenoteImageLoader.loadImage(CommunityPostActivity.this, uri, viewHolder.avatarImageView).placeholderResId(resourceId).load();
            } else {
                viewHolder.avatarImageView.setImageResource(resourceId);
            }
            final ViewHolder holder = viewHolder;
            viewHolder.layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentLikeClick(type, holder);
                }
            });
            // Empty sub-comment lists hide the nested list and the divider; both are made visible
            // again at the top of each bind.
            if (subCommentTypes.size() == 0) {
                viewHolder.subCommentList.setVisibility(View.GONE);
                viewHolder.divideView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Builds an http URL from the avatar host and path, or returns null when there is no
         * avatar or no path.
         */
        private String getUri(AiyaUser user) {
            if (user.getAvatar() == null || user.getAvatar().getPath() == null) {
                return null;
            }
            return "http://" + user.getAvatar().getHost() + "/" + user.getAvatar().getPath();
        }

        /**
         * Type 0 hides the grid, type 1 shows one image at wrap-content width, and type 2 shows
         * the image list at the adapter's column width. Other values leave the grid as the last
         * bind left it.
         */
        void setImageGridView(AiyaResource resource, int type, String content, final ViewHolder holder) {
            switch (type) {
                case 0:
                    holder.gridView.setVisibility(View.GONE);
                    break;
                case 1: {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setColumnWidth(GridView.LayoutParams.WRAP_CONTENT);
                    ImageItem image = new ImageItem();
                    image.setHeight(resource.getHeight());
                    image.setHost(resource.getHost());
                    image.setWidth(resource.getWidth());
                    image.setPath(resource.getPath());
                    ArrayList<ImageItem> images = new ArrayList<>();
                    images.add(image);
                    holder.imagesAdapter.setContent(images, content);
                    break;
                }
                case 2: {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setColumnWidth(holder.imagesAdapter.getSize());
                    ArrayList<ImageItem> images = resource.getImages();
                    holder.imagesAdapter.setContent(images, content);
                    break;
                }
            }
        }


        /**
         * Without a community user, the name dialog runs with a like-specific prompt and the click
         * is retried from taskOk.
         */
        private void commentLikeClick(final AiyaCommentType commentType, final ViewHolder viewHolder) {
            if (!DataUtil.INSTANCE.isAiyaUserExist()) {
                setNameDialog(new BaseTaskListener() {
                    @Override
                    public void taskOk(Object object) {
                        commentLikeClick(commentType, viewHolder);
                    }

                    @Override
                    public void taskError(int errorCode) {

                    }
                }, "完善昵称就可以赞了~");
            } else {
                viewHolder.layoutLike.setFocusable(false);
                // Focus is off while the request runs and back on when it ends. Success applies
                // only if the like state is still the one the request started from. Unliking never
                // takes the count below 0, and the praise id is removed from or added to the
                // stored set.
                if (commentType.isLike()) {   // dislike
                    AiyaApiClient.getAiyaClientV2().praiseCancel(commentType.getMongoId())
                            .compose(Transformers.applyAPIHandlers())
                            .subscribeWith(new DeleteCallbackWrapper() {
                                @Override
                                protected void onSuccess(@NotNull BaseRequest t) {
                                    viewHolder.layoutLike.setFocusable(true);
                                    if (commentType.isLike()) {
                                        commentType.setLike(false);
                                        AiyaPreferInfo.getInstance(App.getInstance()).removePraise(commentType.getMongoId());
                                        if (commentType.getPraise_count() > 0)
                                            commentType.setPraise_count(commentType.getPraise_count() - 1);
                                        viewHolder.imageViewLike.setImageResource(R.drawable.community_post_good_normal);
                                        viewHolder.textViewLike.setText(commentType.getPraise_count() + "");
                                    }
                                }

                                @Override
                                protected void onFailure(@NotNull Throwable e) {
                                    viewHolder.layoutLike.setFocusable(true);
                                }
                            });

                } else {   // like
                    PraiseComment praiseComment = new PraiseComment();
                    praiseComment.setComment_id(commentType.getMongoId());
                    AiyaApiClient.getAiyaClientV2().praise(praiseComment)
                            .compose(Transformers.applyAPIHandlers())
                            .subscribe(result -> {
                                viewHolder.layoutLike.setFocusable(true);
                                if (commentType.isLike() == false) {
                                    commentType.setLike(true);
                                    AiyaPreferInfo.getInstance(App.getInstance()).addPraise(commentType.getMongoId());
                                    commentType.setPraise_count(commentType.getPraise_count() + 1);
                                    viewHolder.imageViewLike.setImageResource(R.drawable.community_post_good_down);
                                    viewHolder.textViewLike.setText(commentType.getPraise_count() + "");
                                }
                            }, error -> {
                                viewHolder.layoutLike.setFocusable(true);
                            });
                }
            }
        }

        /**
         * Caches the views of one comment row, including its image adapter, footer and ad block.
         */
        private class ViewHolder {
            private RoundedImageView avatarImageView; //头像
            private TextView nameTextView;  //昵称或者备注
            private TextView contentTextView;
            private ImageView imageViewHot;
            private ImageView imageViewLike;
            private LinearLayout layoutLike;
            private TextView textViewLike;
            private TextView floorTextView; //楼层
            private TextView timeTextView;   //评论时间
            private NoteGridView gridView;
            private MeasureListView subCommentList;
            private AiyaPostImagesAdapter imagesAdapter;
            private View divideView; //底部的分割线
            private View subCommentFootView;
            private TextView footTextView;
            private AdViewHolder adViewHolder;
        }

        /**
         * Looks up the ad title, sponsor and icon inside the row's ad container; view is the
         * container whose visibility getView toggles.
         */
        private class AdViewHolder {
            private TextView titleView;
            private TextView sponsorView;
            private ImageView iconView;
            private View view;

            AdViewHolder(View view) {
                this.view = view;
                sponsorView = (TextView) view.findViewById(R.id.comunity_post_ad_sponsor);
                titleView = (TextView) view.findViewById(R.id.comunity_post_ad_title);
                iconView = (ImageView) view.findViewById(R.id.comunity_post_ad_icon);
            }
        }
    }
}
