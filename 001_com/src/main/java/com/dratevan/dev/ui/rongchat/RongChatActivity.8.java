package com.dratevan.dev.ui.rongchat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.ILoveYouCheckInStatusCallback;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.start.login.LNBindCodeActivity;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import g.bw;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection, TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.OnPlayFailedListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 0x017;
    public static final int ACTION_CHANGE_BACKGROUND = 0x019;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 0x07;
    public static final int LAYOUT_TYPE_TWO = 0x02;
    public static final String EASEMOB_IMAGE_KEY = "EASEMOBIMG";
    public static final String FILM_DLNA_TITLE_KEY = "film_dlna_title";
    CountDownTimer gameCountDownTimer;
    ShareMenu actionMenu;
    private ListView chatListView;
    private MessageAdapter messageAdapter;
    private ImageView backgroundImage;
    private ListView chatListView2;
    private PasteEditText inputEditText;
    private ClipboardManager clipboardManager;
    private BackableActionBar anchorHelper;
    private String conversationId;
    private RelativeLayout headerLayout;
    private int listTopPosition;
    private int listTopOffset;
    private boolean isLoadingMore;
    private boolean isPopupShown;
    private TextView nameText;
    private TextView statusText;
    private MessageAdapter chatAdapter2;
    private RelativeLayout emoticonButtonView;
    private ProgressBar loadingBar;
    private TextView emptyStateText;
    private View bottomLayout;
    private String currentGuess;
    private boolean filmPaused;
    private String cachedText;
    private RelativeLayout gameLayoutTwo;
    private int gameCountDownSeconds;
    private File chatBackgroundDir;
    private TextView emptyTextView;
    private MyPaintView paintView;
    private TextView countdownText;
    private TextView gameHintText;
    private TextView gameHintTextTwo;
    private TextView gameCountdownTextTwo;
    private RelativeLayout gameLayoutOne;
    View rootView;
    public View headerView;

    public FrameLayout containerLayout;

    @Inject
    AppPreferences profileStore;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    ChatPresenter chatPresenter;

    @Inject
    RCHelper rongClient;

    @Inject
    RCSendHelper chatData;

    @Inject
    ChatTarget rongCloudClient;

    /**
     * This one empty map is reused as the parameters for several tracking events.
     */
    HashMap<String, String> trackParams = new HashMap<String, String>();

    private boolean actionLock = false;
    int pageIndex = 0;
    boolean dialogShown = false;
    private String cachedTitle = "";
    private String friendName = "";
    private String loverId = "";

    /**
     * Six-second timer ticking once a second; it only logs, and onFinish cancels itself so it
     * cannot run again from this instance.
     */
    CountDownTimer countDownTimer = new CountDownTimer(6 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            i.a.b_2.b("start countdown timer %s", millisUntilFinished);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
        }
    };

    boolean isDisconnected = false;
    /**
     * Seven-second grace period on the guessing side. If it runs out, the opponent is treated as
     * gone through onGuessOpponentQuit.
     */
    CountDownTimer disconnectTimer = new CountDownTimer(7 * 1000, 1 * 1000) {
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

    private boolean isLoveYouEnabled = true;

    private void clearLocalRecords() {
        FileUtils.deleteAllFiles(chatBackgroundDir);
        applyChatBackgroundImage();
    }

    private void refreshChatList() {
        applyChatBackgroundImage();

    }

    private void setDefaultBackground() {
        ColorDrawable background = new ColorDrawable(Color.parseColor("#1E222B"));
        backgroundImage.setImageDrawable(background);
    }

    private void setupListeners() {
        // Focus is placed on the emoticon button before the input field gets its listeners.
        emoticonButtonView.requestFocus();
        inputEditText.setOnClickListener(this);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including a paste, resets the input state with -1.
                updateInputState(-1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        GuessGameManager.setListener(new GuessGameManager.GuessReadyListener() {
            @Override
            public void onGuessReady() {
                // A fresh timer is built for every round when the game reports ready. It runs
                // GuessManager.timeLimit seconds and ticks once per second.
                gameCountDownTimer = new CountDownTimer(GuessManager.timeLimit * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (gameLayoutOne != null && gameLayoutOne.getVisibility() == View.VISIBLE) {
                            // The cast binds before the division, so the long is narrowed to int
                            // and then divided. For example, 29500 ms shows "29".
                            countdownText.setText("" + (int) millisUntilFinished / 1000);
                        } else if (gameLayoutTwo != null && gameLayoutTwo.getVisibility() == View.VISIBLE) {
                            gameCountdownTextTwo.setText("" + (int) millisUntilFinished / 1000);
                        }

                        // The guesser gets more of the answer hints as time runs out
                        if (!paintView.recording && millisUntilFinished <= 30 * 1000) {
                            gameHintText.setText(GuessManager.answers[0] + "、" + GuessManager.answers[1] + "、" + GuessManager.answers[2]);
                            gameHintTextTwo.setText(GuessManager.answers[0] + "、" + GuessManager.answers[1] + "、" + GuessManager.answers[2]);
                        } else if (!paintView.recording && millisUntilFinished <= 45 * 1000) {
                            gameHintText.setText("提示:" + GuessManager.answers[0] + "、" + GuessManager.answers[1]);
                            gameHintTextTwo.setText("提示:" + GuessManager.answers[0] + "、" + GuessManager.answers[1]);
                        }

                        gameCountDownSeconds = (int) millisUntilFinished / 1000;
                        // Overwritten on every tick, so the slot for the current round ends up
                        // holding the seconds left at the last tick.
                        GuessManager.getInstance().getEndTimes()[GuessManager.getInstance().currentIndex] = gameCountDownSeconds;
                        i.a.b_2.b("timer" + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // The drawing side reports the timeout with operation 32. Only when
                        // progress reaches 1 is the round closed: unselected, game inactive,
                        // canvas saved as the round's frame, result shown.
                        if (paintView.recording) {
                            //倒计时结束
                            GuessManager.getInstance().sendGuessOperation(32, new GuessManager.ProgressCallback() {
                                @Override
                                public void onProgress(int progress) {
                                    if (progress == 1) {
                                        GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex] = false;
                                        GuessManager.guessActive = false;

                                        GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex] = paintView.getBitmap();
                                        showRoundResult();
                                    }
                                }
                            }, null);
                        } else {
                            // The guessing side starts the disconnect grace timer, except when
                            // currentIndex equals GuessManager.fileRound.
                            if (GuessManager.getInstance().currentIndex != GuessManager.fileRound) {
                                disconnectTimer.start();
                            }
                        }
                        // Cancelled on both paths once the finish handling has been started.
                        gameCountDownTimer.cancel();
                    }
                };
            }
        });
    }

    private void initHeaderView() {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The result is cast to the older
        // android.text.ClipboardManager.
        clipboardManager = (ClipboardManager) getSystemService("clipboard");

        headerView = LayoutInflater.from(this).inflate(R.layout.chat_head_layout, null);
        loadingBar = headerView.findViewById(R.id.pb_load_more);
        containerLayout = headerView.findViewById(R.id.default_headView);
        // This adapter is built with false as its last argument. The "share conversation" menu
        // item builds one with true instead.
        chatAdapter2 = new MessageAdapter(this, friendName, loverId, conversationId, getChatData(), false);
        View layout = headerView.findViewById(R.id.title_desc);
        RoundedImageView showme_lover = headerView.findViewById(R.id.showoff_me_avatar);
        RoundedImageView showlove_lover = headerView.findViewById(R.id.showoff_other_avatar);
        headerLayout = headerView.findViewById(R.id.system_window);
        nameText = headerView.findViewById(R.id.guide_dating_title);
        statusText = headerView.findViewById(R.id.send_dating);
        AppPreferences settingsStore = getSettingsStore().getPreferences();
        final String userAvatarUrl = settingsStore.getUserAvatarUrl();
        final int userDefaultHead = settingsStore.getUserDefaultHead();
        if (StringUtil.isNotEmpty(userAvatarUrl)) {
            ImageLoader.load(this, userAvatarUrl, showme_lover).placeholder(userDefaultHead).start();
        } else {
            showme_lover.setImageResource(userDefaultHead);
        }
        final String loverAvatarUrl = settingsStore.getLoverAvatarUrl();
        final int loverDefaultHead = settingsStore.getLoverDefaultHead();
        if (StringUtil.isNotEmpty(loverAvatarUrl)) {
            ImageLoader.load(this, loverAvatarUrl, showlove_lover).placeholder(loverDefaultHead).start();
        } else {
            showlove_lover.setImageResource(loverDefaultHead);
        }
        // Only gender value 1 gets the blue header; every other value, including unset, gets red.
        if (getSettingsStore().getUserGender() == 1) {
            layout.setBackgroundResource(R.drawable.chat_head_bg_round_blue);
        } else {
            layout.setBackgroundResource(R.drawable.chat_head_bg_round_red);
        }

        // The header is added before setAdapter. Older ListView versions reject addHeaderView once
        // an adapter is set.
        chatListView2.addHeaderView(headerView);
        // This is the same id as containerLayout, so hiding it here also makes containerLayout
        // report GONE on touch-up.
        View header = headerView.findViewById(R.id.default_headView);
        header.setVisibility(View.GONE);
        chatListView2.setAdapter(chatAdapter2);
        chatListView2.setOnScrollListener(new ScrollLoadListener());
        chatListView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list resets the input state with 0 before the gesture is
                // examined.
                updateInputState(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pageIndex holds the Y coordinate of the touch-down here, not a page
                        // number.
                        pageIndex = (int) event.getY();
                        dialogShown = false;
                        i.a.b_2.b("listActionDown %s", dialogShown);
                        break;
                    case MotionEvent.ACTION_UP:
                        i.a.b_2.b("item list ActionUp %s", dialogShown);
                        // A downward drag shows the load-more bar, unless the default header
                        // container is visible.
                        if (dialogShown) {
                            loadingBar.setVisibility(View.VISIBLE);
                            if (containerLayout.getVisibility() == View.VISIBLE)
                                loadingBar.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int y = (int) event.getY();
                        // Any downward movement counts. For example, a down at y=200 and a move to
                        // y=230 sets dialogShown.
                        if (y - pageIndex > 0) {
                            dialogShown = true;
                        }
                        i.a.b_2.b("listActionMove %s", dialogShown);
                        break;
                }
                // Returning false leaves scrolling and item clicks to the ListView itself.
                return false;

            }
        });
        refreshTopState2();

    }


    public void refreshTopState2() {
        i.a.b_2.b("refreshTopState() called");
        // For new users, the banner is hidden only when single-user info exists with BIND status;
        // missing info shows the invite prompt. For other users, an empty account asks for phone
        // binding, and showInvite == 1 offers an invite with that account. Otherwise the banner is
        // hidden.
        if (profileStore.isNewUser()) {
            i.a.b_2.b("refreshTopState() called, isNewUser");
            SingleUserInfo singleUserInfo = profileStore.getSingleUserInfo();
            boolean isSingleUserBind = false;
            if (singleUserInfo != null && singleUserInfo.getSingleUserStatus() == BindStatus.BIND.getValue()) {
                isSingleUserBind = true;
            }
            if (isSingleUserBind) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                nameText.setText("邀请你的另一半，体验更多甜蜜功能~");
                statusText.setText("邀请另一半");
                statusText.setOnClickListener(this::openBindCode);
            }

        } else {
            i.a.b_2.b("refreshTopState() called, is not a NewUser");
            String account = getSettingsStore().getPreferedAccount();
            if (TextUtils.isEmpty(account)) {
                nameText.setText("绑定手机号后才能和另一半一起使用哦");
                statusText.setText("绑定");
                headerLayout.setVisibility(View.VISIBLE);
                statusText.setOnClickListener(this::openBindPhone);
            } else if (PrefereInfo.showInvite.getValue() == 1) {
                nameText.setText(String.format("另一半和你使用同样的账号(%s)和密码，登录时选择不同的性别", account));
                statusText.setText("邀请另一半");
                headerLayout.setVisibility(View.VISIBLE);
                // The account string is captured here, so the invitation uses the value read when
                // the banner was refreshed.
                statusText.setOnClickListener(v -> sendInvitation(account, v));
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }

    }

    private void openBindCode(View v) {
        LNBindCodeActivity.start(this, false, true);
    }

    private void openBindPhone(View v) {
        startActivity(BindTelephoneActivity.createIntent(this));
    }

    private void sendInvitation(String account, View view) {
        ShareContent shareContent = new ShareContent.TextContent(GlobalInfo.invitationText(account));
        ShareHelper.share(this, ShareFrom.INVITE, shareContent, Platform.allPlatformsForInvite());
    }

    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;

    }

    private void showMoreMenu(View view) {
        // Menu positions map directly to the switch cases below, so the label order must match.
        // The sixth, check-in toggle item exists only while isLoveYouEnabled is false, so case 5
        // is reachable only then.
        if (!isLoveYouEnabled) {
            if (canShowCheckIn()) {
                actionMenu = new ShareMenu(new String[]{"分享对话", "生成记录", "更换聊天背景", "使用默认背景", "清除本地聊天记录", "关闭我爱你打卡提示"});
            } else {
                actionMenu = new ShareMenu(new String[]{"分享对话", "生成记录", "更换聊天背景", "使用默认背景", "清除本地聊天记录", "开启我爱你打卡提示"});
            }
        } else {
            actionMenu = new ShareMenu(new String[]{"分享对话", "生成记录", "更换聊天背景", "使用默认背景", "清除本地聊天记录"});
        }

        actionMenu.setItemClickListener(new ShareMenu.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("other_button", "more_button");
                // Every menu choice logs the same click event before it is handled.
                trackEvent("4_chat_click", eventParams);
                switch (position) {
                    case 0:
                        // Only this item sets actionLock, so the top bar shows "分享". Item 1 leaves
                        // actionLock as it is, so it shows "确定" only while actionLock is still
                        // false.
                        actionLock = true;
                        messageAdapter = new MessageAdapter(RongChatActivity.this, friendName, loverId, conversationId, getChatData(), true);
                        chatListView.setAdapter(messageAdapter);
                        setupTopBar();
                        break;
                    case 1:
                        setupTopBar();
                        break;
                    case 2:
                        trackEvent("6_chat_change", trackParams);
                        ImagePickerOptions options = new ImagePickerOptions();
                        options.setSelectLimit(1);
                        options.setShowCamera(false);
                        Intent intent = ImagePickerActivity.buildIntentFor(RongChatActivity.this, options);
                        // The picker is limited to one image without the camera, started with
                        // request code 2.
                        startActivityForResult(intent, 2);
                        break;
                    case 3:
                        // Resetting to the default deletes every file in chatBackgroundDir, then
                        // re-applies the background.
                        if (backgroundImage != null) {
                            clearLocalRecords();
                            trackEvent("6_chat_default", trackParams);
                        }
                        break;
                    case 4:
                        // Clearing history only runs after the user confirms.
                        ContextExtensionsKt.showConfirm(RongChatActivity.this, "确定要删除本地聊天记录吗？", () -> clearLocalHistory());
                        break;
                    case 5:
                        // The flag is flipped first and then read back. Enabling fetches the
                        // current status on the io scheduler; disabling clears the shown status
                        // with null.
                        saveCheckInFlag(!canShowCheckIn());
                        if (canShowCheckIn()) {
                            getDisposables().a(apiService.checkInStatus().a(RxSchedulers2.io())
                                    .g(RxActions.consumer(type -> handleCheckInStatus(type))));
                        } else {
                            setCheckInStatus(null);
                        }
                        break;
                }
            }

            // The conversation is cleared through rongClient for rongCloudClient, then the
            // guess-game messages, then this adapter's list, before the toast.
            private bw clearLocalHistory() {
                rongClient.clearConversationForTarget(rongCloudClient);
                GuessManager.getInstance().clearMessages();
                chatAdapter2.clearMessages();
                ToastHelper.show("清理成功");
                return bw.a;
            }

            private void handleCheckInStatus(BaseJsonType type) throws Exception {
                // The data is cast without a check, so a payload of another type throws
                // ClassCastException.
                ILoveYouCheckInStatusCallback callback = (ILoveYouCheckInStatusCallback) type.getData();
                setCheckInStatus(callback.toEnum());
            }

        });

        actionMenu.show(view, this);
    }

    public void setupTopBar() {
        anchorHelper.setLeftTitle("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageList();
            }
        });
        chatAdapter2.setSelectionMode(true);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getDimension returns pixels as a float, and each margin is truncated to int.
        params.setMargins((int) this.getResources().getDimension(R.dimen.rong_chat_title), (int) this.getResources().getDimension(R.dimen.rong_chat_title_top),
                (int) this.getResources().getDimension(R.dimen.rong_chat_title), (int) this.getResources().getDimension(R.dimen.rong_chat_title_bottom)
        );
        textView.setLayoutParams(params);
        // The unit is COMPLEX_UNIT_PX because getDimension already returns pixels. A scaled unit
        // would enlarge the text a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.rong_chat_title_text_size));
        textView.setTextColor(App.getInstance().getResources().getColor(SkinHelper.getThemeColor()));
        if (actionLock) {
            textView.setText("分享");
        } else {
            textView.setText("确定");
        }

        anchorHelper.setRightView(textView, null);
        emptyStateText.setVisibility(View.VISIBLE);
        // The input area is hidden while messages are being selected, and "取消" restores the list
        // through showMessageList.
        bottomLayout.setVisibility(View.GONE);
        updateCheckInPopup(currentGuess, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        setupTitleBar();
        // Returning false shows no options menu; the title bar is set up instead.
        return false;
    }
}
