package com.dratevan.dev.ui.rongchat;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.ChatRefreshEvent2;
import com.dratevan.dev.event.PositionFlagEvent;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.persistence.model.ImExt;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.ui.adapter.ImFaceAdapter;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.compose.MoreActionsFragment;
import com.dratevan.dev.ui.dialog.PopUpManager;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.MapUtil;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util2.RxActions;

import g.bw;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection
        , TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.LoadingResultListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    /**
     * 多选图片时最多可选的张数
     */
    public static int MAX_IMAGE_COUNT = 9;


    @Inject
    UserPreferences chatDao;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    private ListView chatListView2;
    ShareMenu actionMenu;
    private MessageAdapter chatAdapter2;
    private PasteEditText inputEditText;
    private RelativeLayout bottomBar2;
    private ImageView backgroundImage2;
    private RelativeLayout gameSmallTitleLayout;
    private FrameLayout optionContainer;
    private Fragment currentFragment;

    @Inject
    ChatPresenter chatPresenter;
    private View pressToSpeakButton;

    @Inject
    RCSendHelper chatData;
    View rootView;

    /**
     * Cleared in showMessageList when selection mode ends.
     */
    private boolean actionLock = false;
    private View inputBar;
    private View toolbarView;

    @Inject
    ChatTarget rongCloudClient;

    HashMap<String, String> trackParams = new HashMap<>();

    private ImageView guessImage;
    private TextView gamePreparedView;
    private TextView exitDrawReadyView;
    private ImageView eraserIcon;
    private Button guessConfirmButton;
    private RelativeLayout guessPanel;
    private ImageView drawIcon;
    private Button guessButtonRight;
    private RelativeLayout emoticonPanel;
    private RelativeLayout emoticonButtonView;
    private TextView countText;

    private TextView emptyStateText;
    private TextView emptyTextView;
    private View bottomLayout;
    private Button actionButton;
    private TextView filmStatusText;

    int pageIndex = 0;
    private boolean hasUnread;
    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    private Handler mainHandler = new Handler();

    /**
     * When true, updateInputState and the keyboard methods leave bottomBar2 and the bottom layout
     * as they are. updateInputState(0) also restores the small game layouts.
     */
    private boolean dialogsShowable = false;

    private PowerManager.WakeLock wakeLock = null;

    boolean isDisconnected = false;

    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;

    }

    /**
     * A single 1000 ms period with a 1000 ms interval, so onTick does nothing and the work happens
     * once in onFinish, about one second after start().
     */
    CountDownTimer delayedActionTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // paintView.guessReady at finish time decides between the guess dialog and the wait
            // dialog.
            if (paintView.guessReady) {
                showGuessDialog();
            } else {
                showWaitDialog();
            }
            delayedActionTimer.cancel();

        }
    };

    private boolean showHeader = true;
    private boolean emoticonToggle = true;
    private boolean moreToggle = true;


    private void showOptionPanel() {
        replaceFragment(R.id.layout_chat_option_container, currentFragment);
        optionContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Takes a clicked view id, or -1 or 0 as special values. showHeader, emoticonToggle and
     * moreToggle track which mode is open. Each case resets the other two to true so only one mode
     * is active at a time. hasInputText() chooses between toolbarView (text present) and
     * bottomBar2 with the bottom layout (empty input). While dialogsShowable is true, bottomBar2
     * and the bottom layout are left untouched.
     */
    private void updateInputState(int expressionType) {
        switch (expressionType) {
            case R.id.btn_set_mode_voice:
                // First press switches to press-to-speak and hides the emoticon button. The next
                // press returns to text mode because showHeader is then false.
                if (showHeader) {
                    showHeader = false;
                    emoticonToggle = true;
                    moreToggle = true;
                    KeyboardUtils.tryHideKeyboard(this);
                    if (hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.talk_btn_keyboard_sl);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.GONE);
                        pressToSpeakButton.setVisibility(View.VISIBLE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.GONE);
                            setBottomLayoutVisibility(View.GONE);
                        }
                        toolbarView.setVisibility(View.VISIBLE);
                    } else {
                        inputBar.setBackgroundResource(R.drawable.talk_btn_keyboard_sl);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.GONE);
                        pressToSpeakButton.setVisibility(View.VISIBLE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                            setBottomLayoutVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);
                    }
                } else {
                    showHeader = true;
                    emoticonToggle = true;
                    moreToggle = true;
                    if (hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.GONE);
                            setBottomLayoutVisibility(View.GONE);
                        }
                        toolbarView.setVisibility(View.VISIBLE);
                    } else {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                            setBottomLayoutVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.et_sendmessage:
                showHeader = true;
                emoticonToggle = true;
                moreToggle = true;
                if (hasInputText()) {
                    inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                    inputBar.setVisibility(View.VISIBLE);
                    emoticonButtonView.setVisibility(View.VISIBLE);
                    pressToSpeakButton.setVisibility(View.GONE);
                    backgroundImage2.setVisibility(View.VISIBLE);
                    backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                    if (!dialogsShowable) {
                        bottomBar2.setVisibility(View.GONE);
                        setBottomLayoutVisibility(View.GONE);
                    }
                    toolbarView.setVisibility(View.VISIBLE);
                } else {
                    inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                    inputBar.setVisibility(View.VISIBLE);
                    emoticonButtonView.setVisibility(View.VISIBLE);
                    pressToSpeakButton.setVisibility(View.GONE);
                    backgroundImage2.setVisibility(View.VISIBLE);
                    backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                    if (!dialogsShowable) {
                        bottomBar2.setVisibility(View.VISIBLE);
                        setBottomLayoutVisibility(View.VISIBLE);
                    }
                    toolbarView.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_emoticons_normal:
                // While the emoticon mode is open, backgroundImage2 shows the keyboard icon
                // instead of the face icon. The second press restores the face icon.
                if (emoticonToggle) {
                    emoticonToggle = false;
                    showHeader = true;
                    moreToggle = true;
                    KeyboardUtils.tryHideKeyboard(this);
                    if (hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_keyboard_sl);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.GONE);
                            setBottomLayoutVisibility(View.GONE);
                        }
                        toolbarView.setVisibility(View.VISIBLE);
                    } else {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_keyboard_sl);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                            setBottomLayoutVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);
                    }
                } else {
                    emoticonToggle = true;
                    showHeader = true;
                    moreToggle = true;
                    if (hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.GONE);
                            setBottomLayoutVisibility(View.GONE);
                        }
                        toolbarView.setVisibility(View.VISIBLE);
                    } else {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                            setBottomLayoutVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.btn_more:
                // Only the flags flip when the input has text. Views are updated only for empty
                // input, and the bottom layout is never changed here.
                if (moreToggle) {
                    moreToggle = false;
                    showHeader = true;
                    emoticonToggle = true;
                    if (!hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);
                    }
                } else {
                    moreToggle = true;
                    showHeader = true;
                    emoticonToggle = true;
                    if (!hasInputText()) {
                        inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                        inputBar.setVisibility(View.VISIBLE);
                        emoticonButtonView.setVisibility(View.VISIBLE);
                        pressToSpeakButton.setVisibility(View.GONE);
                        backgroundImage2.setVisibility(View.VISIBLE);
                        backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                        if (!dialogsShowable) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        }
                        toolbarView.setVisibility(View.GONE);
                    }
                }
                break;
            // After sending, the bottom bar is shown and the toolbar hidden, whatever the input
            // holds.
            case R.id.btn_send:
                if (!dialogsShowable) {
                    bottomBar2.setVisibility(View.VISIBLE);
                }
                toolbarView.setVisibility(View.GONE);
                break;
            // Re-evaluates only the bars from the current text. The three mode flags are left as
            // they are.
            case -1:
                if (hasInputText()) {
                    if (!dialogsShowable) bottomBar2.setVisibility(View.GONE);
                    bottomBar2.setVisibility(View.GONE);
                    setBottomLayoutVisibility(View.GONE);
                    toolbarView.setVisibility(View.VISIBLE);
                } else {
                    if (!dialogsShowable) {
                        bottomBar2.setVisibility(View.VISIBLE);
                        setBottomLayoutVisibility(View.VISIBLE);
                    }
                    toolbarView.setVisibility(View.GONE);
                }
                break;
            // Full reset: collapses the option panel, re-registers the keyboard listener, and
            // restores the game layouts when dialogsShowable is set. All mode flags go back to
            // true and the keyboard is hidden.
            case 0:
                optionContainer.setVisibility(View.GONE);
                setupKeyboardListener();
                if (dialogsShowable) {
                    if (emoticonPanel.getVisibility() == View.VISIBLE) hideSmallGameLayout();
                    if (gameSmallTitleLayout.getVisibility() == View.VISIBLE)
                        restoreBigPaintLayout();
                }
                showHeader = true;
                emoticonToggle = true;
                moreToggle = true;
                KeyboardUtils.tryHideKeyboard(this);
                if (hasInputText()) {
                    inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                    inputBar.setVisibility(View.VISIBLE);
                    emoticonButtonView.setVisibility(View.VISIBLE);
                    pressToSpeakButton.setVisibility(View.GONE);
                    backgroundImage2.setVisibility(View.VISIBLE);
                    backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                    if (!dialogsShowable) {
                        bottomBar2.setVisibility(View.GONE);
                        setBottomLayoutVisibility(View.GONE);
                    }
                    toolbarView.setVisibility(View.VISIBLE);
                } else {
                    inputBar.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
                    inputBar.setVisibility(View.VISIBLE);
                    emoticonButtonView.setVisibility(View.VISIBLE);
                    pressToSpeakButton.setVisibility(View.GONE);
                    backgroundImage2.setVisibility(View.VISIBLE);
                    backgroundImage2.setImageResource(R.drawable.talk_btn_face_normal);
                    if (!dialogsShowable) {
                        bottomBar2.setVisibility(View.VISIBLE);
                        setBottomLayoutVisibility(View.VISIBLE);
                    }
                    toolbarView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The result comes back to onActivityResult under request code 51946, so the handler must use
     * the same value.
     */
    public void takePhoto() {
        startActivityForResult(CameraActivity.createIntent(this), 51946);
    }

    /**
     * Allows at most MAX_IMAGE_COUNT images and reports back under request code 1.
     */
    public void pickImages() {
        ImagePickerOptions imagePickerOptions = new ImagePickerOptions();
        imagePickerOptions.setMaxCount(MAX_IMAGE_COUNT);
        startActivityForResult(ImagePickerActivity.buildIntent(this, imagePickerOptions), 1);
    }

    /**
     * The ImExt content must be a JSON object that Gson can map to ImFaceContent. Null input
     * yields null, and the getter calls then throw.
     */
    private void sendExpressionMessage(final ImExt info) {
        trackEvent("4_chat_send_expression");

        String jsonStr = info.getContent();
        Gson gson = new Gson();
        ImFaceAdapter.ImFaceContent faceBean = gson.fromJson(jsonStr, ImFaceAdapter.ImFaceContent.class);
        LNExpressionMessage expressionMessage = new LNExpressionMessage(faceBean.getPackageName(), faceBean.getName(), faceBean.getDesc(), faceBean.getUrl(), 1, 0);
        subscribeWork(getChatData().sendExpressionMessage(expressionMessage));
        // A gender of 1 picks the male event; any other value, including unset, picks the female
        // one.
        if (getSettingsStore().getUserGender() == 1) {
            trackEvent("5_miyu_male_bigemotion");
        } else {
            trackEvent("5_miyu_female_bigemotion");
        }
        // Posted right after the send is queued, not after it succeeds.
        EventBus.getDefault().post(new PositionFlagEvent(true));
    }

    /**
     * 发送文本消息
     *
     * @param content 消息内容
     */
    private void sendTextMessage(String content) {
        // An empty string sends nothing and leaves the input as is. A null content throws. The
        // field is cleared as soon as the send is queued, before any result.
        if (content.length() > 0) {
            getChatData().sendText(content).e(RxActions.wrap(this::onTextSent));
            inputEditText.setText("");
        }
    }

    /**
     * 发送语音消息
     */
    private void sendAudioMessage(final String filePath, final int length) {
        trackEvent("4_chat_send_audio");
        // The tracking event above is already recorded even when the file is missing and nothing
        // is sent.
        if (!FileUtils.isFileExists(filePath)) {
            return;
        }
        // Any failure while encoding or sending is only logged. No message goes out and no gender
        // event is tracked.
        try {
            LNAudioMessage message = new LNAudioMessage(filePath, FileUtils.encodeBase64File(filePath));
            message.setRead_time(0);
            message.setLength(length);
            subscribeWork(getChatData().sendAudioMessage(message));
            if (getSettingsStore().getUserGender() == 1) {
                trackEvent("5_miyu_male_audio");
            } else {
                trackEvent("5_miyu_female_audio");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLocationMessage(String address, final double lat, final double lng) {
        // Requests a 300×200 map snapshot. On failure only a toast is shown.
        MapUtil.downloadMapShot(lat, lng, 300, 200, new MapUtil.DownLoadImageListener() {
            @Override
            public void onSucess(String imageUriStr) {
                String base64 = ImageUtils.bitmapToString(ImageUtils.imageZoom(imageUriStr, 10.0));
                LNLocationMessage locationMessage = new LNLocationMessage(
                        address,
                        lat + ":" + lng, base64, 0, 0);
                locationMessage.setLocatPath(imageUriStr);
                subscribeWork(getChatData().sendLocationMessage(locationMessage));
            }

            @Override
            public void onFail() {
                ToastHelper.show("发送失败");
            }
        });
    }

    private void sendImageMessage(final String filePath) {
        trackEvent("4_chat_send_image");
        LNImageMessage locationMessage = new LNImageMessage(filePath,
                ImageUtils.bitmapToString(filePath));
        subscribeWork(getChatData().sendImageMessage(locationMessage));

        // Reopens the option panel after sending, which also records the plus-button event and
        // schedules the delayed fragment attach.
        more(bottomBar2);
        // On an empty list getCount() - 1 is -1.
        chatListView2.smoothScrollToPosition(chatListView2.getCount() - 1);

        if (getSettingsStore().getUserGender() == 1) {
            trackEvent("5_miyu_male_pic");
        } else {
            trackEvent("5_miyu_female_pic");
        }

    }

    private void sendImagesMessage(List<ItemType> images) {
        trackEvent("4_chat_send_image");
        subscribeWork(getChatData().sendImages(images));
        more(bottomBar2);
        chatListView2.smoothScrollToPosition(chatListView2.getCount() - 1);
        if (getSettingsStore().getUserGender() == 1) {
            trackEvent("5_miyu_male_pic");
        } else {
            trackEvent("5_miyu_female_pic");
        }
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage(final String filePath, final int length) {
        trackEvent("4_chat_send_video");
        // The video event is tracked before the existence check, so a missing file still counts.
        File delFile = new File(filePath);
        if (!delFile.exists()) {
            return;
        }
        LNVideoMessage locationMessage = new LNVideoMessage(filePath, 0, 0, length, 0);
        subscribeWork(getChatData().sendVideoMessage(locationMessage));
        if (getSettingsStore().getUserGender() == 1) {
            trackEvent("5_miyu_male_video");
        } else {
            trackEvent("5_miyu_female_video");
        }
    }

    /**
     * onResume always passes false here.
     */
    private void setSessionActive(boolean active) {
        getSettingsStore().getPreferences().g(Boolean.valueOf(active));
    }

    /**
     * v is the button that was pressed; it is hidden so the opposite mode button stays visible.
     */
    public void setModeKeyboard(View v) {
        // 软键盘
        emoticonButtonView.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
        inputBar.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);

        // Empty input shows the bottom bar; typed text shows the toolbar instead.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            if (!dialogsShowable) bottomBar2.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.GONE);
        } else {
            if (!dialogsShowable) bottomBar2.setVisibility(View.GONE);
            toolbarView.setVisibility(View.VISIBLE);
        }

        KeyboardUtils.showkeyBoard(this);
    }

    /**
     * Swapping in a BlankFragment detaches whatever panel was showing before the keyboard takes
     * over.
     */
    public void keyboard(View v) {
        currentFragment = new BlankFragment();
        replaceFragment(R.id.layout_chat_option_container, currentFragment);
        backgroundImage2.setVisibility(View.VISIBLE);
        if (!dialogsShowable) bottomBar2.setVisibility(View.VISIBLE);
        optionContainer.setVisibility(View.GONE);
        setModeKeyboard(v);
        KeyboardUtils.showkeyBoard(this);
    }


    /**
     * The panel fragment is created now but attached 200 ms later, and the delayed call reads
     * currentFragment when it runs. If keyboard() runs inside that window, its BlankFragment is
     * what gets attached while the container is made visible again.
     */
    public void more(View v) {
        backgroundImage2.setVisibility(View.VISIBLE);
        optionContainer.setVisibility(View.VISIBLE);
        KeyboardUtils.tryHideKeyboard(this);
        if (getSettingsStore().getUserGender() == 1) {
            trackEvent("5_miyu_male_plus");
        } else {
            trackEvent("5_miyu_female_plus");
        }
        currentFragment = new MoreActionsFragment();
        ((MoreActionsFragment)currentFragment).setListener(moreMenuListener);
        // Attach the panel after a short delay
        mainHandler.postDelayed(this::showOptionPanelLater, 200);
    }

    /**
     * Reads currentFragment at run time rather than capturing it, so the latest assignment wins.
     */
    private void showOptionPanelLater() {
        replaceFragment(R.id.layout_chat_option_container, currentFragment);
        optionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after state has been saved. The
     * change may then be lost if the activity is recreated. Any exception is logged and the panel
     * keeps its previous fragment.
     */
    private void replaceFragment(int container, Fragment f) {
        try {
            getSupportFragmentManager().beginTransaction().replace(container, f).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits selection to one image, with result code 23. Launch errors are logged and nothing
     * opens.
     */
    private void pickSingleImage() {
        try {
            ImagePickerOptions imagePickerOptions = new ImagePickerOptions();
            imagePickerOptions.setMaxCount(1);
            startActivityForResult(ImagePickerActivity.buildIntentFor(this, imagePickerOptions, true, 15), 23);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters. Pending guess messages are published first, then dialogs and popups are
     * closed and round state reset, so the new invite starts from a clean round. The timestamp is
     * in seconds, e.g. 1700000000123 ms becomes 1700000000.
     */
    private void sendGuessInvite() {
        if (GuessManager.getInstance().hasMessages()) {
            GuessGameManager.publishGuessResult();
        }
        dismissDialogs();
        dismissPopupWindow();
        GuessGameManager.getInstance().resetRoundState();
        final LNGuessMessage message = new LNGuessMessage(System.currentTimeMillis() / 1000, 1, 0);
        trackEvent("6_chat_guess_invite", trackParams);
        // The game is started only from the send result, so a failed send never calls
        // startGuessGame.
        subscribeWork(
                getChatData().sendGuessMessage(message)
                        .g(RxActions.wrap(result -> startGuessGame(message, result)))
        );
    }

    /**
     * The send result is not used; only the invite message is recorded.
     */
    private static void startGuessGame(LNGuessMessage message, bw result) throws Exception {
        GuessManager.getInstance().updateMessage(1, message);
    }


    private void sendDistanceMessage() {
        LNDistanceMessage message = new LNDistanceMessage(System.currentTimeMillis() / 1000, 1, 0);
        subscribeWork(getChatData().sendDistanceMessage(message));
    }


    /**
     * One button callback only hides the option panel; the other clears the pending appointment
     * through getChatData().
     */
    private void showPendingAppointmentDialog() {
        new MaterialDialog.Builder(this)
                .a((CharSequence) "当前还有约会未处理哦～")
                .c("去看一下")
                .e("不要它了")
                .a(this::hideOptionPanel)
                .b(this::confirmAppointment)
                .i();
    }

    private void hideOptionPanel(MaterialDialog dialog, DialogAction action) {
        optionContainer.setVisibility(View.GONE);
    }

    private void confirmAppointment(MaterialDialog dialog, DialogAction action) {
        getChatData().clearAppointment();
    }


    /**
     * Jumps to the last row without animation, unlike the smooth scroll used after sending images.
     */
    public void editClick(View view) {
        chatListView2.setSelection(chatListView2.getCount() - 1);
    }


    /**
     * The wake lock is released only while held, because releasing an unheld lock throws. It is
     * nulled so a later check sees it gone.
     */
    @Override
    protected void onDestroy() {
        GuessManager.getInstance().sendGuessOperation(99, null, null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        releaseResources();
        getRongClient().c(rongCloudClient);
        // The refresh event and cancel confirmation are skipped when the adapter was never set up
        // or is still in selection mode.
        if (chatAdapter2 != null && !chatAdapter2.isSelectionMode()) {
            EventBus.getDefault().post(new ChatRefreshEvent2());
            GuessGameManager.confirmCancel(this);
        }
    }

    /**
     * Runs on every resume, so the session flag, notification state, profile, game, film state and
     * login pop-up request are all refreshed each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSessionActive(false);
        NotificationHelper.disableHXMsgNotification();
        refreshTopState2();
        UserBusiness.refreshUserProfile(getUserDatabase());
        checkInIfNeeded();
        refreshGameState();
        loadPopUpsOnLogin();
        refreshFilmState();
    }


    /**
     * The request is added to getDisposables(), tying its lifetime to this activity's disposable
     * container. Because it is called from onResume, it is requested again on each resume.
     */
    private void loadPopUpsOnLogin() {
        int isLogin = 4;
        getDisposables().a(InformationApi.getPopUpsWhenLogin(isLogin, chatDao.getUserId(), chatDao.getLoverGender())
                .e((Consumer<PopUpInfoResponse>) popUpResp -> {
                    showPopUps(isLogin, popUpResp);
                }));
    }

    private void showPopUps(int isLogin, PopUpInfoResponse popUpResp) throws Exception {
        PopUpManager chatPopUpManager = new PopUpManager(RongChatActivity.this, popUpResp.getPopUpsInfo(), true, isLogin);
        chatPopUpManager.showPopUp();

    }


    private void observeMessages() {
        chatAdapter2.loadHistory(list -> {
            onMessagesLoaded(list);
        });
    }

    /**
     * The loaded list itself is unused; only the history tip is refreshed before jumping to the
     * bottom.
     */
    private void onMessagesLoaded(List list) throws Exception {
        chatAdapter2.updateHistoryTip();
        scrollToBottom();
    }

    public void scrollToBottom() {
        chatListView2.setSelection(chatListView2.getCount() - 1);
    }


    /**
     * Leaving selection mode also releases actionLock and restores the title bar and bottom
     * layout.
     */
    public void showMessageList() {
        chatAdapter2.setSelectionMode(false);
        actionLock = false;
        setupTitleBar();
        emptyStateText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
