/*
 * Shows one note with its replies. The note arrives as JSON in the launching intent and is drawn
 * into the list header by a view holder picked from its resource type. Replies are fetched from
 * the server 40 at a time and written into the local comments table on a worker thread. They are
 * then read back through a cursor loader over that table, which hands them to the adapter. Posting
 * a reply, deleting a reply, deleting the note and copying its text each go through the server
 * client and the local database helpers. On leaving, a changed reply count is written back locally
 * and returned to the caller as the activity result.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.MemoryDataEvent;
import com.dratevan.dev.helper.DialogHelper.HoloDialogFragment;
import com.dratevan.dev.helper.DialogHelper.ItemsDialogFragment;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.MenuHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.DeleteCallBack;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.CommentBody;
import com.dratevan.dev.net.callback.CommentsCallBack;
import com.dratevan.dev.persistence.Db;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.AiyaInputCacheType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.CommentsType;
import com.dratevan.dev.ui.activity.RichTextInputBox.FuncName;
import com.dratevan.dev.ui.adapter.ReplyAdapter;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.adapter.modular.ReplyItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolder;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderAudio;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderChatMessage;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderDetailVideo;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderHorizontalMultiplePic;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderPic;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.rongchat.Adapter.RongVoicePlayClickListener;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.view.PullDownListView.LoadMoreRefresh;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout.OnRefreshListener;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.MemoryData;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.database.CommentDateBaseMethod;
import com.dratevan.dev.util.database.DateBaseUtilMethod;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One activity handles list clicks and long presses, the cursor loader callbacks, the refresh
 * callback and the load-more callback for the header and reply list.
 */
public class NoteDetailActivity extends BaseSwipActivity implements OnItemClickListener, LoaderCallbacks<Cursor>, OnRefreshListener, OnItemLongClickListener,LoadMoreRefresh{

    /* 按那种方式进入详情 */
    public static final String from_type = "from_type";
    /**
     * Value of the from_type extra that marks a note opened from a scanned code;
     * onCreateOptionsMenu hides the custom action bar for it.
     */
    public static final int from_qrcode = 1; // 扫而记本二维码进入

    /**
     * Read from the from_type extra, and -1 when the extra is absent; it is only compared against
     * from_qrcode.
     */
    private int fromType;

    /**
     * Refers to this activity only between onResume and onStop and is null otherwise, so anything
     * reading the static must check for null.
     */
    public static NoteDetailActivity install = null;
    /**
     * Becomes -1, the platform's RESULT_OK, once a reply is posted or the reply count differs from
     * the note's; appendResultData sets a result only when it is -1.
     */
    private int resultCode = 0;
    /**
     * Order matters here: showMenu treats index 0 as delete and index 1 as copy text.
     */
    public static final String[] MenuItem = new String[]{"删除记录", "复制文字"};

    private BackableActionBar backableActionBar;

    private PullDownListView mNoteCommentListView;
    private ArrayList<ReplyItem> replyItems = new ArrayList<ReplyItem>();
    private Fragment mFragment;
    private SwipeRefreshLoadLayout ptrLayout;

    /* Holder相关 */
    private NoteItem mNoteItem;
    /**
     * Assigned only for type 4 notes, so that onResume and onPause can forward to the video
     * holder; it stays null for every other type.
     */
    private ViewHolderDetailVideo mNoteViewHolder;
    LinearLayout layoutContainer;
    private ReplyAdapter replyAdapter;

    private RichTextInputBox inputBox;

    /**
     * Page size sent with every comment request in initData and loadMore.
     */
    private final int Limit = 40;
    /**
     * Id of the reply that a new comment answers. It is 0 until a reply row is tapped in
     * onItemClick, and after that every later comment targets that reply.
     */
    private int toCommentId = 0;
    /**
     * Set from outside through setSlidingDown; onLoadFinished scrolls to the bottom once and then
     * clears it.
     */
    private boolean mSlidingDown = false;
    View headView;
    /**
     * Set when the first fetch ends, whether it succeeds or fails. The delayed refresh on older
     * devices checks it so the spinner is not shown after loading has already finished.
     */
    private boolean mLoadFinish = false;

