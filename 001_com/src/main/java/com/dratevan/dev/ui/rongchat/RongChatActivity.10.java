package com.dratevan.dev.ui.rongchat;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.ChatRefreshEvent;
import com.dratevan.dev.event.DatingEvent;
import com.dratevan.dev.event.EnabledEvent;
import com.dratevan.dev.event.FacePackageDownloadedEvent;
import com.dratevan.dev.event.GuessEvent;
import com.dratevan.dev.event.ImMessageEvent;
import com.dratevan.dev.event.MessageEvent;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.event.TypingEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.persistence.model.ImExt;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.RongCloudClient;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.common.DialogUtils;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.MoreActionsFragment;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.film.widget.FilmVideo;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.KeyBoardListenerRelativeLayout;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;
import com.dratevan.dev.ui.video.VideoPreviewResults;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection, TwoChoicesDialog.ChoiceListener,
        WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.LoadingResultListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    public static final int LAYOUT_TYPE_TWO = 2;
    public static final long DEFAULT_DELAY = 3000L;
    CountDownTimer gameCountDownTimer;
    private MessageAdapter chatAdapter2;
    private ListView chatListView2;
    private ClipboardManager clipboardManager;
    private BackableActionBar anchorHelper;
    private boolean sendingEnabled;
    private boolean loadingMore;
    private int messageCount;
    private Gson gson;
    private PasteEditText inputEditText;
    private View inputBar;
    private ImageView cameraIcon;
    private RelativeLayout headerLayout;
    private RelativeLayout guessPanel;
    private ImageView eraserIcon;
    private ImageView gameIconView;
    private ImageView chatBackgroundView;
    private RelativeLayout emoticonPanel;
    private FrameLayout optionContainer;
    private RelativeLayout bottomBar2;
    private Fragment currentFragment;
    private FacePanelFragment guessFragment;
    private FilmVideo filmVideo;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private KeyBoardListenerRelativeLayout keyboardLayout;
    private RelativeLayout gameLayout;
    private MyPaintView paintView;
    private ImageButton paintUndoButton;
    private ImageButton paintEraseButton;
    private ImageButton paintClearButton;
    private int currentColor;
    View rootView;
    public FrameLayout gameContainer;
    @Inject
    RongCloudClient rongCloudClient;
    HashMap<String, String> trackParams = new HashMap<>();

    private Timer refreshTimer;
    private boolean showHeader = true;
    private boolean emoticonToggle = true;
    private boolean moreToggle = true;

    private class AvatarHolder {
        RoundedImageView avatar;
        RelativeLayout container;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatingEvent(DatingEvent event) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // the dialog has to be built and shown on the main thread
                runOnUiThread(() -> new MaterialDialog.Builder(RongChatActivity.this)
                        .a((CharSequence) "你们已成功达成第一次约会邀请，所有的约会均可在【恋爱记录-约会】页面查看")
                        .c("确定").e("去看看").b((dialog, which) -> openDatingHistory(dialog, which)).i());
            }

            private void openDatingHistory(MaterialDialog dialog, DialogAction which) {
                Intent intent = new Intent(RongChatActivity.this, DatingHistoryActivity.class);
                RongChatActivity.this.startActivity(intent);
            }
        };
        // A fresh Timer per event runs the task once, 1500 ms later, on its own background thread.
        new Timer().schedule(task, 1500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceEvent(FacePackageDownloadedEvent event) {
        // Only the panel object is replaced here. It is not put into the layout until a later
        // replaceFragment call.
        guessFragment = new FacePanelFragment();
        guessFragment.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sending requires a login. The adapter item must be an ImExt.
                if (!ensureLoggedIn()) return;

                ImExt imExt = (ImExt) adapterView.getAdapter().getItem(i);
                sendExpressionMessage(imExt);
            }
        });

        guessFragment.setEditText(inputEditText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPageEvent(EnabledEvent event){
        // Both preferences are reset to 0. The header may not be bound yet, hence the null check.
        PrefereInfo.showInvite.setValue(0);
        PrefereInfo.firstLogin.setValue(0);
        if (headerLayout!=null){
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypingEvent(TypingEvent typingEvent) {
        i.a.b_2.b("接收状态--->%s", typingEvent.getState());
         if (anchorHelper!=null){
             final String state=typingEvent.getState();
             // A state other than "text" or "audio" leaves the title as it is but still schedules
             // the reset.
             if (("text").equals(state)){
                 setTitle("对方在输入...");
             }else if (("audio").equals(state)){
                 setTitle("对方在讲话...");
             }
             // Every typing event schedules its own reset 4000 ms later. Earlier resets are not
             // cancelled, so the title can revert 4 s after the first event even while new events
             // keep coming. This needs refreshTimer to exist whenever anchorHelper does.
             refreshTimer.schedule(new TimerTask() {
                 @Override
                 public void run() {
                     // The timer thread only posts what == 1. The title change itself happens in
                     // messageHandler on the thread that created it.
                     messageHandler.sendEmptyMessage(1);
                 }
             },4000);
         }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongMsgEvent(MessageEvent messageEvent) {
        final LNMessage message = messageEvent.getMessage();
        // A message with null content refreshes the whole list instead of appending one entry.
        if (message.getContent()!=null){
            // Only messages whose chat target equals this client are shown. All others are
            // ignored.
            if (message.getChatTarget().equals(rongCloudClient)) {
                onMessageReceived(message.getContent(),message.getSenderUserId());
                chatAdapter2.addMessage(message);
                chatAdapter2.notifyDataSetChanged();
                chatListView2.setSelection(chatListView2.getCount() - 1);
                // A text containing "我爱你" has two outcomes. An incoming one triggers the check-in
                // only while the screen is visible. An outgoing one hides the keyboard and clears
                // the menu badge.
                if ((message.getLn_content() instanceof LNTextMessage) && ((LNTextMessage) message.getLn_content()).getContent().contains("我爱你")) {
                    if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.RECEIVE) {
                        if (isVisible())
                            checkInIfNeeded();
                    } else {
                        DialogUtils.hideKeyboard(this);
                        MenuBadgeHelper.clearBadge(this);
                    }
                }
            }
        }else{
            chatAdapter2.reloadMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgStateEvent(ImMessageEvent sendMessageState) {
        // The event content must be an LNMessage, or the cast throws.
        if (((LNMessage) sendMessageState.getContent()).getChatTarget().equals(rongCloudClient)) {
            chatAdapter2.refreshMessageByHash(sendMessageState.getText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageEvent(RefreshMessageEvent refreshEvent) {
        chatAdapter2.refreshMessageByHash(refreshEvent.getHashValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuessEvent(GuessEvent event) {
        i.a.b_2.b("joy----------> %s", event.getType());
        i.a.b_2.b("joy----------> %s", event.getPayload());
        // Unknown event types are ignored. Each known type parses its payload with a fresh Gson.
        if (event.getType().equals("GuessMessage")) {
            CMDGuessType type = new Gson().fromJson(event.getPayload(), CMDGuessType.class);
            GuessManager.getInstance().onGuessMessage(type);
            chatAdapter2.refreshMessageByHash(type.getHashValue());
        } else if (event.getType().equals("GuessData")) {
            i.a.b_2.b("joy guessdata %s", event.getPayload());
            final CMDGuessData type = new Gson().fromJson(event.getPayload(), CMDGuessData.class);
            // Game data is applied only while dialogs may be shown and the last operation is below
            // 39; anything else is dropped, not queued.
            if (dialogsShowable && GuessManager.lastOperation <39) {
                GuessManager.getInstance().dispatchGameData(type);
            }
        } else if (event.getType().equals("GuessOperation")) {
            CMDGuessOperationType operationType = new Gson().fromJson(event.getPayload(), CMDGuessOperationType.class);
            i.a.b_2.b("joy operationType state %s", operationType.getOperation() + "");
            i.a.b_2.b("joy GAME_STATE----> %s", GuessManager.lastOperation + "");
            // Applies an operation only if its code is not lower than the last one, so a stale
            // code is dropped. Example: with lastOperation 20, an incoming 15 is ignored and a
            // repeated 20 still passes. The only backward moves allowed are 51 to 11 and 39 to 13.
            if (GuessManager.lastOperation < operationType.getOperation() || GuessManager.lastOperation == operationType.getOperation()
                    || (GuessManager.lastOperation == 51 && operationType.getOperation() == 11)
                    || (GuessManager.lastOperation == 39 && operationType.getOperation()==13)) {
                GuessManager.getInstance().onOperation(operationType, dialogsShowable);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitialGetChatHistoryEvent(ChatRefreshEvent event) {
        // Shown once: only when history is not yet synced, a MainActivity instance exists and the
        // user is not new. The flag is set right after, so the notice does not repeat.
        if (!getSettingsStore().isChatHistorySynced()&&MainActivity.INSTANCE!=null&&!MainActivity.INSTANCE.isNewUser) {
            new MaterialDialog.Builder(this)
                    .a((CharSequence) "聊天记录漫游同步有延迟，若发现有内容未同步，请于2小时后点击“设置--清除本地聊天记录”即可同步完成。")
                    .c("好的").i();
            getSettingsStore().setChatHistorySynced(true);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        i.a.b_2.b("requestCode--------> %s", requestCode);

        if (requestCode == 886) {
            optionContainer.setVisibility(View.VISIBLE);
            KeyboardUtils.tryHideKeyboard(this);
            guessFragment = new FacePanelFragment();
            guessFragment.setItemClickListener((parent, view, position, id) -> onFacePanelItemClick(parent, view, position, id));
            guessFragment.setEditText(inputEditText);
            // The panel swap runs 200 ms after the keyboard hide request instead of immediately.
            mainHandler.postDelayed(() -> showFacePanel(), 200);
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ImagePickerResult result = ImagePickerActivity.parseResult(data);
                    if (result.getItems().size() > 0) {
                        ItemType itemType = result.getItems().get(0);
                        String path = itemType.getPath();
                        if (StringUtil.isNotEmpty(path)) {
                            // The directory is emptied first, so after a copy it holds only the
                            // new background file.
                            FileUtils.clearDir(chatBackgroundDir.getAbsolutePath());
                            File target = FileUtils2.resolveTarget(FileUtils2.fileFromUrl(path), chatBackgroundDir);
                            FileUtils2.copyFile(path, target.getPath());
                            // Success is judged by whether the target file exists after the copy.
                            if (!target.exists()) {
                                ToastHelper.show("设置聊天背景失败");
                            } else {
                                ToastHelper.show("设置聊天背景成功");
                                loadChatBackground();
                            }
                            // Returning here keeps the background result from reaching the generic
                            // RESULT_OK handling below. An empty path or empty selection falls
                            // through to it.
                            return;
                        }
                    }
                }
            }
        }
        // A result code of 7 from any request closes this screen and reports RESULT_OK upward. It
        // is checked before the RESULT_OK branch, so none of the request handlers below run.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 1) {
                sendImagesMessage(ImagePickerActivity.parseResult(data).getItems());
            }
            else if (requestCode == ACTION_CLEAR_HISTORY) {
                try {
                    ImagePickerResult imagePickerResult = ImagePickerActivity.parseResult(data);
                    if (imagePickerResult.getItems().size() > 0) {
                        final ItemType itemType = imagePickerResult.getItems().get(0);
                        final String mediaUri = itemType.getPath();
                        startActivityForResult(VideoPreviewActivity.buildIntent(this, new VideoPreviewArguments(mediaUri == null ? "" : mediaUri, false)), ACTION_CHANGE_BACKGROUND);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == ACTION_CHANGE_BACKGROUND) {
                // Parse or send failures are printed and dropped, so nothing is sent and no
                // message is shown.
                try {
                    VideoPreviewResults results = VideoPreviewActivity.parseResult(data);
                        sendVideoMessage(results.getPath(), results.getDuration() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 603) {
                // 位置消息
                String st = data.getStringExtra("location");
                // Missing coordinates arrive as 0.0 and are sent as they are.
                double lat = data.getDoubleExtra("geoLat", 0.0);
                double lng = data.getDoubleExtra("geoLng", 0.0);
                i.a.b_2.b("location---> %s", st);
                i.a.b_2.b("lat---> %s", lat);
                i.a.b_2.b("lng---> %s", lng);
                sendLocationMessage(st, lat, lng);
            }
            else if (requestCode == REQUEST_CODE_LOCATION) {
                // TextUtils.isEmpty also covers an empty clipboard that returns null.
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String url = clipboardManager.getText().toString();
                    if (url.startsWith("EASEMOBIMG")) {
                        sendImageMessage(url.replace("EASEMOBIMG", ""));
                    }
                }
            } else if (requestCode == 51946) {
                sendImageMessage(CameraActivity.parseResult(data).getPath());
            }
        }
    }

    private void onFacePanelItemClick(AdapterView parent, View view, int position, long id) {
        if (!ensureLoggedIn()) {
            return;
        }
        sendExpressionMessage((ImExt) parent.getAdapter().getItem(position));
    }

    private void showFacePanel() {
        replaceFragment(R.id.layout_chat_option_container, guessFragment);
    }

    @Override
    public void onClick(@org.c.a.e_2 View v) {
        switch (v.getId()) {
            case R.id.btn_set_mode_voice:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("audio_button", "audio_button");
                trackEvent("4_chat_click", hashMap);
                setupKeyboardListener();
                // showHeader selects between closing the keyboard and option panel, and reopening
                // the keyboard. During a game it also shrinks the small game layout and restores
                // the big paint layout.
                if (showHeader) {
                    KeyboardUtils.tryHideKeyboard(this);
                    optionContainer.setVisibility(View.GONE);

                    if (dialogsShowable) {
                        if (emoticonPanel.getVisibility() == View.VISIBLE) {
                            hideSmallGameLayout();
                        }
                        if (gameLayout.getVisibility() == View.VISIBLE) {
                            restoreBigPaintLayout();
                        }
                    }
                } else {
                    optionContainer.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    KeyboardUtils.showkeyBoard(this);
                }
                break;
            case R.id.launch_film:
                EventTracker.INSTANCE.track("7_chat_movie_clicked");
                launchFilm();
                break;
            case R.id.game_quit:
                if (gameLayout.getVisibility() == View.VISIBLE) {
                    quitGame();
                }
                break;
            case R.id.game_btn_set_size:
                // With tool 1 already active this opens the size picker. Otherwise it switches to
                // tool 1 and, if currentColor is non-zero, reuses it as the stroke width.
                if (paintView.tool == 1) {
                    showSizePicker();
                    paintEraseButton.setSelected(true);
                } else {
                    paintView.tool = 1;
                    paintEraseButton.setSelected(true);
                    if (currentColor != 0) {
                        paintView.strokeWidth = currentColor;
                    }
                    paintUndoButton.setEnabled(true);
                }
                paintClearButton.setSelected(false);
                paintUndoButton.setSelected(false);
                break;
            case R.id.game_btn_clear:
                // Clearing also forces tool 1 and re-enables undo, so the eraser state never
                // survives a clear.
                paintView.clearCanvas(2);//清除图层
                paintView.tool = 1;
                paintEraseButton.setSelected(true);
                if (currentColor != 0) {
                    paintView.strokeWidth = currentColor;
                }
                paintUndoButton.setEnabled(true);
                paintClearButton.setSelected(false);
                break;
            case R.id.game_btn_set_color:
                if (paintView.tool == 1) {
                    showColorPicker();
                    paintUndoButton.setSelected(true);
                }
                paintClearButton.setSelected(false);
                break;
            case R.id.game_btn_set_eraser:
                // Toggles between tool 2 and tool 1. Tool 2 uses the extra-large width and
                // disables undo. Going back to tool 1 restores the width from currentColor when
                // that is non-zero.
                if (paintView.tool == 2) {
                    paintClearButton.setSelected(false);
                    paintUndoButton.setEnabled(true);
                    paintEraseButton.setSelected(true);
                    paintView.tool = 1;
                    if (currentColor != 0) {
                        paintView.strokeWidth = currentColor;
                    }
                } else {
                    paintClearButton.setSelected(true);
                    paintView.strokeWidth = MyPaintView.sizeXLarge;
                    paintView.tool = 2;
                    paintUndoButton.setEnabled(false);
                    paintEraseButton.setSelected(false);
                }
                paintUndoButton.setSelected(false);
                break;
            case R.id.exit_draw_something_ready:
                if (guessPanel.getVisibility() == View.VISIBLE) {
                    quitGame();
                }
                break;
            case R.id.ready_to_draw:
                GuessManager.getInstance().readyToDraw = true;
                // Sends operation 11. The game starts only when the progress code is 1, and it
                // then copies ended into recording.
                GuessManager.getInstance().sendGuessOperation(11, new GuessManager.ProgressCallback() {
                    @Override
                    public void onProgress(int code) {
                        if (code == 1) {
                            initGuessGame();
                            paintView.recording = GuessManager.getInstance().ended;
                        }
                    }
                }, null);
                break;
            case R.id.btn_send:
                if (ensureLoggedIn()) {
                    String message = inputEditText.getText().toString();
                    // Texts of 500 characters or more are rejected: 499 sends, 500 does not. The
                    // return also skips updateInputState at the end of onClick.
                    if (message.length() >= 500) {
                        ToastHelper.show("不能发送超过500个字符");
                        return;
                    }
                    sendTextMessage(message);
                }
                break;
            case R.id.btn_video:
                if (ensureLoggedIn()) {
                   pickSingleImage();
                }
                break;
            case R.id.iv_emoticons_normal:
                HashMap<String, String> hashMapEmoji = new HashMap<>();
                hashMapEmoji.put("emoji_button", "emoji_button");
                trackEvent("4_chat_click", hashMapEmoji);
                if (emoticonToggle) {
                    KeyboardUtils.tryHideKeyboard(this);
                    guessFragment = new FacePanelFragment();
                    guessFragment.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (!ensureLoggedIn()) return;

                            ImExt imExt = (ImExt) adapterView.getAdapter().getItem(i);
                            sendExpressionMessage(imExt);
                        }
                    });
                    guessFragment.setEditText(inputEditText);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            optionContainer.setVisibility(View.VISIBLE);
                            replaceFragment(R.id.layout_chat_option_container, guessFragment);
                        }
                    }, 200);

                    if (dialogsShowable) {
                        // The resize listener is detached while the emoticon panel covers the
                        // game. The other branch and the voice button reattach it through
                        // setupKeyboardListener.
                        keyboardLayout.setOnResizeListener(null);
                        if (guessPanel.getVisibility() == View.VISIBLE)
                            showSmallGameLayout();

                        if (gameLayout.getVisibility() == View.VISIBLE)
                            enterSmallPaintLayout();
                    }

                } else {
                    setupKeyboardListener();
                    optionContainer.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    KeyboardUtils.showkeyBoard(this);
                }


                break;
            case R.id.btn_more:
                HashMap<String, String> mapMore = new HashMap<>();
                mapMore.put("more_button", "more_button");
                trackEvent("4_chat_click", mapMore);
                if (moreToggle) {
                    KeyboardUtils.tryHideKeyboard(RongChatActivity.this);
                    // A sex of 1 selects one event name; any other value, including unset, selects
                    // the other.
                    if (getSettingsStore().getSex() == 1) {
                        trackEvent("5_miyu_male_plus");
                    } else {
                        trackEvent("5_miyu_female_plus");
                    }
                    currentFragment = new MoreActionsFragment();
                    ((MoreActionsFragment) currentFragment).setListener(moreMenuListener);
                    mainHandler.postDelayed(() -> showOptionPanel(), 200);
                } else {
                    optionContainer.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    KeyboardUtils.showkeyBoard(this);

                }
                break;
            case R.id.et_sendmessage:
                // Runs at most once, because getVisibility returns GONE right after it is set.
                while (optionContainer.getVisibility() == View.VISIBLE) {
                    optionContainer.setVisibility(View.GONE);
                }

                break;
        }
        // Runs after every click, except the rejected long text above.
        updateInputState(v.getId());
    }


    boolean dialogShown = false;

    private Handler mainHandler = new android.os.Handler();


    private boolean dialogsShowable = false;
    boolean isDisconnected = false;
    /**
     * Waits 7 s and logs every second, then treats the opponent as having quit.
     */
    CountDownTimer disconnectTimer = new CountDownTimer(7000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            i.a.b_2.b("discon Countdown timer %s", millisUntilFinished);
        }

        @Override
        public void onFinish() {
            disconnectTimer.cancel();
            onGuessOpponentQuit("disConnectCountDownTimer");
        }
    };

    /**
     * After a 1 s delay it shows the guess dialog if paintView is recording, otherwise the wait
     * dialog.
     */
    CountDownTimer delayedActionTimer = new CountDownTimer(1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (paintView.recording) {
                showGuessDialog();
            } else {
                showWaitDialog();
            }
            delayedActionTimer.cancel();
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so setTitle runs there. Any what other than 1 is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                //对方停止输入
                if (anchorHelper != null) {
                    setTitle("悄悄话");
                }
            }
        }
    };

    private File chatBackgroundDir;
}
