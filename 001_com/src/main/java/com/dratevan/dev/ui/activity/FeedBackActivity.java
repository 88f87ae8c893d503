/*
 * Runs a feedback chat screen. It lists the user's messages and the developer replies from the
 * feedback SDK's conversation, with a fixed greeting row first, and sends new text or picked
 * images back. Typed text and images chosen in MultiChooserImageActivity decide whether the send
 * button is active, and both InputWatcher and onResume apply that rule. Sending text goes through
 * submitMessage, which adds a reply, attaches contact and network remarks to the user info, and
 * calls sync; the sync listener then refreshes the adapter. Images are first uploaded by
 * FileUploadIon, then each uploaded name is sent as a message whose address the adapter later
 * recognizes and shows as a picture. The area below the input holds either a blank fragment or the
 * image panel, and showFragment swaps between them.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.FeedBackNotifyEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.fragment.NewNoteImageLayout;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Clicks from the contact header, the more button and the send button all arrive in this
 * activity's onClick, since each is registered with this as its listener.
 */
public class FeedBackActivity extends BaseSwipActivity implements HasInjection {
    /** Set by the app graph's injector (FeedBackActivityMembersInjector). */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    /**
     * Request code for the image chooser; onActivityResult only acts on results carrying this
     * code.
     */
    public final static int MultiChooserImageCode = 1;


    private FeedbackAgent mFeedbackAgent;
    private Conversation mConversation;
    private ImageView mBtnMore;
    private TextView replyButton;
    private EditText replyContentText;
    /**
     * Reads the conversation's reply list directly, so it must exist before the first sync call in
     * initView.
     */
    private FeedBackAdapter maAdapter;
    private NewNoteImageLayout newNoteImageLayout;
    /**
     * Seconds since the epoch, taken once in onCreate and passed to every NewNoteImageLayout this
     * screen creates.
     */
    private long feedBackid;
    /**
     * The fragment currently placed in feedback_layout; the input's touch listener checks it to
     * decide whether to swap back to a blank one.
     */
    private Fragment mFragment;
    private BackableActionBar backableActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The event is posted before the views are built, so subscribers receive it as soon as the
        // screen is created.
        EventBus.getDefault().post(new FeedBackNotifyEvent(false));
        initView();

        feedBackid = System.currentTimeMillis() / 1000;