    /**
     * 友盟统计
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    /* NoteItemString Note数据 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedetail_activity);

        setSwipeBackEnable(false);
        // The caller must put the note, serialized as JSON, under the "NoteItem" extra; init and
        // every later step read mNoteItem.
        String noteItemString = getIntent().getStringExtra("NoteItem");
        MyLog.d("NoteDetailActivity noteItemString:" + noteItemString);
        Gson gson = new Gson();
        mNoteItem = gson.fromJson(noteItemString, NoteItem.class);

        fromType = getIntent().getIntExtra(from_type, -1);
        init();

        try {
            // Restores a draft left earlier for this note. The cache row is keyed by the note id
            // in ai_id, and only its text is put back into the edit box.
            AiyaInputCacheType ayc = Db.getDbUtils().findFirst(Selector.from(AiyaInputCacheType.class).where("ai_id", "=", mNoteItem.getId()));

            if (ayc != null) {
                ((EditText)findViewById(R.id.community_post_edit_content)).setText(ayc.getMsg());
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        //输入框初始化
        inputBox = new RichTextInputBox(mNoteItem.getId(), this, findViewById(R.id.rich_text_input_box), new RichTextInputBox.InputListener() {
            @Override public void onInputFinish(String input, int ATpersonId, ArrayList<MultiChooserImageItem> imagelist) {
                makeComment(toCommentId, input);
            }
            @Override public void onATTA(boolean show) {

            }

            @Override public void onShare() {

            }
        });
        inputBox.turnOffFunc(FuncName.ATTA);
        inputBox.turnOffFunc(FuncName.IMAGE);
        inputBox.turnOffFunc(FuncName.SHARE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        install = this;
        if(mNoteViewHolder != null) {
            mNoteViewHolder.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip still playing through the shared chat player, so the audio does not
        // continue after this screen is paused.
        if (RongVoicePlayClickListener.isPlaying && RongVoicePlayClickListener.currentPlayListener != null) {
            RongVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        if(mNoteViewHolder != null) {
            mNoteViewHolder.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        install = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Lets another component request a scroll to the last reply on the next cursor load.
     */
    public void  setSlidingDown(boolean slidingDown) {
        mSlidingDown = slidingDown;
    }

    private void init() {
        initType();
        headView = getLayoutInflater().inflate(R.layout.feed_note_detail, null);
        layoutContainer = (LinearLayout) headView.findViewById(R.id.share_pic_container);
        // Picks the header holder by resource type: 5 uses the horizontal multi-picture holder, 2
        // the picture holder, 3 the audio holder, 4 the detail video holder and 6 the chat message
        // holder. Any other type uses the plain holder, and each holder draws mNoteItem into
        // headView.
        if (mNoteItem.getResource_type() == 5) {
            ViewHolderHorizontalMultiplePic multiPic = new ViewHolderHorizontalMultiplePic(headView, this);
            multiPic.setData(mNoteItem, 0, "");
        } else if (mNoteItem.getResource_type() == 2) {
            ViewHolderPic pic = new ViewHolderPic(headView, this);
            pic.setData(mNoteItem, 0, "");
        } else if (mNoteItem.getResource_type() == 3) {
            ViewHolderAudio viewHolderAudio = new ViewHolderAudio(headView, this);
            viewHolderAudio.setData(mNoteItem, 0, "");
        } else if (mNoteItem.getResource_type() == 4) {
            mNoteViewHolder = new ViewHolderDetailVideo(headView, this);
            mNoteViewHolder.setData(mNoteItem, 0, "");
            mNoteViewHolder.setActivity(this);
        } else if (mNoteItem.getResource_type() == 6){ //来自跟他(她)聊天消息
            ViewHolderChatMessage chatMsg = new ViewHolderChatMessage(headView, this, true);
            chatMsg.setData(mNoteItem, 0, "");
        } else {
            ViewHolder viewHolder = new ViewHolder(headView, this);
            viewHolder.setData(mNoteItem, 0, "");
        }

        mNoteCommentListView = (PullDownListView) findViewById(R.id.notedetail_listview);
        mNoteCommentListView.addHeaderView(headView);
        mNoteCommentListView.setLoadMoreRefresh(this);

        this.ptrLayout = (SwipeRefreshLoadLayout) this.findViewById(R.id.notedetail_ptr_layout);
        this.ptrLayout.setOnRefreshListener(this);
        ptrLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(), android.R.color.white);

