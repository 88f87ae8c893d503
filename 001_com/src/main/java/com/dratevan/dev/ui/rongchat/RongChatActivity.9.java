package com.dratevan.dev.ui.rongchat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.contextutil.ViewUtils;
import com.dratevan.dev.business.LocationController;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.IndexEvent;
import com.dratevan.dev.event.CheckTypeEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.core.ImageCompressor;
import com.dratevan.dev.net.callback.ILoveYouCheckInStatus;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNSystemMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.common.ImageSpanKt;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.IconImageView;
import com.dratevan.dev.util.Convert2PicUtil;
import com.dratevan.dev.util.LNJumpUtil;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import i.a.b_2;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements
        View.OnClickListener,
        HasUserInjection,
        TwoChoicesDialog.ChoiceListener,
        WhisperCheckDialog.OnConfirmListener,
        FilmLoadingDialog.LoadingResultListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    public static final String EXTRA_FILM_DLNA_URL = "film_dlna_url";
    @Inject
    UserPreferences chatDao;
    @Inject
    AppPreferences profileStore;
    @Inject
    RCHelper rongClient;
    @Inject
    RCSendHelper chatData;
    @Inject
    ChatTarget rongCloudClient;
    int pageIndex = 0;
    boolean loaded = false;
    View rootView;
    HashMap<String, String> trackParams = new HashMap<>();
    @Nullable
    private ILoveYouCheckInStatus checkInStatus = null;
    private ListView chatListView;
    private MessageAdapter messageAdapter;
    private PasteEditText inputEditText;
    private ClipboardManager clipboardManager;
    private BackableActionBar anchorHelper;
    private int filmId;
    private int endIndex;
    private boolean actionLock = false;
    private boolean dialogsShowable = false;
    private boolean checkInHidden = false;
    private boolean checkInEnabled;
    private boolean isLoveYouEnabled = true;
    private boolean challengeEnabled;
    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;
    }

    public void setupTitleBar() {
        //动态加载ActionBar
        anchorHelper = new BackableActionBar(this);
        anchorHelper.setCenterTitleText("悄悄话");
        anchorHelper.setLeftTitle("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While dialogsShowable is true, back and the right button are refused with a
                // toast. Both back listeners carry the same guard, so a change to one must also go
                // to the other.
                if (dialogsShowable) {
                    ToastHelper.show("游戏还在进行中哦！！");
                    return;
                }
                onBackPressed();
            }
        });
        anchorHelper.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogsShowable) {
                    ToastHelper.show("游戏还在进行中哦！！");
                    return;
                }
                onBackPressed();
            }
        });

        IconImageView rightView = new IconImageView(this);
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rightViewParams.setMargins((int) getResources().getDimension(R.dimen.rong_chat_title),
                (int) getResources().getDimension(R.dimen.rong_chat_title),
                (int) getResources().getDimension(R.dimen.rong_chat_title),
                (int) getResources().getDimension(R.dimen.rong_chat_title));
        rightView.setLayoutParams(rightViewParams);
        rightView.setImageResource(R.drawable.common_btn_more);
        anchorHelper.setRightView(rightView, new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                if (dialogsShowable) {
                    ToastHelper.show("游戏还在进行中哦！！");
                    return;
                }

                // 当前是选择模式的话，是发送生成记录
                if (chatAdapter2.isSelectionMode()) {
                    if (actionLock) {
                        shareChatRecords();
                    } else {
                        sendChatRecords();
                    }
                } else {
                    showMoreMenu(anchor);
                }
            }
        });
        anchorHelper.restoreDefaultStyle();
        updateCheckInPopup(currentGuess, checkInStatus);
        refreshChat();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home in selection mode only returns to the message list and consumes the event. Up
        // navigation happens only outside selection mode.
        if (item.getItemId() == android.R.id.home && chatAdapter2.isSelectionMode()) {
            showMessageList();
            trackEvent("4_chat_open_edit_mode");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void sendChatRecords() {
        List<io.rong.imlib.model.Message> selectedMessages = chatAdapter2.getSortedSelectedMessages();

        // An empty selection stops here with a toast, so no empty note is posted.
        if (selectedMessages.size() == 0) {
            ToastHelper.show("请选择需要生成的记录");
            return;
        }
        trackEvent("4_chat_send_chatrecords");
        createNoteFromMessages(selectedMessages);
    }

    private void shareChatRecords() {
        List<io.rong.imlib.model.Message> selectedMessages = chatAdapter2.getSortedSelectedMessages();

        // An empty selection stops here, before the list is refilled or any picture is drawn.
        if (selectedMessages.size() == 0) {
            ToastHelper.show("请选择需要分享的记录");
            return;
        }
        // Fills the list with only the selected messages and stretches it to full height before
        // drawing rootView, so the picture holds every selected message, not just the part that
        // fits on screen.
        messageAdapter.setMessages(selectedMessages);
        fitListViewHeight(chatListView);
        Convert2PicUtil convert2PicUtil = new Convert2PicUtil(this, 2);
        String imageName = convert2PicUtil.convertToPic(rootView);
        b_2.b("selectedMsg %s", messageAdapter.getCount());
        // The string passed to the consumer is used directly as the image content of the share.
        ImageCompressor.Companion.compress(this, imageName, new Consumer<String>() {
            @Override
            public void accept(String qiniuPicUrl) throws Exception {
                ShareContent shareContent = new ShareContent.ImageContent(qiniuPicUrl);
                ShareHelper.share(RongChatActivity.this, ShareFrom.CHAT, shareContent, new ShareHelper.ShareHelperCompanion.ShareListener() {
                    @Override
                    public void onStart(@Nullable Platform param) { }

                    @Override
                    public void onResult(@Nullable Platform param) {
                        // Only a completed share leaves selection mode. Errors and cancels keep
                        // the current selection on screen.
                        showMessageList();
                    }

                    @Override
                    public void onError(@Nullable Platform param, @NotNull String msg) { }

                    @Override
                    public void onCancel(@Nullable Platform param) { }
                });
            }
        });


    }

    /**
     * Sets ListView height dynamically based on the height of the items.
     *
     * @param listView to be resized
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;

        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED with size 0, so each item reports its
            // natural height rather than one clipped to the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Sums the measured item heights, then adds one divider between each pair of items. For
        // example, 3 items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void createNoteFromMessages(List<io.rong.imlib.model.Message> messages) {
        PostNoteType pmodel = new PostNoteType();
        // This value is in seconds, not milliseconds. The create time and the happen time are both
        // set to this same instant.
        long millis = System.currentTimeMillis() / 1000;
        pmodel.setCreate_timestamp(millis);
        pmodel.setNote_type(10);
        pmodel.setEvent_happen_datetime(millis);

        pmodel.setOwner_user_id(getSettingsStore().getUserId());
        pmodel.setResource_type(6);


        JSONArray jsonArray = new JSONArray();
        try {
            for (io.rong.imlib.model.Message message : messages) {
                JSONObject mmessage = new JSONObject();
                // The id is stored as a string, and "to" is always empty.
                mmessage.put("msgid", "" + message.getMessageId());
                mmessage.put("timestamp", MessageAdapter.getMessageTime(message));
                mmessage.put("from", message.getSenderUserId());
                mmessage.put("to", "");
                JSONObject body = new JSONObject();

                // Body type codes: text 1, expression 6, image 2, video 3, audio 5. Content of any
                // other type still goes into the array, with an empty body.
                if (message.getContent() instanceof LNTextMessage) {
                    body.put("type", 1);
                    body.put("msg", ((LNTextMessage) message.getContent()).getContent());
                } else if(message.getContent() instanceof LNExpressionMessage) {
                    LNExpressionMessage expressionMessage = (LNExpressionMessage) message.getContent();
                    body.put("type", 6);
                    body.put("ex_package", expressionMessage.getPackageName());
                    body.put("ex_name", expressionMessage.getName());
                    body.put("ex_desc", expressionMessage.getDesc());
                    body.put("ex_type", expressionMessage.getType());
                    body.put("url", expressionMessage.getUrl());
                } else if (message.getContent() instanceof LNImageMessage) {
                    LNImageMessage imageMessage = (LNImageMessage) message.getContent();
                    body.put("type", 2);
                    body.put("width", imageMessage.getWidth());
                    body.put("height", imageMessage.getHeight() );
                    body.put("url", imageMessage.getUrl());
                } else if (message.getContent() instanceof LNVideoMessage) {
                    LNVideoMessage videoMessage = (LNVideoMessage) message.getContent();
                    body.put("type", 3);
                    // Video entries always carry width and height 0.
                    body.put("width", 0);
                    body.put("height", 0);
                    body.put("length", videoMessage.getLength());
                    body.put("url", videoMessage.getUrl());
                } else if (message.getContent() instanceof LNAudioMessage) {
                    LNAudioMessage lnAudioMessage = (LNAudioMessage) message.getContent();
                    body.put("type", 5);
                    body.put("length", lnAudioMessage.getLength());
                    body.put("url", lnAudioMessage.getUrl());
                }
                mmessage.put("body", body);
                jsonArray.put(mmessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pmodel.setContent(jsonArray.toString());
        // 显示记录生成中的进度对话框
        final MaterialDialog loadingDialog = ContextExtensionsKt.showProgress(this,"记录生成中...");

        // The progress dialog is dismissed on both completion and error. Success also opens the
        // note list and finishes this activity, so nothing after that should touch its views.
        LengthyOperationService.postNote(this, pmodel, new PostNoteReceiver() {
                    @Override
                    public void onPostStart(@NotNull PostNoteType postModel) {

                    }

                    @Override
                    public void onPostProgress(int progress) {
                    }

                    @Override
                    public void onPostComplete(@NotNull PostNoteType postModel) {
                        trackEvent("6_chat_success_create-note", trackParams);

                        loadingDialog.dismiss();
                        showMessageList();
                        ToastHelper.show("记录生成成功");
                        PageNavigator.openNoteList(RongChatActivity.this);
                        finish();
                    }

                    @Override
                    public void onPostError(@NotNull PostNoteType postModel,
                                            @NotNull Throwable error) {
                        loadingDialog.dismiss();
                        ToastHelper.show("记录生成失败");
                    }
                }

        );

    }

    public boolean ensureLoggedIn() {
        // Returns false and shows the phone-binding dialog when no account is set. Callers must
        // stop on false.
        boolean isLoggedIn = chatDao.hasAccountSet();
        if (!isLoggedIn) {
            ThirdAccountBinder.showBindPhoneDialog(this, 1);
            return false;
        }

        return true;
    }

    public void requestLocation(Consumer<AMapLocation> consumer) {
        // The dispatcher checks fine location permission before any locating starts.
        RongChatActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this, consumer);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void startLocating(Consumer<AMapLocation> consumer) {
        LocationController locationController = new LocationController(this, getSettingsStore().getPreferences());
        locationController.startLocation(rsp -> acceptLocation(consumer, rsp));
    }

    /**
     * Exceptions thrown by the consumer are swallowed here, so they never reach the location
     * controller.
     */
    private static void acceptLocation(Consumer consumer, AMapLocation rsp) {
        try {
            consumer.accept(rsp);
        } catch (Exception e) {

        }
    }

    private String currentGuess;
    private ImageView backIcon;
    private ImageView cameraIcon;
    private TextView chatTitle;
    private TextView chatSubtitle;
    private View bottomBar;
    private MessageAdapter chatAdapter2;
    private ConstraintLayout filmContainer;
    private TextView filmStatusText;
    private ImageView filmCoverIcon;
    private TextView filmInfoText;
    private boolean filmPaused;


    private void setTitle(@NotNull String text ) {
        // The latest title is kept so later popup updates redraw the same text.
        currentGuess = text;
        if (filmStatusText != null) {
            filmStatusText.setText(text);
        }
        updateCheckInPopup(text, checkInStatus);
    }

    private void checkInIfNeeded() {
        // When the partner has already said it, the chat is refreshed only if the returned value
        // is 0. In every other case it is always refreshed.
        if (checkInStatus != null
                && checkInStatus.otherSaid(getSettingsStore().getOtherGender())) {
            if (org.e.a.i_2.a().b() == 0) {
                refreshChat();
            }
        } else {
            refreshChat();
        }
    }


    private boolean canShowCheckIn() {
        // Either the love-you switch or the stored preference is enough to allow the check-in
        // decoration.
        return isLoveYouEnabled || chatDao.getShouldShowCheckInStatusInChat2();
    }

    private void saveCheckInFlag(boolean clicked) {

        chatDao.setShouldShowCheckInStatusInChat(clicked);
    }

    private void refreshChat() {
        checkChallengeEntrance();
    }




    private void setCheckInStatus(@Nullable ILoveYouCheckInStatus status) {
        this.checkInStatus = status;
        updateCheckInPopup(currentGuess, status);
    }
    private String[] REQUIRED_PERMISSIONS
            = new String[]{Manifest.permission.READ_PHONE_STATE};

    private int permissionRequestCode = 8;

    private void updateCheckInPopup(String text, @Nullable
            ILoveYouCheckInStatus status) {
        View checkInIcon = findViewById(R.id.checkin_popup_icon);
        ImageView iconImageView = findViewById(R.id.checkin_popup_icon_iv);

        // With love-you enabled, the icon shows the challenge entry only while the challenge is
        // on. It is hidden once the current user's side has said it: status ALL; gender 1 with a
        // MALE status; gender 2 with a FEMALE status. With love-you disabled, the plain check-in
        // icon always shows.
        if (isLoveYouEnabled) {
            if (challengeEnabled) {
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(R.drawable.checkin_challenge_popup_icon);
                iconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LNJumpUtil.jump(RongChatActivity.this, "lianaiji://open.dailyChallenge");
                    }
                });

                int meGender = getSettingsStore().getUserInfo2().getGender();
                // 都说了我爱你，隐藏
                if (status == ILoveYouCheckInStatus.ALL
                        || ((status == ILoveYouCheckInStatus.MALE
                        || status == ILoveYouCheckInStatus.MALE_FEMALE_ONLY_SAID_LOVE)

                        && meGender == 1)
                        || ((status == ILoveYouCheckInStatus.FEMALE
                        || status == ILoveYouCheckInStatus.FEMALE_MALE_ONLY_SAID_LOVE)

                        &&  meGender == 2)) {
                    iconImageView.setVisibility(View.GONE);
                }
            } else {
                iconImageView.setVisibility(View.GONE);
            }
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(R.drawable.checkin_popup_icon);
        }

        // The decorated title is built only when a status is known, no game dialog is open,
        // selection mode is off, and the title still equals the text setupTitleBar sets. The
        // action bar must also exist. In all other cases the code below hides the icon and shows
        // plain text.
        if (canShowCheckIn()
                && status != null
                && !dialogsShowable
                && !chatAdapter2.isSelectionMode()
                && text.equalsIgnoreCase("悄悄话")
                && anchorHelper != null) {
            int res = status.getDrawableRes();
            if (filmCoverIcon != null) {
                filmCoverIcon.setImageResource(res);
            }
            Drawable drawable = ContextExtensionsKt.getDrawableCompat(this, res);
            if (drawable != null) {
                // checkInIcon shows for any status except ALL.
                ViewUtils.setVisible(checkInIcon, status != ILoveYouCheckInStatus.ALL);
                // 20 goes through toPx, and the result is the size of the image added to the
                // title.
                int length = 20;
                int px = ContextExtensionsKt.toPx(this, length);
                // The trailing space keeps the image, which is placed at str.length(), apart from
                // the title text.
                Spannable str = new SpannableString(text + " ");
                // The image is added when love-you is disabled, or when it is enabled with the
                // challenge on. Otherwise the title stays plain text plus the space.
                str = isLoveYouEnabled
                    ? (
                        challengeEnabled
                        ? ImageSpanKt.addImage(str, drawable, str.length(), px, 1)
                        : str
                    )
                    : ImageSpanKt.addImage(str, drawable, str.length(), px, 1);
                anchorHelper.setCenterTitle(str, view -> onChallengeIconClick(view));
                // Returning here skips the reset below, so the decorated title and icon stay in
                // place.
                return;
            }
        }
        ViewUtils.gone(checkInIcon);
        if (anchorHelper != null) {
            anchorHelper.setCenterTitleText(text);
        }
    }

    private void onChallengeIconClick(View view) {
        // The title click mirrors the icon rules: the challenge page only while love-you and the
        // challenge are both on, and the bank index when love-you is off.
        if (isLoveYouEnabled) {
            if (challengeEnabled) {
                LNJumpUtil.jump(RongChatActivity.this, "lianaiji://open.dailyChallenge");
            }
        } else {
            PageNavigator.openBankIndex(this);
        }
    }

    private void setActionBarVisible(boolean visible) {
        if (visible) {
            updateCheckInPopup(currentGuess, checkInStatus);
            getSupportActionBar().show();
        } else {
            // Passing a null status while the bar is hidden keeps the decorated title from being
            // built.
            updateCheckInPopup(currentGuess, null);
            getSupportActionBar().hide();
        }
    }

    private boolean hasMeSaid() {
        // A hidden check-in, or an unknown status, always counts as not said.
        if (!checkInHidden && checkInStatus != null) {
            return checkInStatus.meSaid(chatDao.getUserGender());
        }
        return false;
    }


    @permissions.dispatcher.e_2(a = Manifest.permission.READ_PHONE_STATE)
    public void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(RongChatActivity.this, REQUIRED_PERMISSIONS,
                permissionRequestCode);
    }


    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void showRationale(final PermissionRequest request) {
        AlertDialog dialog = new AlertDialog.Builder(RongChatActivity.this)
                .setMessage("完成我爱你打卡，需要开启（手机识别码/电话）权限")
                .setPositiveButton("确定", (dialog1, which) -> proceedRationale(request, dialog1, which)).create();
        dialog.show();
    }

    private static void proceedRationale(PermissionRequest request, DialogInterface dialog, int which) {
        request.a();
    }

    @permissions.dispatcher.d_2(a = Manifest.permission.READ_PHONE_STATE)
    void showPermissionDenied() {
        AlertDialog dialog = new AlertDialog.Builder(RongChatActivity.this)
                .setMessage("完成我爱你打卡，需要开启（手机识别码/电话）权限")
                .setPositiveButton("设置", (dialog1, which) -> openAppSettings(dialog1, which)).create();

        dialog.show();
    }

    @SuppressLint({"CheckReturnValue", "CheckResult"})
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateGranted() {
        // A check-in is started only when the local flag says the user has not said it yet and the
        // challenge is on.
        if (hasMeSaid()) {
            // 本地已经记录了自己说过我爱你的flag，不再发送
            return;
        }
        if (challengeEnabled) {
            startCheckIn();
        }
    }


    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens the packages details in Settings so the user can
        // grant the required permissions to the app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI opens this app's own details page in system settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void showMessage(String text) {
        ToastHelper.showCheckInFailed(RongChatActivity.this, text);
    }

    private void sendSystemMessage(@NonNull String text) {
        LNSystemMessage lnSystemMessage = new LNSystemMessage(text);
        LNMessage lnMessage
                = LNMessage.obtain(rongCloudClient.getTargetId(), rongCloudClient.getConversationType(), lnSystemMessage);
        // The system message is stored locally as already sent, with send and receive times both
        // set to now and this user as sender.
        lnMessage.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENT);
        lnMessage.setSentTime(System.currentTimeMillis());
        lnMessage.setReceivedTime(System.currentTimeMillis());
        lnMessage.setSenderUserId(String.valueOf(chatDao.getUserId()));
        lnMessage.setObjectName("LN:SysNtf");//通知
        // The hash is taken before saving so the stored row can be read back. The adapter gets the
        // database copy, which has its stored message id, rather than the in-memory object.
        final String uID = lnMessage.getHashValue();
        rongClient.saveMessage(LNMessage.Companion.convertToMessageType(lnMessage));
        LNMessage fromDbMessage = RongMessageHelper.toLNMessage(rongClient.findMessageByHashId(uID));
        handleSystemMessage(lnSystemMessage, fromDbMessage.getSenderUserId());
        chatAdapter2.addMessage(fromDbMessage);
    }


    public void handleMessageAction(int action, int position) {
        switch (action) {
            case 1: {
                io.rong.imlib.model.Message RCMessage
                        = chatAdapter2.getMessage(position);
                // Action 1 only works on text messages. Any other content fails this cast with
                // ClassCastException.
                clipboardManager.setText((((LNTextMessage) RCMessage.getContent())
                        .getContent()));

            }
            break;
            case 2: {
                io.rong.imlib.model.Message RCMessage
                        = chatAdapter2.getMessage(position);
                // The message is deleted from the store first, then from the adapter by position.
                // The position must still point at the same message.
                getRongClient().deleteMessageById(RCMessage.getMessageId());
                chatAdapter2.removeMessage(position);
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHXLoginEvent(IndexEvent event) {
        // Index 1 is connecting, 2 the chat label, 3 not connected. Any other index keeps the
        // previous title but still reapplies it through setTitle.
        int index = event.getIndex();
        if (index == 1) {
            currentGuess = ("连接中...");
        } else if (index == 2) {
            currentGuess = (getResources().getString(R.string.label_chat));
        } else if (index == 3) {
            currentGuess = ("未连接");
        }
        setTitle(currentGuess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTypeEvent(CheckTypeEvent event) {
        try {
            // For "boy" and "girl", the partner's flag chooses the variant. For "all" the status
            // is ALL. Any other type with neither flag set stays NONE. Exceptions are swallowed,
            // so a failing event leaves the status unchanged.
            ILoveYouCheckInStatus status = ILoveYouCheckInStatus.NONE;
            String type = event.getType();
            if ("boy".equals(type)) {
                status = event.isFemaleSaidLove() ? ILoveYouCheckInStatus.MALE_FEMALE_ONLY_SAID_LOVE : ILoveYouCheckInStatus.MALE;
            } else if ("girl".equals(type)) {
                status = event.isMaleSaidLove() ? ILoveYouCheckInStatus.FEMALE_MALE_ONLY_SAID_LOVE : ILoveYouCheckInStatus.FEMALE;
            } else if ("all".equals(type)) {
                status = ILoveYouCheckInStatus.ALL;
            } else {
                if (event.isMaleSaidLove()) {
                    status = ILoveYouCheckInStatus.MALE_ONLY_SAID_LOVE;
                } else if (event.isFemaleSaidLove()) {
                    status = ILoveYouCheckInStatus.FEMALE_ONLY_SAID_LOVE;
                }
            }
            setCheckInStatus(status);
        } catch (Exception e) {

        }
    }

}