        // Starts with an empty panel under the input; the image panel replaces it only once images
        // are picked or reopened.
        mFragment = new BlankFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedback_layout, mFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("意见反馈");
        backableActionBar.render();
        // Returning false keeps the system options menu from showing; the title comes from the
        // custom BackableActionBar instead.
        return false;
    }

    private void initView() {
        mFeedbackAgent = new FeedbackAgent(this);
        mConversation = mFeedbackAgent.getDefaultConversation();

        ListView listView = (ListView) findViewById(R.id.feedback_listview);
        maAdapter = new FeedBackAdapter(this);
        listView.setAdapter(maAdapter);

        replyButton = (TextView) findViewById(R.id.feedback_submit);
        replyButton.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        // No click listener at start, so the send button does nothing until InputWatcher or
        // onResume finds text or selected images.
        replyButton.setOnClickListener(null);

        View contactView = findViewById(R.id.feedback_contact_head);
        contactView.setOnClickListener(this);
        // sync runs after the adapter is attached because its listener calls
        // maAdapter.notifyDataSetChanged.
        sync();

        mBtnMore = (ImageView) findViewById(R.id.feedback_btn_more);
        mBtnMore.setOnClickListener(this);

        replyContentText = (EditText) findViewById(R.id.feedback_content);
        replyContentText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch of the input, any non-blank panel such as the image panel is
                // replaced by a blank fragment, freeing the space for the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (!(mFragment instanceof BlankFragment)) {
                        showFragment(new BlankFragment());
                    }

                }
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // places the cursor as usual.
                return false;
            }
        });

        replyContentText.addTextChangedListener(new InputWatcher());
    }

    public class InputWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The button is disabled only when the text is empty and no images are selected; for
            // example, clearing all text while two images are selected keeps it enabled.
            if (s.toString().length() == 0
                    && (newNoteImageLayout == null || ListHelper.isNull(newNoteImageLayout
                    .getSelectImages()))) {
                replyButton.setOnClickListener(null);
                replyButton.setBackgroundResource(R.drawable.sl_send_bg_null);
                replyButton.setTextColor(getResources().getColor(
                        R.color.register_tv));
            } else {
                TypedValue attr = new TypedValue();
                // The enabled background comes from a theme attribute, so it follows the current
                // theme, while the disabled state uses a fixed drawable.
                getTheme().resolveAttribute(R.attr.sl_send_bg, attr, true);
                replyButton.setOnClickListener(FeedBackActivity.this);
                replyButton.setBackgroundResource(attr.resourceId);
                replyButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void showFragment(Fragment fragmentLayout) {
        // Hides the keyboard first so it does not cover the panel being shown.
        this.hideKeyBord();
        mFragment = fragmentLayout;

        // commitAllowingStateLoss lets this run from onActivityResult or async callbacks that may
        // arrive after the state was saved, where commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.feedback_layout, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_contact_head:
                Intent intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback_btn_more:

                //存放已经选择的图片的时候 不调用系统相册
                if (newNoteImageLayout != null && newNoteImageLayout.getSelectImages() != null && newNoteImageLayout.getSelectImages().size() != 0) {

                    if (newNoteImageLayout == null) {
                        newNoteImageLayout = NewNoteImageLayout.newInstance(feedBackid);
                    }
                    mFragment = newNoteImageLayout;
                    showFragment(mFragment);

                } else {
                    setUmengEvent("4_note_create_click_image");
                    Intent multiChooser = new Intent(this, MultiChooserImageActivity.class);
                    startActivityForResult(multiChooser, MultiChooserImageCode);
                }
                break;
            case R.id.feedback_submit:

                // With selected images, the upload path also sends the typed text once the upload
                // succeeds; without images only the text is sent.
                if (newNoteImageLayout != null
                        && newNoteImageLayout.getSelectImages() != null
                        && newNoteImageLayout.getSelectImages().size() > 0) {

                    makeMultiImagePublish();
                } else {
                    submitMessage(replyContentText.getText().toString());
                }

                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Cancelled chooser results are ignored and leave the current panel as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MultiChooserImageCode:

                    if (newNoteImageLayout == null) {
                        newNoteImageLayout = NewNoteImageLayout.newInstance(feedBackid);
                    }

                    mFragment = newNoteImageLayout;
                    showFragment(mFragment);

                    // The panel is shown before it receives the chooser data, so the result goes
                    // to the same instance that is now displayed.
                    newNoteImageLayout.activityCallback(data);

                    break;
                default:
                    break;
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes, the send button is set again, based on the typed text and
        // the selected images.
        if (replyContentText.getText().length() > 0 || (newNoteImageLayout != null
                && !ListHelper.isNull(newNoteImageLayout.getSelectImages()))) {
            TypedValue attr = new TypedValue();
            getTheme().resolveAttribute(R.attr.sl_send_bg, attr, true);
            replyButton.setOnClickListener(this);
            replyButton.setBackgroundResource(attr.resourceId);
            replyButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            replyButton.setOnClickListener(null);
            replyButton.setBackgroundResource(R.drawable.sl_send_bg_null);
            replyButton.setTextColor(getResources()
                    .getColor(R.color.register_tv));
        }

    }

    private void submitMessage(String message) {
        // Null or empty messages are dropped without any change to the screen.
        if (message != null && !message.equals("")) {
            // Clearing the input fires InputWatcher, which disables the button unless images are
            // still selected.
            replyContentText.getEditableText().clear();
            mConversation.addUserReply(message);
            UserInfo mUserInfo;
            mUserInfo = mFeedbackAgent.getUserInfo();
            if (mUserInfo == null) {
                mUserInfo = new UserInfo();
            }

            Map<String, String> contact = mUserInfo.getRemark();
            // For a logged-in user whose remark has no email, a new map with email and gender
            // replaces the stored remark, so no other keys from the old remark are carried over.
            if (PrefereInfo.getInstance().isLogin()) {
                //已登录且备注中还没有邮箱时，补充用户信息
                if (contact == null || contact.get("email") == null) {
                    contact = new HashMap<String, String>();
                    contact.put("email", PrefereInfo.getInstance(this).getMe().getEmail());
                    contact.put("gender", PrefereInfo.getInstance(this).getMe().getGender()+"");
                }

            }
            // Logged-out users keep their existing remark; a map is created only when none exists,
            // so that the network key can be added.
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            String netWork;
            // Wi-Fi is checked first, so a device on Wi-Fi is reported as wifi even when a mobile
            // network is also up; with neither, the value is noknow.
            if (UtilMethod.checkWifi(this)) {
                netWork = "wifi";
            } else if (UtilMethod.chenckNetworkState(this)) {
                netWork = "cellular";
            } else {
                netWork = "noknow";
            }
            contact.put("netWork", netWork);
            mUserInfo.setRemark(contact);
            mFeedbackAgent.setUserInfo(mUserInfo);
            // sync sends the new reply together with the updated user info; the list redraws in
            // the listener once the reply is sent.
            sync();

            // After sending, the panel is reset to blank and the button is disabled, whatever
            // InputWatcher set when the text was cleared.
            showFragment(new BlankFragment());
            replyButton.setOnClickListener(null);
            replyButton.setBackgroundResource(R.drawable.sl_send_bg_null);
            replyButton.setTextColor(getResources().getColor(
                    R.color.register_tv));
        }

    }

    void sync() {
        // Only sent replies trigger a redraw; the list is not refreshed from here when developer
        // replies arrive.
        Conversation.SyncListener mSyncListener = new Conversation.SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
                maAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReceiveDevReply(List<DevReply> replyList) {
            }

        };
        mConversation.sync(mSyncListener);
    }

    class FeedBackAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater mInflater;
        /**
         * Images load with a placeholder and are cached in memory and on disk, so scrolling back
         * to a row does not fetch its picture again.
         */
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_pic_loading_image)
                .cacheInMemory(true).cacheOnDisk(true).build();

        public FeedBackAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        class ViewHolder {
            TextView replyContent;
            ImageView replyImg;
            TextView replyData;
        }

        @Override
        public int getCount() {
            // One extra row is added for the greeting; for example three replies give four rows,
            // and a null list still gives one.
            List<Reply> replyList = mConversation.getReplyList();
            if (replyList == null) {
                return 1;
            }
            return replyList.size() + 1;
        }

        @Override
        public Object getItem(int position) {

            List<Reply> replyList = mConversation.getReplyList();
            if (replyList == null)
                return null;

            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and their child views kept in a ViewHolder tag, so
                // recycled rows skip findViewById.
                convertView = mInflater.inflate(R.layout.feedback_item, null);
                holder = new ViewHolder();
                holder.replyData = (TextView) convertView
                        .findViewById(R.id.feedback_item_data);
                holder.replyContent = (TextView) convertView
                        .findViewById(R.id.feedback_item_content);
                holder.replyImg = (ImageView) convertView.findViewById(R.id.feedback_item_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //首先设置对齐模式
            if (position == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.replyContent.setBackgroundResource(R.drawable.settings_pic_feedback_textbox_left);
                holder.replyContent.setLayoutParams(lp);
                holder.replyContent
                        .setText("您好，我是恋爱记产品客服。欢迎您对我们的产品提出意见反馈和使用感受。您也可以点击左下角的图片发送应用截图给我们反馈。");

                holder.replyImg.setVisibility(View.GONE);
                holder.replyContent.setVisibility(View.VISIBLE);
                holder.replyData.setText("");
            } else {
                // Rows after the greeting are shifted by one, so row 1 shows reply 0 and row 4
                // shows reply 3.
                Reply reply = mConversation.getReplyList().get(position - 1);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Developer replies sit on the left and the user's own on the right, each with the
                // matching bubble background for both text and image.
                if (reply instanceof DevReply) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    holder.replyContent.setBackgroundResource(R.drawable.settings_pic_feedback_textbox_left);
                    holder.replyImg.setBackgroundResource(R.drawable.settings_pic_feedback_textbox_left);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.replyContent.setBackgroundResource(R.drawable.settings_pic_feedback_textbox_right);
                    holder.replyImg.setBackgroundResource(R.drawable.settings_pic_feedback_textbox_right);
                }
                holder.replyData.setText(GlobalInfo.longformat.format(reply
                        .getDatetime()));
                holder.replyContent.setLayoutParams(lp);
                holder.replyImg.setLayoutParams(lp);

                // A reply whose content contains the image host is one built by getPicUri during
                // makeMultiImagePublish, so it is drawn as a picture rather than as text.
                if (reply.getContent().contains("feedback.app.example")) {
                    holder.replyContent.setVisibility(View.GONE);
                    holder.replyImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(getDownloadPicUri(reply.getContent()), holder.replyImg, options);

                } else {

                    holder.replyImg.setVisibility(View.GONE);
                    holder.replyContent.setVisibility(View.VISIBLE);
                    holder.replyContent.setText(reply.getContent());
                }
            }
            return convertView;
        }

    }

    public void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so replyContentText must already be set by initView.
        imm.hideSoftInputFromWindow(replyContentText.getWindowToken(), 0);
    }

    public void showkeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than forces the keyboard, so calling it while the keyboard is open hides
        // it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    @Override
    public void finish() {
        super.finish();
        // The event is recorded after the activity has already been asked to finish.
        setUmengEvent("4_comments_click_back");
    }


    private String getPicUri(String name) {
        // The returned address contains the host that FeedBackAdapter.getView checks, which is how
        // uploaded images are recognized later.
        return "http://feedback.app.example/" + name;
    }

    private String getDownloadPicUri(String url) {
        GlobalInfo.getInstance(this);

        // GlobalInfo.getInstance is called before the static PxtoDp is read; the width is 100
        // times that factor, truncated by the cast, so a factor of 2.0 gives 200 and
        // "?imageView/2/w/200" is appended, while 1.333 gives 133.
        int px = (int) (100 * GlobalInfo.PxtoDp);
        return url + "?imageView/2/w/" + px;
    }

    private void makeMultiImagePublish() {


        DialogData loadingDialogData = new DialogData("UploadMultiImage");
        loadingDialogData.setMessage("发送中...");
        loadingDialogData.setCancleble(false);
        // The dialog cannot be cancelled, so the user waits until taskOk or taskError closes it.
        showDialogFragment(3, loadingDialogData);

        List<String> pathlist = new ArrayList<String>();

        // The selected images are handed to DataUtil before the upload starts; only their
        // temporary file names go to the uploader.
        DataUtil.setMultiImage(newNoteImageLayout.getSelectImages());

        for (int i = 0; i < newNoteImageLayout.getSelectImages().size(); i++) {

            // Paths follow the order of the selected images.
            pathlist.add(newNoteImageLayout.getSelectImages().get(i).getTmpFileName());
        }

        FileUploadIon fileUploadTask = new FileUploadIon(this);
        BaseTaskListener multiImageTaskListener = new BaseTaskListener() {

            @Override
            public void taskOk(Object result) {

                @SuppressWarnings("unchecked")
                List<FileUploadMode> modes = (List<FileUploadMode>) result;

                String content = replyContentText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The text goes first, then one message per uploaded file in the order of the
                    // result list; the first call clears the input, but the image messages are
                    // never empty, so they still pass submitMessage's check.
                    submitMessage(content);
                }
                for (int i = 0; i < modes.size(); i++) {
                    FileUploadMode fileUploadMode = modes.get(i);
                    submitMessage(getPicUri(fileUploadMode.getName()));
                }
                cancleDialogFragment();

                if (newNoteImageLayout != null && newNoteImageLayout.getSelectImages() != null) {
                    // The selection is cleared only after all messages have been sent and the
                    // dialog closed.
                    newNoteImageLayout.setSelectImages(null);
                }
            }

            @Override
            public void taskError(int errorcode) {
                // On failure only the dialog is closed; the typed text and selected images stay,
                // so pressing send again retries the whole upload.
                cancleDialogFragment();
            }
        };
        fileUploadTask.setBaseTaskListener(multiImageTaskListener);
        fileUploadTask.setUploadMode(3);
        fileUploadTask.multipleFilesUpload(pathlist);

    }


}
