package com.dratevan.dev.ui.rongchat;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.GameMidResultDialog;
import com.dratevan.dev.ui.dialog.GamePickDialog;
import com.dratevan.dev.ui.dialog.GameWaitDialog;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.KeyBoardListenerRelativeLayout;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util2.RxActions;

import g.bw;
import java.util.HashMap;

import javax.inject.Inject;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener,
        FilmLoadingDialog.FilmLoadingResultListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int DEFAULT_REQUEST_CODE = 9999;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_NORMAL = 1;
    public final static int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    public static final String FILM_DLNA_URL_KEY = "film_dlna_url";
    public static final String FILM_DLNA_TITLE_KEY = "film_dlna_title";
    public static final long COUNTDOWN_DELAY = 3000;

    //drawStuff
    public static int DEFAULT_PAINT_WIDTH = 9;

    @Inject
    Gson gson;

    /*
    draw something CountDownTimer
    */
    CountDownTimer gameCountDownTimer;
    private boolean actionLock = false;
    private boolean drawInterrupted;

    /**
     * This runs 3000 * 2 = 6000 ms with a tick every 1000 ms and only logs. The start branch
     * cancels it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000 * 2, 1000) {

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
     * This runs 3500 * 2 = 7000 ms with a tick every 1000 ms. If it is not cancelled first,
     * finishing treats the opponent as having quit. The guess-right and time-over branches cancel
     * it.
     */
    CountDownTimer disconnectTimer = new CountDownTimer(3500 * 2, 1000) {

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

    //handle all dialog show time delay
    CountDownTimer delayedActionTimer = new CountDownTimer(1000, 1000) {

        @Override
        public void onFinish() {
            // This side is the drawer while recording is true, so it gets the pick dialog. The
            // guessing side gets the wait dialog.
            if (paintView.recording) {
                showGuessDialog();
            } else {
                showWaitDialog();
            }
            delayedActionTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    };
    ShareMenu actionMenu;
    private boolean autoScroll = true;
    View rootView;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    ChatPresenter chatPresenter;

    @Inject
    ChatTarget rongCloudClient;

    private RecordController chatAdapter;
    /**
     * 消息列表
     */
    private ListView chatListView;


    private ImageView backIcon;
    private ImageView cameraIcon;
    private RelativeLayout guessPanel;
    private TextView exitDrawReadyView;
    private Button guessConfirmButton;
    private TextView gamePreparedView;
    private Button guessButtonRight;
    private TextView countText;
    private TextView headerTitle;
    private TextView headerHint;
    private TextView gameHintText;
    private RelativeLayout gameLayout;
    private MyPaintView paintView;
    private RelativeLayout gameLayoutOne;
    private RelativeLayout gameSmallTitleLayout;
    private RelativeLayout gameLayoutTwo;
    private TextView gameTitleView;
    private TextView gameHintTextTwo;
    private RelativeLayout emoticonPanel;
    private Button guessButtonExtra;
    private TextView clearText;
    private ImageButton paintUndoButton;
    private ImageButton paintEraseButton;
    private LinearLayout gameButtonLayout;
    private TextView answerText;
    private TextView gameCountdownTextTwo;
    private ImageButton paintClearButton;
    private TextView chatTitle;
    private TextView roundRuleTextView;
    private ImageView drawIcon;
    private ImageView eraserIcon;
    private TextView chatSubtitle;
    private TextView emptyTextView;
    private TextView recordTipText;
    private TextView cancelTipText;
    private PopupWindow popupWindow;
    private KeyBoardListenerRelativeLayout keyboardLayout;
    private ImageView backgroundImage;

    private GamePickDialog guessDialog;
    private GameWaitDialog progressDialog;

    private GameMidResultDialog confirmDialog;

    private CMDGuessOperationType guessOperation;

    private TextView countdownText;
    private Button guessButtonLast;
    private TextView guessTextLast;
    private ListView chatListView2;
    private PasteEditText inputEditText;
    private FrameLayout optionContainer;
    private View bottomBar;
    private int gameCountDownSeconds;
    private boolean gameStarted = false;


    private class ViewHolder {
        RelativeLayout container;
        RoundedImageView avatar;
    }

    private void initGameViews() {
        // All three game dialogs use the same theme and cannot be cancelled, so only game events
        // close them.
        progressDialog = new GameWaitDialog(this, R.style.dialog_theme);
        confirmDialog = new GameMidResultDialog(this, R.style.dialog_theme);
        guessDialog = new GamePickDialog(this, R.style.dialog_theme);

        progressDialog.setCancelable(false);
        confirmDialog.setCancelable(false);
        guessDialog.setCancelable(false);

        // bottomBar must already be assigned and be a KeyBoardListenerRelativeLayout. Otherwise
        // the cast throws, or setupKeyboardListener fails on null.
        keyboardLayout = (KeyBoardListenerRelativeLayout) bottomBar;
        setupKeyboardListener();

        backIcon = (ImageView) findViewById(R.id.iv_userhead);
        cameraIcon = (ImageView) findViewById(R.id.iv_otherhead);
        guessPanel = (RelativeLayout) findViewById(R.id.prepare_game);
        exitDrawReadyView = (TextView) findViewById(R.id.exit_draw_something_ready);
        guessConfirmButton = (Button) findViewById(R.id.ready_to_draw);
        guessButtonRight = (Button) findViewById(R.id.readied);
        // The ready indicator only shows state; taps on it are not treated as clicks.
        guessButtonRight.setClickable(false);

        countText = (TextView) findViewById(R.id.me_prepared_msg);
        headerTitle = (TextView) findViewById(R.id.other_prepared_msg);
        gamePreparedView = (TextView) findViewById(R.id.game_prepared);
        exitDrawReadyView.setOnClickListener(this);
        guessConfirmButton.setOnClickListener(this);


        chatTitle = (TextView) findViewById(R.id.my_nickname);
        headerHint = (TextView) findViewById(R.id.other_nickname);
        chatSubtitle = (TextView) findViewById(R.id.game_description);
        drawIcon = (ImageView) findViewById(R.id.small_iv_userhead);
        eraserIcon = (ImageView) findViewById(R.id.small_iv_otherhead);
        emoticonPanel = (RelativeLayout) findViewById(R.id.small_prepare_game);
        guessButtonExtra = (Button) findViewById(R.id.small_ready_to_draw);
        guessButtonLast = (Button) findViewById(R.id.small_readied);
        // Same for the small panel's ready indicator.
        guessButtonLast.setClickable(false);

        guessTextLast = (TextView) findViewById(R.id.small_me_prepared_msg);
        emptyTextView = (TextView) findViewById(R.id.small_other_prepared_msg);
        clearText = (TextView) findViewById(R.id.small_game_prepared);
        recordTipText = (TextView) findViewById(R.id.small_my_nickname);
        cancelTipText = (TextView) findViewById(R.id.small_other_nickname);
        roundRuleTextView = (TextView) findViewById(R.id.small_game_description);
        gameCountdownTextTwo = (TextView) findViewById(R.id.game_small_count_down);
        gameLayoutOne = (RelativeLayout) findViewById(R.id.game_title_layout);
        gameSmallTitleLayout = (RelativeLayout) findViewById(R.id.game_small_title_layout);
        paintView = (MyPaintView) findViewById(R.id.paint_view);
        gameLayout = (RelativeLayout) findViewById(R.id.game_layout);


        GuessManager.getInstance().setReadyListener((type) -> refreshPrepareState());
        // Each incoming stroke packet is queued first and played at once only while gameStarted is
        // false.
        GuessManager.getInstance().setDataListener(cmdGuessData -> {
            i.a.b_2.b("JoyPaint receive data");
            enqueueDrawData(cmdGuessData);
            if (!gameStarted) {
                playDrawQueue();
            }
        });

        // Every stroke drawn here is sent to the other side as a "GuessData" command; the result
        // value is ignored.
        paintView.setSendListener(cmdGuessData -> {
            getChatData().sendCommand("GuessData", cmdGuessData).f(RxActions.wrap(value -> {

            }));
        });

        paintUndoButton = (ImageButton) findViewById(R.id.game_btn_set_color);
        paintUndoButton.setOnClickListener(this);
        paintEraseButton = (ImageButton) findViewById(R.id.game_btn_set_size);
        paintEraseButton.setOnClickListener(this);
        ((ImageButton) findViewById(R.id.game_btn_clear)).setOnClickListener(this);
        // This side starts out as the drawer until an operation changes recording.
        paintView.recording = true;

        TextView gameQuiteButton = (TextView) findViewById(R.id.game_quit);
        paintClearButton = (ImageButton) findViewById(R.id.game_btn_set_eraser);
        paintClearButton.setOnClickListener(this);
        gameButtonLayout = (LinearLayout) findViewById(R.id.game_button_layout);
        gameQuiteButton.setOnClickListener(this);

        gameTitleView = (TextView) findViewById(R.id.game_title);
        gameHintText = (TextView) findViewById(R.id.game_tip);
        answerText = (TextView) findViewById(R.id.game_small_title);
        gameHintTextTwo = (TextView) findViewById(R.id.game_small_tip);
        countdownText = (TextView) findViewById(R.id.game_time_count_down);
        gameLayoutTwo = (RelativeLayout) findViewById(R.id.game_small_count_down_layout);


        GuessManager.getInstance().setOperationListener(new GuessManager.OperationListener() {

            @Override
            public void onOperation(int type, String data) {
                // This logs the previous operation, because guessOperation is reassigned from data
                // only after this line.
                i.a.b_2.b("-------cmdGuessOperationType-> %s", guessOperation);
                i.a.b_2.b("-------content--------------> %s", gson.fromJson(data,
                        CMDGuessOperationType.class).getOperation());
                // Every operation overwrites guessOperation, so the pick-over branch reads the
                // item fields from this same message.
                guessOperation = new Gson().fromJson(data, CMDGuessOperationType.class);
                switch (type) {
                    case 11: {
                        MyLog.e("------收到 preparedType--->");
                        GuessManager.getInstance().guessStarted = true;
                        refreshPrepareState();
                        // The shrunken preparation panel is restored first so it is not left
                        // scaled down once the game begins.
                        if (emoticonPanel.getVisibility() == View.VISIBLE) {
                            hideSmallGameLayout();
                        }
                        // The round is set up only when the prepared flag is set. If the game has
                        // already ended, recording takes that value and no wait state or delayed
                        // dialog is started.
                        if (GuessManager.getInstance().prepared) {
                            paintView.recording = GuessManager.getInstance().ended;
                            guessConfirmButton.setVisibility(View.INVISIBLE);
                            gamePreparedView.setVisibility(View.VISIBLE);
                            guessButtonRight.setVisibility(View.INVISIBLE);
                            if (!GuessManager.getInstance().ended) {
                                updateGameWaitState();
                                GuessGameManager.handleOperation(true, null);
                                delayedActionTimer.start();
                            }
                        }
                        break;
                    }

                    // the other side quit the game
                    case 99: {
                        i.a.b_2.b("RECEIVE USER_QUIT_TYPE===>");
                        if (GuessManager.lastOperation < 51) {
                            i.a.b_2.b("receive 我方即将退出====>");
                            dismissPopupWindow();
                            dismissDialogs();
                            cancelTimers();
                            GuessManager.lastOperation = 99;
                            DialogHelper.showTip(RongChatActivity.this, "对方已退出你画我猜", () -> confirmQuit());
                        }
                        break;
                    }

                    case 12: {
                        i.a.b_2.b("JoyPaint START_TYPE");
                        // recording is set before updateGameWaitState so the drawer role it passes
                        // on is current.
                        paintView.recording = GuessManager.getInstance().ended;
                        MyLog.e("JoyPaint start start waitDialog");
                        updateGameWaitState();
                        GuessGameManager.handleOperation(false, new Gson().fromJson(data, CMDGuessOperationType.class));
                        refreshPrepareState();
                        delayedActionTimer.start();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        break;
                    }
                    case 13: {
                        i.a.b_2.b("========PICK_OVER");
                        // autoScroll stays true only when the wait dialog was still showing and
                        // gets dismissed here.
                        autoScroll = false;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            autoScroll = true;
                        }
                        String itemName = guessOperation.getItem_name();
                        String tip1 = guessOperation.getItem_tip1();
                        String tip2 = guessOperation.getItem_tip2();

                        // The first hint is the answer's character count; a three-character item
                        // name gives "3个字". If item_name is null, length() throws, so the
                        // pick-over data must carry it.
                        GuessManager.answers[0] = itemName.length() + "个字";
                        GuessManager.answers[1] = tip1;
                        GuessManager.answers[2] = tip2;
                        GuessManager.guessAnswer = itemName;
                        gameHintText.setText("提示:" + GuessManager.answers[0]);
                        gameHintTextTwo.setText("提示:" + GuessManager.answers[0]);
                        startGuessRound();
                        // From here this side guesses: recording is false and the drawing tools
                        // are hidden.
                        paintView.recording = false;
                        gameButtonLayout.setVisibility(View.GONE);
                        gameTitleView.setVisibility(View.INVISIBLE);
                        gameHintText.setVisibility(View.VISIBLE);
                        break;
                    }

                    case 32: {
                        i.a.b_2.b("JoyPaint TIME_OVER");
                        if (gameCountDownTimer != null) {
                            gameCountDownTimer.cancel();
                        }
                        if (disconnectTimer != null) {
                            disconnectTimer.cancel();
                        }
                        // The current round's drawing is stored at currentIndex and marked false
                        // because time ran out without a correct guess.
                        GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex] = paintView.getBitmap();
                        GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex] = false;
                        showRoundResult();
                        break;
                    }

                    case 31: {
                        i.a.b_2.b("JoyPaint GUESS_RIGHT");
                        // Same as time-over, but the round is marked true because it was guessed
                        // correctly. Timers are cancelled only after the result is shown.
                        GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex] = paintView.getBitmap();
                        GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex] = true;
                        GuessManager.guessActive = false;
                        showRoundResult();
                        if (gameCountDownTimer != null) {
                            gameCountDownTimer.cancel();
                        }

                        if (disconnectTimer != null) {
                            disconnectTimer.cancel();
                        }

                        break;
                    }

                }
            }

            // Timers are cancelled before the quit notice goes out. The game reset and the event
            // tracking run only inside the send callback, after the 99 operation has been handled
            // by sendGuessOperation.
            private bw confirmQuit() {
                cancelTimers();
                //主动发送终止通知给对方
                GuessManager.getInstance().sendGuessOperation(99, operation -> {
                    resetGame();
                    HashMap<String, String> dict = new HashMap<>();
                    dict.put("type", "drawing");
                    trackEvent("6_chat_guess_quit ",dict);
                }, null);
                dismissDialogs();
                dismissPopupWindow();
                return bw.a;
            }

        });


        i.a.b_2.b("=======setGameGuessListsner====== %s", GuessManager.getInstance().getTimeoutListener());
    }


    /**
     * The drawer role is read from paintView.recording, so callers must set recording before
     * calling this; the prepared and start branches do exactly that.
     */
    public void updateGameWaitState() {
        GuessGameManager.setDrawer(paintView.recording);
    }

    private void setupKeyboardListener() {

        // Opening the keyboard shrinks whichever game view is visible, and closing it restores
        // that view. Both checks run, so both views react if both are visible.
        keyboardLayout.setOnResizeListener(open -> {
            if (gameLayout.getVisibility() == View.VISIBLE) {
                if (open) {
                    enterSmallPaintLayout();
                } else {
                    restoreBigPaintLayout();
                }
            }
            if (guessPanel.getVisibility() == View.VISIBLE) {
                if (open) {
                    showSmallGameLayout();
                } else {
                    hideSmallGameLayout();
                }
            }
        });
    }

    private void enterSmallPaintLayout() {
        dismissPopupWindow();
        drawInterrupted = true;
        gameButtonLayout.setVisibility(View.GONE);
        gameLayoutOne.setVisibility(View.GONE);
        setActionBarVisible(true);
        gameSmallTitleLayout.setVisibility(View.VISIBLE);
        // The drawer sees the answer title, and the guesser sees the hint instead.
        if (paintView.recording) {
            gameHintTextTwo.setVisibility(View.GONE);
            answerText.setVisibility(View.VISIBLE);
        } else {
            answerText.setVisibility(View.GONE);
            gameHintTextTwo.setVisibility(View.VISIBLE);
        }
        gameLayoutTwo.setVisibility(View.VISIBLE);
        paintView.setPaintViewSmall(() -> {
            gameButtonLayout.setVisibility(View.GONE);
            // The running countdown is copied into the small countdown text once the paint view
            // has shrunk.
            gameCountdownTextTwo.setText("" + gameCountDownSeconds);
        });

        // Tapping the paint view restores it only in small mode, and it hides the keyboard too.
        paintView.setOnClickListener(v -> {
            if (paintView.smallMode) {
                restoreBigPaintLayout();
                KeyboardUtils.tryHideKeyboard(RongChatActivity.this);
            }
        });
    }

    private void showSmallGameLayout() {
        // isDisconnected marks the panel as shrunk here. The click handler below only acts while
        // it is true, and hideSmallGameLayout clears it.
        isDisconnected = true;
        dismissPopupWindow();
        setActionBarVisible(true);
        Animator smallAnim = AnimatorInflater.loadAnimator(this, R.animator.game_scale_small);
        // The pivot is the top-right corner, so the panel scales toward that corner, both here and
        // when it grows back.
        guessPanel.setPivotX(guessPanel.getWidth());
        guessPanel.setPivotY(0f);
        guessPanel.invalidate();
        smallAnim.setTarget(guessPanel);
        smallAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The small panel fades in only after the shrink has finished.
                Animator alphaAnim = AnimatorInflater.loadAnimator(RongChatActivity.this, R.animator.game_alpha_show);
                alphaAnim.setTarget(emoticonPanel);
                alphaAnim.start();
                emoticonPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        smallAnim.start();
        guessPanel.setOnClickListener(v -> {
            if (isDisconnected) {
                // The keyboard resize listener is registered again before the panel is restored.
                setupKeyboardListener();
                hideSmallGameLayout();
                KeyboardUtils.tryHideKeyboard(RongChatActivity.this);
                optionContainer.setVisibility(View.GONE);
            }
        });
    }

    private void hideSmallGameLayout() {
        isDisconnected = false;
        setActionBarVisible(false);
        Animator bigAnim = AnimatorInflater.loadAnimator(this, R.animator.game_scale_big);
        guessPanel.setPivotX(guessPanel.getWidth());
        guessPanel.setPivotY(0f);
        guessPanel.invalidate();
        bigAnim.setTarget(guessPanel);
        bigAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The small panel is hidden as soon as the panel starts growing back, so the two
                // are not shown at once.
                emoticonPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bigAnim.start();
    }

    private void restoreBigPaintLayout() {
        // The same flag is set both when entering and leaving small mode.
        drawInterrupted = true;
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
                // Each time the fade starts, 300 dp is added to the current layout height, for
                // example 200 dp becomes 500 dp. The fade only starts in the recording branch
                // below, so the height grows only on the drawing side.
                params.height = params.height + paintView.dpToPx(300);
                gameLayout.setLayoutParams(params);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        gameLayoutOne.setVisibility(View.VISIBLE);
        setActionBarVisible(false);
        gameSmallTitleLayout.setVisibility(View.GONE);
        answerText.setVisibility(View.GONE);
        gameHintTextTwo.setVisibility(View.GONE);
        gameLayoutTwo.setVisibility(View.GONE);
        paintView.setPaintViewBig(() -> {
            // The countdown is copied back into the large countdown text after the paint view has
            // grown.
            countdownText.setText("" + gameCountDownSeconds);
            if (paintView.recording) {
                gameButtonLayout.setVisibility(View.VISIBLE);
                gameButtonLayout.startAnimation(animation);
            }
        });
    }


    private void dismissPopupWindow() {

        // This does nothing when there is no popup or it is not showing, so callers can use it
        // unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