        // Pull-to-refresh is switched off; the layout is used here to show the loading spinner
        // driven by setRefreshing.
        ptrLayout.setEnabled(false);
        // On older versions, showing the spinner is deferred by 200 ms and skipped if the first
        // fetch has already finished. The catch keeps a NullPointerException inside the delayed
        // call from escaping the runnable.
        if (AndroidVersion.isHoneycombOrHigher()) {
            // setRefreshing(true) also starts initData, not just the spinner.
            setRefreshing(true);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mLoadFinish) {
                        try {
                            setRefreshing(true);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 200);
        }
        initData();

        replyAdapter = new ReplyAdapter(replyItems, this);

        mNoteCommentListView.setAdapter(replyAdapter);
        mNoteCommentListView.setOnItemClickListener(this);
        mNoteCommentListView.setOnItemLongClickListener(this);

        // mFragment is only ever assigned this BlankFragment, which is the type onItemClick checks
        // before choosing a reply target.
        this.mFragment = new BlankFragment();
        // Loader 0 queries the local comments for this note; its cursor, not the network response,
        // is what fills the adapter.
        getSupportLoaderManager().initLoader(0, null, this);


    }

    /**
     * Refresh callback from the layout; it runs the same fetch as the first load.
     */
    public void onRefresh() {
        initData();
    }

    /**
     * Turning refreshing on also refetches, while turning it off only hides the spinner. The null
     * check covers calls made before ptrLayout is assigned.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            initData();
        }
        if (this.ptrLayout != null) {
            this.ptrLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("记录");

        backableActionBar.addIconButton(R.drawable.common_btn_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent("5_note_click_more");
                showMenu(v);
            }
        });
        backableActionBar.render();

        // When the note was opened from a scanned code, the custom action bar with its more button
        // is hidden.
        if (fromType == from_qrcode) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
        // Returning false keeps the platform options menu from showing; actions come from the bar
        // built above instead.
        return false;
    }

    private void showMenu(View view) {
        MenuHelper menuHelper = new MenuHelper(MenuItem);
        menuHelper.setOnItemClick(new MenuHelper.OnMenuIteClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                switch (postion) {
                    case 0:
                        showDeleteNoteDialog();
                        break;

                    case 1:
                        setUmengEvent("6_note_copy-note",map);
                        // Picks the text to copy. For activity items, content_type 3 copies the
                        // content and 2 the description; otherwise resource_type 1 copies the
                        // content and anything else the description. Plain notes copy the content
                        // if it is non-empty, else the description if non-empty, else an empty
                        // string.
                        String text = "";
                        if(mNoteItem instanceof ActivityItem) {
                            ActivityItem activityItem = (ActivityItem) mNoteItem;
                            if(activityItem.getContent_type() == 3) {
                                text = activityItem.getContent();
                            } else if(activityItem.getContent_type() == 2) {
                                text = activityItem.getDescription();
                            } else if(mNoteItem.getResource_type() == 1) {
                                text = mNoteItem.getContent();
                            }else {
                                text = mNoteItem.getDescription();
                            }
                        } else {
                            if(mNoteItem.getContent() != null && !mNoteItem.getContent().equals(""))
                                text = mNoteItem.getContent();
                            else if(mNoteItem.getDescription() != null&&!mNoteItem.getDescription().equals("")) {
                                text = mNoteItem.getDescription();
                            }
                        }
                        UtilMethod.copyText(NoteDetailActivity.this, text);
                        break;
                }
            }
        });
        menuHelper.showMenu(view, this);
    }

    /**
     * Asks for confirmation first; only the positive button starts deleteNote.
     */
    private void showDeleteNoteDialog() {
        HoloDialogFragment alertHoloDialogFragment = HoloDialogFragment.getInstance(0);
        alertHoloDialogFragment.setMessage("是否删除？删除后将无法恢复，冲动是魔鬼！");
        alertHoloDialogFragment.setDialogOnPositiveClick(new HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                deleteNote();
            }
        });
        alertHoloDialogFragment.show(this.getSupportFragmentManager(), "deleteNote");
    }

    private void deleteNote() {
        // Captured in a final local so the callbacks below can use it.
        final NoteItem noteItem = mNoteItem;
        DialogData dialogData = new com.dratevan.dev.ui.dialog.DialogData("DeleteNoteProgress");
        dialogData.setMessage("删除中");
        this.showDialogFragment(3, dialogData);

        // A success and a hasDelete reply both end in onDeleteCallBack, so local data is removed
        // the same way in both cases. A failure only closes the progress dialog after the
        // callback's base handling.
        LoveNoteApiClient.getLoveNoteApiClient().deleteNote(noteItem.getId(), new DeleteCallBack<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                setUmengEvent("6_note_detele-note", map);
                onDeleteCallBack(noteItem);
            }

            @Override
            public void hasDelete(RetrofitError error) {
                onDeleteCallBack(noteItem);
            }

            @Override public void failure(RetrofitError error) {
                super.failure(error);
                cancleDialogFragment();
            }
        });

    }

    /**
     * Closes the progress dialog, then removes the note, its resource and its comments from the
     * local database. After that it sends a memory data event dated by the note's event time.
     */
    private void onDeleteCallBack(NoteItem noteItem) {
        cancleDialogFragment();
        Context context = AppData.getContext();
        DateBaseUtilMethod.deleteNote(noteItem.getId(), context);
        DateBaseUtilMethod.deleteResource(noteItem.getResource_id(), noteItem.getResource_type(), context);
        DateBaseUtilMethod.deleteComments(noteItem.getId(), context);

        Calendar calendar = Calendar.getInstance();
        // The event time is stored in seconds, so it is multiplied here; for example, 1500 becomes
        // 1,500,000 ms.
        calendar.setTimeInMillis(noteItem.getEvent_happen_datetime() * 1000L);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        MemoryDataEvent memoryDataEvent = new MemoryDataEvent();
        memoryDataEvent.setType(3);
        memoryDataEvent.setOperation(2);
        memoryDataEvent.setDate(calendar.getTime());
        MemoryData.getInstance().handleMemoryDataEvent(memoryDataEvent);
        Intent intent = new Intent();
        intent.putExtra("noteId", noteItem.getId());
        // Result 10 carries the deleted note id. superFinish is used so that the overridden
        // finish, and with it appendResultData, cannot replace this result.
        setResult(10, intent);
        superFinish();
    }



    /**
     * Position 0 is the header, so reply i sits at position i + 1; for example, position 3 picks
     * replyItems[2]. Positions past the last reply are ignored.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position == 0 || position > replyItems.size()) {
            return;
        }
        if (mFragment instanceof BlankFragment) {
            ReplyItem replyItem = replyItems.get(position - 1);
            toCommentId = replyItem.getId();
        }
    }

    /**
     * The back press records the result before the platform finishes; since that path also calls
     * finish, appendResultData can run twice, repeating the same writes.
     */
    @Override public void onBackPressed() {
        appendResultData();
        super.onBackPressed();
    }

    @Override public void finish() {
        appendResultData();
        super.finish();
    }

    /**
     * Ends the activity without appendResultData; it is used after the note is deleted.
     */
    public void superFinish() {
        super.finish();
    }

    /**
     * Example: the note came in with 3 comments and the list now holds 4. The local note's comment
     * count becomes 4, and the caller gets RESULT_OK with commentCount 4 and the note id. If
     * nothing changed and no reply was posted, no result is set here.
     */
    private void appendResultData() {
        if (mNoteItem.getComments_count() != replyItems.size() && resultCode  != 10) {
            CommentDateBaseMethod.updateNoteComment(this, replyItems.size(), mNoteItem.getId());
            resultCode = -1;
        }

        if (resultCode == -1) {
            Intent intent = new Intent();
            intent.putExtra("commentCount", replyItems.size());
            intent.putExtra("noteId", mNoteItem.getId());
            setResult(resultCode, intent);
        }
    }

    public int getNoteId() {
        return mNoteItem.getId();
    }


    /**
     * Fetches page 1 of up to 40 comments, ordered by create_timestamp and starting from the
     * newest create timestamp already stored for this note. A stored value of 0 means nothing is
     * stored, and the start is then sent as null.
     */
    public void initData() {
        // Starts from an empty list; the loader later supplies what is stored locally.
        replyItems = new ArrayList<ReplyItem>();
        long timestamp = CommentDateBaseMethod.querMaxCreateimeStamp(this, mNoteItem.getId());
        Long start_create_time = timestamp == 0 ? null : timestamp;

        LoveNoteApiClient.getLoveNoteApiClient().getNoteComment(mNoteItem.getId(), 1, Limit, "create_timestamp", start_create_time, new retrofit.Callback<BaseJsonType<CommentsCallBack>>() {
            @Override public void success(BaseJsonType<CommentsCallBack> commentsCallBackBaseJsonType, Response response) {
                // The response is not shown directly. It is inserted into the local table on a
                // worker thread, and the adapter receives rows from the loader.
                new InsertCommentsThread(commentsCallBackBaseJsonType.getData()).start();
                setRefreshing(false);
                // Marks loading as finished on both outcomes, so the delayed spinner in init is
                // skipped.
                mLoadFinish = true;
            }

            @Override public void failure(RetrofitError error) {
                setRefreshing(false);
                mLoadFinish = true;
            }
        });
    }


    /**
     * Null or empty text only shows a toast; otherwise a progress dialog covers the post.
     * commentId is sent as the comment this reply answers.
     */
    private void makeComment(int commentId, String replyContent) {
        if (replyContent != null && replyContent.length() != 0) {
            DialogData dialogData = new com.dratevan.dev.ui.dialog.DialogData("CommentProgress");
            dialogData.setMessage("发送中...");
            this.showDialogFragment(3, dialogData);

            CommentBody commentBody = new CommentBody();
            commentBody.setContent(replyContent);
            commentBody.setComment_to_comment_id(commentId);

            LoveNoteApiClient.getLoveNoteApiClient().postNoteComment(mNoteItem.getId(), commentBody, new retrofit.Callback<BaseJsonType<CommentsType>>() {
                @Override public void success(BaseJsonType<CommentsType> baseJsonType, Response response) {
                    setUmengEvent("6_note_reply-success", map);
                    cancleDialogFragment();
                    CommentsType commentType = baseJsonType.getData();
                    // The server's copy of the new reply is appended in memory at once, without
                    // waiting for the local table. resultCode -1 makes the caller receive the new
                    // count.
                    replyItems.add(commentType.toReplyItem());
                    replyAdapter.setReplyItems(replyItems);
                    resultCode = -1;
                    // Posted so the scroll runs on the list's message queue after the new row is
                    // handed over; size + 1 counts the header row at index 0.
                    mNoteCommentListView.post(new Runnable() {
                        @Override public void run() {
                            mNoteCommentListView.setSelection(replyItems.size() + 1);
                        }
                    });
                }

                @Override public void failure(RetrofitError error) {
                    cancleDialogFragment();
                    ToastHelper.ShowToast("发送失败");
                }
            });
        } else {
            ToastHelper.ShowToast("请输入评论内容");
        }
    }

    /**
     * Inserts one row per returned comment into the local comments table, off the main thread; a
     * null or empty comment list inserts nothing.
     */
    class InsertCommentsThread extends Thread {
        CommentsCallBack mCommentsCallBack;

        public InsertCommentsThread(CommentsCallBack commentsCallBack) {
            mCommentsCallBack = commentsCallBack;
        }

        @Override
        public void run() {
            ArrayList<CommentsType> commentsTypes = mCommentsCallBack.getComments();
            if (!ListHelper.isNull(commentsTypes)) {
                for (CommentsType commentsType : commentsTypes) {
                    CommentDateBaseMethod.insertComment(AppData.getContext(), commentsType.toContentValue());
                }
            }
        }
    }

    /**
     * Sends the same request as initData, again starting at the newest stored create timestamp. An
     * empty page tells the list there is nothing more to load.
     */
    @Override public void loadMore() {
        long timestamp = CommentDateBaseMethod.querMaxCreateimeStamp(this, mNoteItem.getId());
        Long start_create_time = timestamp == 0 ? null : timestamp;


        LoveNoteApiClient.getLoveNoteApiClient().getNoteComment(mNoteItem.getId(), 1, Limit, "create_timestamp", start_create_time, new retrofit.Callback<BaseJsonType<CommentsCallBack>>() {
            @Override public void success(BaseJsonType<CommentsCallBack> commentsCallBackBaseJsonType, Response response) {
                mNoteCommentListView.setRefreshComplete();
                new InsertCommentsThread(commentsCallBackBaseJsonType.getData()).start();
                if (ListHelper.isNull(commentsCallBackBaseJsonType.getData().getComments())) {
                    mNoteCommentListView.setNoMore();
                }
            }

            @Override public void failure(RetrofitError error) {
                mNoteCommentListView.setRefreshComplete();
            }
        });
    }

    /**
     * The single operation offered on a long-pressed reply; the listener does not check which
     * index was chosen.
     */
    private static String[] mFeedOperation = {"删除评论"};

    /**
     * Only the author of a reply, matched against the signed-in user id, gets the delete option;
     * for anyone else nothing opens. Returning true consumes the long press in every case.
     */
    @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        final int currentUserId = PrefereInfo.getInstance(this).getUserId();
        // position 0 is the note header, not a reply
        if (replyItems != null && replyItems.size() > 0 && position > 0 && position <= replyItems.size()) {
            // position - 1 maps to the reply, as in onItemClick.
            int userId = replyItems.get(position - 1).getOwner_user_id();
            if (currentUserId == userId) {
                // Copied into finals for the nested callbacks. The reply is found again by id
                // later, because the list may have been replaced by the loader in the meantime.
                final int noteId = mNoteItem.getId();
                final int commendId = replyItems.get(position - 1).getId();
                ItemsDialogFragment feedItemsDialogFragment = new ItemsDialogFragment();
                feedItemsDialogFragment.setOperationItems(mFeedOperation);
                feedItemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
                    @Override public void longClick(int position) {
                        HoloDialogFragment alertHoloDialogFragment = HoloDialogFragment.getInstance(0);
                        alertHoloDialogFragment.setMessage("是否删除？删除后将无法恢复，冲动是魔鬼！");
                        alertHoloDialogFragment.setDialogOnPositiveClick(new HoloDialogFragment.DialogOnPositiveClick() {
                            @Override
                            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                                holoAlertDialogFragment.dismiss();
                                LoveNoteApiClient.getLoveNoteApiClient().deleteComment(noteId, commendId, new DeleteCallBack<BaseRequest>() {
                                    @Override
                                    public void success(BaseRequest baseRequest, Response response) {
                                        setUmengEvent("6_note_delete-reply", map);
                                        // Removes the first reply with the deleted id from memory
                                        // and from the local table, then refreshes the adapter. It
                                        // then calls loadMore to fetch again from the stored
                                        // timestamp and shows a toast.
                                        for (int index = 0; index < replyItems.size(); index++) {
                                            MyLog.e(replyItems.get(index).getId() + "------>" + commendId);
                                            if (replyItems.get(index).getId() == commendId) {
                                                replyItems.remove(index);
                                                CommentDateBaseMethod.deleteComment(AppData.getContext(), commendId);
                                                replyAdapter.notifyDataSetChanged();
                                                loadMore();
                                                ToastHelper.ShowToast("删除成功");
                                                break;
                                            }
                                        }
                                    }

                                    @Override
                                    public void hasDelete(RetrofitError error) {
                                        // A reply that is already deleted is handled like a
                                        // successful delete; success uses neither argument.
                                        success(null, null);
                                    }

                                });
                            }
                        });
                        alertHoloDialogFragment.show(NoteDetailActivity.this.getSupportFragmentManager(), "deleteNote");
                    }
                });
                feedItemsDialogFragment.show(NoteDetailActivity.this.getSupportFragmentManager(), "NoteDetailOperation");
            }
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects this note's stored comments with five columns, oldest update first, so the list
        // reads top to bottom in time order.
        int noteId = mNoteItem.getId();
        String[] projection = {"content", "last_update_timestamp", "user_id", "_id", "type"};
        CursorLoader loader = new CursorLoader(this, LoveNoteContentProvider.COMMENTS_CONTENT_URI, projection, "comment_to_note_id= ?", new String[]{noteId + ""}, "last_update_timestamp ASC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves the current list as it is.
        if (data != null) {
            // Replaces the field with a list built from the cursor. Replies added in memory by
            // makeComment are dropped unless the table holds them too.
            final ArrayList<ReplyItem> replyItems = CommentDateBaseMethod.queryCommentCursor(data);
            this.replyItems = replyItems;
            replyAdapter.setReplyItems(replyItems);

            if (mSlidingDown) {
                mSlidingDown = false;
                mNoteCommentListView.post(new Runnable() {
                    @Override public void run() {
                        mNoteCommentListView.setSelection(replyItems.size() + 1);
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * 初始化用户性别
     */
    public void initType() {
        // Rebuilt on each call. Gender 1 stores the male label, and any other value, including 0,
        // stores the female label. The map is sent with the events recorded for copying, replying
        // and deleting.
        map = new HashMap<String, String>();
        if(PrefereInfo.getInstance().getMe().getGender() ==1) {
            map.put("sex", "男");
        } else  {
            map.put("sex", "女");
        }
    }

}
