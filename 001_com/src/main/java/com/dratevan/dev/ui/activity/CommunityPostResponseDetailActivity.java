/*
 * Shows one community comment as a list header, with its sub-comments (replies) paged below it,
 * and lets the user post, reply to, copy, report and delete those replies. onCreate runs initView,
 * setHeadView and getIntentData in that order. getIntentData gets the comment either from a JSON
 * "COMMENT" extra or by fetching COMMENT_ID through loadComment; both paths then fill the header,
 * attach SubCommentAdapter and call loadData for the first page. Scrolling to the bottom calls
 * loadMore, which uses the timestamp of the last server-synced reply as a cursor. When replies
 * were posted or deleted, finish broadcasts the updated comment through EventBus.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.AiyaCommentEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.callback.AiyaSubCommentCallBack;
import com.dratevan.dev.net.callback.AiyaSubCommentsCallBack;
import com.dratevan.dev.persistence.model.AiyaResource;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.persistence.type.AiyaSubCommentType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.AiyaPostImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.note.NewNoteFaceLayout;
import com.dratevan.dev.ui.view.NoteGridView;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.SpannableStringUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CommunityPostResponseDetailActivity extends BaseAiyaActivity implements
        HasUserInjection, View.OnTouchListener, SwipeRefreshLoadLayout.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    //名字，性别
    private HashMap<Integer,SubCommentInfo> mIdNameMap = new HashMap<Integer, SubCommentInfo>();

    /**
     * Author details cached per sub-comment id. This lets a reply that points at another
     * sub-comment show that author without searching the list.
     */
    public static class SubCommentInfo{
        public String name;
        public int gender;
        public int uid;
    }
    /**
     * Rows of the adapter, in list order. loadData replaces this list, loadMore appends to it, and
     * postSubComment appends local items marked is_sync 1.
     */
    private List<AiyaSubCommentType> mSubCommentTypes = new ArrayList<AiyaSubCommentType>();
    private AiyaCommentType mCommentType;
    /**
     * Id of the sub-comment the next post replies to. 0 means no sub-comment is targeted;
     * postSubComment, onBackPressed and the initial intent value use 0 that way.
     */
    private int mToSubCommentId = 0;

    private SubCommentAdapter mSubCommentAdapter;
    /**
     * Long-press options for other users' replies. The array index is the `which` value handled in
     * onItemLongClick: 0 copies and 1 reports.
     */
    private static final String[] Items = {"复制文字","举报这个芽"};
    /**
     * Same options for the user's own replies, plus index 2, which asks for confirmation and then
     * deletes.
     */
    private static final String[] MyItems = {"复制文字","举报这个芽","删除"};
    /**
     * Fragment in the panel below the input: a BlankFragment when closed, a NewNoteFaceLayout when
     * the face picker is open. onBackPressed and the list touch handler branch on its type.
     */
    private Fragment mFragment;
    private NoteGridView mImageGridView;
    private View mHeadView;
    private View mDivideLine;
    private ListView mSubCommentList;
    private SwipeRefreshLoadLayout mPullToRefreshLayout;

    /**
     * True while the face panel is shown. The face button uses it to choose between opening and
     * closing the panel.
     */
    private boolean mIsFaceLayoutVisible = false;
    /**
     * 当前是否正在加载下一页数据
     */
    private boolean mOnLoadMore = false;
    /**
     * Intent extra keys. ToSubCommentId and ToSubCommentHint preselect a reply target. COMMENT_ID
     * lets the comment be fetched when no JSON is passed.
     */
    public static final String ToSubCommentId = "ToSubCommentId";
    public static final String ToSubCommentHint = "ToSubCommentHint";
    public static final String COMMENT_ID = "COMMENT_ID";

    public static  final  String POST_LOVE_ID = "PostLoveId";
    public static  final  String POST_TITLE = "POST_TITLE";
    private String mToSubCommentHint;
    /**
     * Passed to DataUtil.setAiyaName and SubCommentAdapter to decorate names. Defaults to 0 when
     * the extra is absent.
     */
    int mPostLoverId;
    //最上面的帖子标题
    String postTitle;


    private EditText mContentEditTextView;
    private TextView mImageBtn;
    private ImageView mImageViewFace;

    @Inject
    UserPreferences userPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is read before the options menu is built, because onCreateOptionsMenu puts it
        // into the action bar.
        super.onCreate(savedInstanceState);
        postTitle = getIntent().getStringExtra(POST_TITLE);
        setContentView(R.layout.activity_post_response_detail);
        // initView must run first: setHeadView needs mSubCommentList, and getIntentData needs
        // mContentEditTextView.
        initView();
        setHeadView();
        getIntentData();

    }
    BackableActionBar backableActionBar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The right button opens the post this comment belongs to. It does nothing until
        // mCommentType has loaded, because the post id comes from it.
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle(postTitle);
        backableActionBar.setRightImageBtn(R.drawable.comunity_btn_original_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityPostResponseDetailActivity.this, CommunityPostActivity.class);
                if(mCommentType!=null){
                    int postId = mCommentType.getTo_post_id();
                    intent.putExtra("POST_ID", postId);
                    intent.putExtra("click", "msg");
                    startActivity(intent);
                }
            }
        });
        backableActionBar.render();
        return true;
    }

    @Override
    public void onRefresh() {
        // If the first fetch by id failed and the comment is still missing, a pull retries that
        // fetch. Otherwise it reloads the first page of replies, which replaces the current list.
        int commentId = getIntent().getIntExtra(COMMENT_ID, 0);
        if (mCommentType == null && commentId != 0) {
            loadComment(commentId);
        } else {
            loadData();
        }
    }

    /**
     * 设置刷新状态，开始刷新时加载数据
     */
    public void setRefreshing(boolean isRefresh) {
        // Starting a refresh also triggers loadData. While mCommentType is null, loadData
        // immediately calls setRefreshing(false), so the spinner stops at once.
        if (isRefresh) {
            loadData();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(isRefresh);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the panel on finger-down but returns false, so the view still gets the event (for
        // example, focus and caret placement).
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideFragment();
        }
        return false;
    }

    private void getIntentData() {
        mPostLoverId = getIntent().getIntExtra(POST_LOVE_ID,0);
        AiyaCommentType aiyaCommentType = null;
        Gson gson = new Gson();
        String commentString = getIntent().getStringExtra("COMMENT");
        // With JSON present, the header can be drawn right away without a network call; the
        // replies are then fetched by loadData.
        if (commentString != null && !TextUtils.isEmpty(commentString)) {
            aiyaCommentType = gson.fromJson(commentString,
                    AiyaCommentType.class);
            mCommentType = aiyaCommentType;
            setHeaderData();
            mSubCommentAdapter = new SubCommentAdapter(mPostLoverId);
            setSubCommentData();
            loadData();
        } else {
            // A zero id means neither source was given. Nothing loads, and the refresh started in
            // initView has already stopped.
            int commentId = getIntent().getIntExtra(COMMENT_ID, 0);
            if (commentId != 0) {
                loadComment(commentId);
            }
        }

        mToSubCommentHint = getIntent().getStringExtra(ToSubCommentHint);
        mToSubCommentId = getIntent().getIntExtra(ToSubCommentId, 0);
        // With a preselected target, the hint shows the passed name. loadData later replaces it
        // with the name from mIdNameMap if that id is on the first page. The 200 ms delay requests
        // focus after the layout settles.
        if (mToSubCommentId != 0) {
            if (!TextUtils.isEmpty(mToSubCommentHint))
                mContentEditTextView.setHint("回复 " + mToSubCommentHint);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mContentEditTextView.requestFocus();
                }

            }, 200);
        }
    }

    //初始化控件
    private void initView() {
        mSubCommentList = ((ListView) findViewById(R.id.community_post_response_list));
        mImageViewFace = (ImageView) findViewById(R.id.community_post_response_face);
        // onClick handles both the face button and the send button by checking the view id.
        mImageViewFace.setOnClickListener(this);
        mImageBtn = (TextView) findViewById(R.id.community_post_response_send);
        mImageBtn.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        // Send starts with no click listener. InputWatcher attaches one only once the box has
        // text.
        mImageBtn.setOnClickListener(null);
        // Defaults to 1 when no user info is stored. InputWatcher treats 1 as the boy send
        // background and any other value as the girl one.
        int gender = 1;
        UserType me = getUserPreferences().getUserInfo();
        if(me!=null)
            gender = me.getGender();
        mContentEditTextView = (EditText) findViewById(R.id.community_post_response_edit_content);
        mContentEditTextView.setOnTouchListener(this);
        mContentEditTextView.addTextChangedListener(new InputWatcher(gender));
        // This listener replaces the one set two lines earlier. Tapping the input closes the face
        // panel only when it is open.
        mContentEditTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mIsFaceLayoutVisible) {
                        hideFragment();
                    }
                }
                return false;
            }
        });
        // Starts with an empty panel so mFragment is never null for the instanceof checks.
        mFragment = new BlankFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.community_post_response_layout, mFragment).commit();
        mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.community_post_response_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        // Runs before getIntentData sets mCommentType. It only shows the spinner state and does
        // not fetch.
        setRefreshing(true);
    }

    /**
     * 加载HeadView部分
     */
    private void setHeadView() {
        mHeadView = LayoutInflater.from(this).inflate(R.layout.headview_post_response_detail, null);
        mDivideLine = mHeadView.findViewById(R.id.community_post_response_divide);
        mImageGridView = ((NoteGridView) mHeadView.findViewById(R.id.commmunity_post_response_grideview));
        // The header takes list position 0, so sub-comment i sits at position i + 1. Click
        // handlers subtract 1 for this.
        mSubCommentList.addHeaderView(mHeadView);
    }


    //请求该条目的回芽细节
    private void loadComment(int commentId){
        getDisposables().add(
        AiyaApiClient.getAiyaClientV3().getComment(commentId)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(result->{
                    // Same steps as the JSON path in getIntentData: fill the header, create the
                    // adapter, attach it, then load the first page.
                    mCommentType = result.getData();
                    setHeaderData();
                    mSubCommentAdapter = new SubCommentAdapter(mPostLoverId);
                    setSubCommentData();
                    loadData();
                },error->{
                    //can't load comment data
                    setRefreshing(false);
                })
        );
    }

    /**
     * Wires the list once the adapter exists. The footer goes after the last reply, so with n
     * replies it is at position n + 1.
     */
    public void setSubCommentData() {
        mSubCommentList.setAdapter(mSubCommentAdapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.footview_empty, null);
        mSubCommentList.addFooterView(footView);
        mSubCommentList.setOnScrollListener(this);
        mSubCommentList.setOnItemClickListener(this);
        mSubCommentList.setOnItemLongClickListener(this);
        mSubCommentList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch on the list hides the keyboard when the panel is blank. When the
                    // face panel is open, the touch closes the panel instead.
                    if (mFragment instanceof BlankFragment) {
                        KeyboardUtils.hideKeyBord(CommunityPostResponseDetailActivity.this, mContentEditTextView);
                    } else {
                        hideFragment();
                    }

                }
                return false;
            }
        });
    }


    /**
     * Needs mCommentType and its user and avatar to be non-null. It reads all of them without
     * checks.
     */
    private void setHeaderData() {
        TextView nameTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_name);
        TextView timeTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_time);
        TextView contentTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_content);
        TextView floorTextView = (TextView) mHeadView.findViewById(R.id.community_post_response_floor);
        AiyaUser.Avatar avatar = mCommentType.getUser().getAvatar();
        ImageView avatarImageView = (ImageView) mHeadView.findViewById(R.id.community_post_response_avatar);
        int defaultHeadImage = getUserPreferences().defaultHeadForGender(mCommentType.getUser().getGender());
        // Requests a 150-size thumbnail. If the resulting uri is empty, it shows the gender-based
        // default image, which is also the placeholder while loading.
        String uri = ImageUtils.getThumbnailImagePath(UrlHelper.getImageUri(avatar.getHost(), avatar.getPath()), 150);
        if (StringUtil.isNotEmpty(uri)) {
            LovenoteImageLoader.loadImage(this, uri, avatarImageView).placeholderResId(defaultHeadImage).load();
        } else {
            avatarImageView.setImageResource(defaultHeadImage);
        }
        setImageGridView(mCommentType.getResource(), mCommentType.getResource_type(), mCommentType.getContent());
        timeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(mCommentType.getCreate_timestamp()));
        contentTextView.setText(StringUtil.getSpannableString(mCommentType.getContent(), this));
        floorTextView.setText(CommunityPostActivity.getFloorFromPosition(mCommentType.getLevel()));
        //name+树树名
        DataUtil.setAiyaName(mCommentType.getUser(),nameTextView,mPostLoverId);
    }

    /**
     * resourceType picks the layout: 0 hides the grid, 1 builds a one-item list from the
     * resource's own size and path, 2 uses the resource's image list. Other values leave the grid
     * as it is. The grid is disabled, so it does not take clicks itself.
     */
    private void setImageGridView(AiyaResource resource, int resourceType, String content) {
        mImageGridView.setClickable(false);
        mImageGridView.setEnabled(false);
        mImageGridView.setExpanded(true);
        switch (resourceType) {
            case 0:
                mImageGridView.setVisibility(View.GONE);
                break;
            case 1:
                //单图
                mImageGridView.setVisibility(View.VISIBLE);
                mImageGridView.setColumnWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageItem imageItem = new ImageItem();
                imageItem.setHeight(resource.getHeight());
                imageItem.setHost(resource.getHost());
                imageItem.setWidth(resource.getWidth());
                imageItem.setPath(resource.getPath());
                ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                imageItems.add(imageItem);
                AiyaPostImagesAdapter imageAdapter = new AiyaPostImagesAdapter(imageItems,mCommentType.getContent(),this);
                mImageGridView.setAdapter(imageAdapter);
                break;
            case 2:
                //多图
                mImageGridView.setVisibility(View.VISIBLE);
                ArrayList<ImageItem> multiImageItems = resource.getImages();
                AiyaPostImagesAdapter imagesAdapter = new AiyaPostImagesAdapter(multiImageItems,mCommentType.getContent(),this);
                //设置列宽
                mImageGridView.setColumnWidth(imagesAdapter.getSize());
                mImageGridView.setAdapter(imagesAdapter);

                break;
            default:
                break;
        }
    }

    //load第一页数据
    private void loadData() {
        //mCommentType在加载后才会被设置
        if (mCommentType == null){
            setRefreshing(false);
        } else {
            getDisposables().add(AiyaApiClient.getAiyaClientV3().
                    getSubComments(mCommentType.getMongoId(), 1, 20, "create_timestamp", null, null)
                    .compose(Transformers.applyAPIHandlers())
                    .subscribe(result->{
                            mSubCommentTypes = ((AiyaSubCommentsCallBack) result.getData()).getSub_comments();
                            for (int i = 0; i < mSubCommentTypes.size(); i++) {
                                AiyaSubCommentType subCommentType = mSubCommentTypes.get(i);
                                // Existing entries are kept. A reply already known from an earlier
                                // load is not rewritten here.
                                if (!mIdNameMap.containsKey(subCommentType.getMongoId())) {
                                    SubCommentInfo subCommentInfo = new SubCommentInfo();
                                    subCommentInfo.name = UtilMethod.getNameFromUser(subCommentType.getUser());
                                    subCommentInfo.gender = subCommentType.getUser().getGender();
                                    subCommentInfo.uid = subCommentType.getUser().getMongoId();
                                    mIdNameMap.put(subCommentType.getMongoId(),subCommentInfo);
                                }
                            }
                            // Resolves a reply target passed in the intent to the author's name
                            // once that reply appears in this first page.
                            if (mToSubCommentId != 0 && mIdNameMap.containsKey(mToSubCommentId)) {

                                SubCommentInfo subCommentInfo = mIdNameMap.get(mToSubCommentId);
                                String name =subCommentInfo.name;
                                mContentEditTextView.setHint("回复" + name + ":");
                            }
                            // The divider under the header is shown only when there is at least
                            // one reply.
                            if (mSubCommentTypes.size() != 0) {
                                mDivideLine.setVisibility(View.VISIBLE);
                            } else {
                                mDivideLine.setVisibility(View.GONE);
                            }

                            mSubCommentAdapter.notifyDataSetChanged();

                            setRefreshing(false);
                    },error->{
                        setRefreshing(false);
                    })
            );
        }
    }

    //加载下一页数据
    private void loadMore() {
        // With nothing loaded yet, or with only locally posted replies (getSubCommentType returns
        // null), there is no cursor. It falls back to a fresh first-page load.
        if (mSubCommentTypes.size() == 0) {
            loadData();
        } else {

            AiyaSubCommentType subCommentType = getSubCommentType();
            if (subCommentType == null) {
                loadData();
            }else{
                long createTimeStamp = subCommentType.getCreate_timestamp();
                subCommentType.getMongoId();
                // Set before the request so onScrollStateChanged does not start a second page
                // while this one is in flight. Cleared on success and on error.
                mOnLoadMore = true;
                getDisposables().add(AiyaApiClient.getAiyaClientV3().
                        getSubComments(mCommentType.getMongoId(), 1, 20, "create_timestamp", createTimeStamp, null)
                        .compose(Transformers.applyAPIHandlers())
                        .subscribe(result->{
                            List<AiyaSubCommentType> subCommentTypes = ((AiyaSubCommentsCallBack) result.getData()).getSub_comments();
                            // Locally posted replies (is_sync 1) are removed before the new page
                            // is appended. The i-- keeps the index on the element that shifted
                            // into the removed slot; for [a, b*, c*], both b and c get removed.
                            for (int i = 0; i < mSubCommentTypes.size(); i++) {
                                if (mSubCommentTypes.get(i).getIs_sync() == 1) {
                                    //删除回芽缓存
                                    mSubCommentTypes.remove(i);
                                    i--;
                                }
                            }
                            for (int i = 0; i < subCommentTypes.size(); i++) {
                                AiyaSubCommentType sub = subCommentTypes.get(i);
                                mSubCommentTypes.add(sub);
                                // Unlike loadData, every new reply's info is put into the map,
                                // replacing any earlier entry for that id.
                                SubCommentInfo subCommentInfo = new SubCommentInfo();
                                subCommentInfo.name = UtilMethod.getNameFromUser(sub.getUser());
                                subCommentInfo.gender = sub.getUser().getGender();
                                subCommentInfo.uid = sub.getUser().getMongoId();
                                mIdNameMap.put(sub.getMongoId(),subCommentInfo);
                            }
                            mSubCommentAdapter.notifyDataSetChanged();
                            mOnLoadMore = false;
                        },error->{
                            mOnLoadMore = false;
                        })
                );
            }
        }
    }

    //获取最后一条已同步的疏芽
    private AiyaSubCommentType getSubCommentType() {

        AiyaSubCommentType aiyaSubCommentType = null;
        for (int i = mSubCommentTypes.size() - 1; i >= 0; i--) {
            if (mSubCommentTypes.get(i).getIs_sync() == 0) {
                aiyaSubCommentType = mSubCommentTypes.get(i);
                break;
            }
        }
        return aiyaSubCommentType;
    }

    /**
     * commitAllowingStateLoss lets the swap go through even if the activity state was already
     * saved. After closing the panel it shows the keyboard again.
     */
    private void hideFragment() {
        mFragment = new BlankFragment();
        mIsFaceLayoutVisible = false;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.community_post_response_layout, mFragment)
                .commitAllowingStateLoss();
        KeyboardUtils.showkeyBoard(CommunityPostResponseDetailActivity.this);
    }

    private void showFaceFragment() {
        // The keyboard is hidden before the face picker appears so the two do not compete for the
        // same space. The picker gets the input box so it can insert faces into it.
        KeyboardUtils.hideKeyBord(this, mContentEditTextView);
        mIsFaceLayoutVisible = true;
        mFragment = new NewNoteFaceLayout();
        ((NewNoteFaceLayout)mFragment).setContentText(mContentEditTextView);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.community_post_response_layout, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The send button has a listener only when the box has text. If the user check fails, the
        // face panel is closed and the name dialog is shown; posting continues only from its
        // taskOk callback.
        if (v.getId() == R.id.community_post_response_send) {
            if(ContextExtensionsKt.checkAiyaUserOf(CommunityPostResponseDetailActivity.this)) {
                postSubComment();
            }else{
                if(!(mFragment instanceof BlankFragment))
                    hideFragment();
                setNameDialog(new BaseTaskListener() {
                    @Override
                    public void taskOk(Object object) {
                        postSubComment();
                    }

                    @Override
                    public void taskError(int errorCode) {

                   }},"完善昵称就可以发送了~");
            }
        }
        // Toggles the face panel and swaps the button icon between keyboard and face to match.
        if (v.getId() == R.id.community_post_response_face) {
            setUmengEvent("4_bud_click_send_face");
            if (!mIsFaceLayoutVisible) {
                showFaceFragment();
                mImageViewFace.setImageResource(R.drawable.talk_btn_keyboard_sl);
            } else {
                hideFragment();
                mImageViewFace.setImageResource(R.drawable.talk_btn_face_sl);
            }
        }

    }

    private void postSubComment() {
        // Concatenating with "" turns the Editable into a String. This gives StringUtil.isEmpty a
        // plain string to test.
        String content = "" + mContentEditTextView.getText();
        if (StringUtil.isEmpty(content)) {
            ToastHelper.ShowToast("内容不能为空");
        } else if (mCommentType == null) {
            ToastHelper.ShowToast("数据不存在或者正在加载中，请稍后再试");
        } else {
            AiyaCommentRequest.AiyaSubCommentBody subCommentBody = new AiyaCommentRequest.AiyaSubCommentBody();
            // to_sub_comment_id is 0 unless a reply was selected by tapping a row or passed in the
            // intent.
            subCommentBody.setTo_comment_id(mCommentType.getMongoId());
            subCommentBody.setTo_post_id(mCommentType.getTo_post_id());
            subCommentBody.setTo_sub_comment_id(mToSubCommentId);
            subCommentBody.setContent(content);
            getDisposables().add(
            AiyaApiClient.getAiyaClientV3()
                    .postSubComment(subCommentBody)
                    .compose(Transformers.applyAPIHandlers())
                    .compose(Transformers.progress(this,"发送中..."))
                    .subscribe(result->{
                        // On success the reply target and hint are reset and the box is cleared.
                        // The cleared text makes InputWatcher remove the send listener again.
                        mToSubCommentId = 0;
                        mContentEditTextView.setHint("发个芽");
                        mContentEditTextView.setText("");
                        if (this == null)
                            return;
                        AiyaSubCommentType subCommentType = ((AiyaSubCommentCallBack) result.getData()).getSubcomment();
                        // The new item is added only when a local user record exists. It is marked
                        // is_sync 1, so loadMore and getSubCommentType treat it as a local copy
                        // that is not a paging cursor.
                        AiyaUser user = AiyaPreferInfo.getInstance(this).getmUser();
                        if (user != null) {
                            subCommentType.setUser(user);
                            subCommentType.setIs_sync(1);
                            mSubCommentTypes.add(subCommentType);
                            mSubCommentAdapter.notifyDataSetChanged();
                            // Posted so the selection runs after the list has processed the data
                            // change. Position size is the new last row, because the header
                            // occupies 0: with 5 replies, rows are 1..5.
                            mSubCommentList.post(new Runnable() {
                                public void run() {
                                    mSubCommentList.setSelection(mSubCommentTypes.size());
                                }
                            });
                            // Marks that finish must broadcast the changed list.
                            onResultBack = true;
                        }
                        ToastHelper.ShowToast("发送成功");
                        setUmengEvent("5_aiya_sub_bud_send");
                        if (mFragment instanceof NewNoteFaceLayout) {
                            hideFragment();
                        }
                    },error->{
                               //发送评论出错
                    })
            );

                 // Runs right after the request is subscribed, not after it completes, so focus
                 // returns to the input at once.
                 mContentEditTextView.requestFocus();
        }
    }

    private class SubCommentAdapter extends BaseAdapter {
        /**
         * Passed to UtilMethod.getNameWithTreeImage for each author. It stays -1 with the
         * no-argument constructor.
         */
        int mLoverId = -1;

        public SubCommentAdapter(){

        }

        public SubCommentAdapter(int loverId){
            mLoverId = loverId;
        }

        @Override
        public int getCount() {
            return mSubCommentTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return mSubCommentTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AiyaSubCommentType subCommentType = mSubCommentTypes.get(position);
            ViewHolder viewHolder = new ViewHolder();

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_postresponse, parent, false);
                viewHolder.contentTextView = (PatchedTextView)convertView.findViewById(R.id.listitem_postresponse_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            if(subCommentType.getSpannableString()==null) {
                StringBuffer stringBuffer = new StringBuffer();
                // The text is a template of {uid:..,gender:..,nick:..} tokens, an optional
                // reply-to token, a colon, the content and a {time:..} token. StringUtil and
                // SpannableStringUtil then turn these tokens into styled text.
                stringBuffer.append("{uid:").append(subCommentType.getUser().getMongoId()).append(",gender:").append(subCommentType.getUser().getGender())
                        .append(",nick:").append(UtilMethod.getNameWithTreeImage(subCommentType.getUser(),mLoverId)).append("}");
                // The reply-to part is added only when the target id is non-zero and known in
                // mIdNameMap. Otherwise the row shows the author only.
                if (subCommentType.getTo_sub_comment_id() != 0 && mIdNameMap.containsKey(subCommentType.getTo_sub_comment_id())) {
                    SubCommentInfo  subCommentInfo = mIdNameMap.get(subCommentType.getTo_sub_comment_id());

                    stringBuffer.append("回复").
                            append("{uid:").append(subCommentInfo.uid).append(",gender:").append(subCommentInfo.gender)
                            .append(",nick:").append(subCommentInfo.name).append("}");
                }
                stringBuffer.append("：");
                stringBuffer.append(subCommentType.getContent() + "  ");
                stringBuffer.append("{time:").append(DateProcess.getAiyaDateFromMilliseconds(subCommentType.getCreate_timestamp())).append("}");
                // If span building throws, the error is printed and no cached text is stored, so
                // the next getView tries again.
                try {
                    String str = StringUtil.getSpannableString(stringBuffer.toString(), CommunityPostResponseDetailActivity.this).toString();
                    subCommentType.setSpannableString(SpannableStringUtil.dealWithSmallBuilding(str, CommunityPostResponseDetailActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewHolder.contentTextView.setText(subCommentType.getSpannableString());
            return convertView;
        }

        private class ViewHolder{
            private TextView contentTextView;
        }
    }

    /**
     * Scroll bookkeeping. isLastRow is set by onScroll and consumed by onScrollStateChanged.
     */
    private long previousEventTime = 0;
    boolean isLastRow = false;
    int lastFirstVisibleItem = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_IDLE:
                // A page is fetched only when scrolling stops at the bottom and no fetch is
                // running. The flag is cleared first, so one stop triggers one load.
                if (isLastRow) {
                    if (!mOnLoadMore) {
                        isLastRow = false;
                        loadMore();
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // totalItemCount includes the header and footer. For 20 replies, total is 22; with first
        // 14 and 8 visible, 14 + 8 = 22 marks the footer as visible.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            isLastRow = true;
        }

        if (lastFirstVisibleItem != firstVisibleItem) {
            // 记下此时正在滑动的位置和时间
            long currTime = System.currentTimeMillis();
            previousEventTime = currTime;
            lastFirstVisibleItem = firstVisibleItem;
        }
    }


    /**
     * Set after a successful post or delete. finish reads it to decide whether to send the updated
     * comment.
     */
    private boolean onResultBack = false;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and size + 1 is the footer. Returning true consumes the press
        // without opening a menu.
        if (position == 0 || position == mSubCommentTypes.size()+1)
            return true;
        final AiyaSubCommentType subCommentType = mSubCommentTypes.get(position-1);
        int userId = AiyaPreferInfo.getInstance(CommunityPostResponseDetailActivity.this).getUserId();
        DialogHelper.ItemsDialogFragment itemsDialogFragment = new DialogHelper.ItemsDialogFragment();
        int subCommentUserId = subCommentType.getUser().getMongoId();
        // The delete option is offered only when the reply's author id equals the stored user id.
        if (userId == subCommentUserId) {
            itemsDialogFragment.setOperationItems(MyItems);
        } else {
            itemsDialogFragment.setOperationItems(Items);
        }
        itemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void longClick(int which) {
                switch (which) {
                    case 0:
                        UtilMethod.copyText(CommunityPostResponseDetailActivity.this,subCommentType.getContent());

                        break;
                    case 1:
                        showReportDialog(subCommentType);
                        break;
                    case 2:
                        new MaterialDialog.Builder(CommunityPostResponseDetailActivity.this)
                                .title("是否删除？删除后将无法恢复，冲动是魔鬼！").positiveText("删除").negativeText("不了")
                                .onPositive((dialog, which1) -> {
                                    deleteSubComment(subCommentType);
                                }).show();
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed after every choice, including the delete confirmation,
                // which stays on screen as its own dialog.
                itemsDialogFragment.dismiss();
            }

        });
        itemsDialogFragment.show(getSupportFragmentManager(), "Comment.kt");
        return true;
    }

    /**
     * On success the same object is removed from the list and the flag is set. On failure nothing
     * changes locally.
     */
    private void deleteSubComment(AiyaSubCommentType subCommentType) {
        getDisposables().add(
        AiyaApiClient.getAiyaClientV3()
                .deleteSubComment(subCommentType.getMongoId())
                .compose(Transformers.applyAPIHandlers())
                .compose(Transformers.progress(this,"删除中..."))
                .subscribeWith(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@NotNull BaseRequest t) {
                        if (CommunityPostResponseDetailActivity.this == null)
                            return;
                        mSubCommentTypes.remove(subCommentType);
                        mSubCommentAdapter.notifyDataSetChanged();
                        onResultBack = true;
                    }
                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                    }
                }));
    }

    //回复的效果
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer taps are ignored, as in onItemLongClick.
        if (position == 0 || position == mSubCommentTypes.size()+1) {
            return;
        }

        if (!ContextExtensionsKt.checkAiyaUserOf(CommunityPostResponseDetailActivity.this))
            return;
        AiyaSubCommentType subCommentType = mSubCommentTypes.get(position-1);
        int userId = AiyaPreferInfo.getInstance(CommunityPostResponseDetailActivity.this).getUserId();
        // Only other users' replies become reply targets. Tapping your own reply does nothing. The
        // hint shows the name only when the id is in mIdNameMap.
        if (subCommentType.getUser().getMongoId() != userId) {
            mToSubCommentId = subCommentType.getMongoId();
            if(mIdNameMap.containsKey(subCommentType.getMongoId())){
                SubCommentInfo  subCommentInfo = mIdNameMap.get(subCommentType.getMongoId());
                String nameStr = subCommentInfo.name;
                mContentEditTextView.setHint("回复" + nameStr + ":");
            }
            KeyboardUtils.showkeyBoard(CommunityPostResponseDetailActivity.this);
            mContentEditTextView.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open face panel. With the panel closed, an empty box with a reply
        // target cancels the target instead of leaving: with no text, the first back clears the
        // target and the second exits.
        if (mFragment instanceof BlankFragment) {
            String content = mContentEditTextView.getText().toString();
            if (mToSubCommentId == 0 || !TextUtils.isEmpty(content)) {
                super.onBackPressed();
            } else {
                mToSubCommentId = 0;
                mContentEditTextView.setHint("发个芽");
            }
        }else{
            hideFragment();
        }
    }

    @Override
    public void finish() {
        setUmengEvent("4_tree_click_back");
        // Sends only when something changed and the list is non-empty.
        if (onResultBack && !ListHelper.isNull(mSubCommentTypes)) {
            //更新评论数和子评论列表
            int currentCount = mSubCommentTypes.size();
            //返回回芽总数
            if (currentCount < 20 || currentCount > mCommentType.getSub_comment_count()) {
                mCommentType.setSub_comment_count(currentCount);
            }
            mCommentType.setSub_comments(mSubCommentTypes);
            AiyaCommentEvent commentEvent = new AiyaCommentEvent(mCommentType);
            EventBus.getDefault().post(commentEvent);
        }
        super.finish();
    }


    /*** 根据输入内容切换发送按钮状态 **/
    class InputWatcher implements TextWatcher {
        int slSendBg = R.drawable.sl_send_bg_boy;

        InputWatcher(int gender) {
            if (gender == 1) {
                slSendBg = R.drawable.sl_send_bg_boy;
            } else {
                slSendBg = R.drawable.sl_send_bg_girl;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Empty text removes the click listener, so tapping send does nothing. Any text
            // restores this activity as the listener and applies the gender background chosen in
            // the constructor.
            if (s.toString().length() == 0) {
                mImageBtn.setOnClickListener(null);
                mImageBtn.setBackgroundResource(R.drawable.sl_send_bg_null);
                mImageBtn.setTextColor(getResources().getColor(R.color.register_tv));
            } else {
                mImageBtn.setOnClickListener(CommunityPostResponseDetailActivity.this);
                mImageBtn.setBackgroundResource(slSendBg);
                mImageBtn.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }

}
