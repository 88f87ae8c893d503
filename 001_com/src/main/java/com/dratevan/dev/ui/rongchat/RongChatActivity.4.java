package com.dratevan.dev.ui.rongchat;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.ActionCallback;
import com.dratevan.dev.ui.dialog.DialogConfig;
import com.dratevan.dev.ui.dialog.GameDialogFragment;
import com.dratevan.dev.ui.dialog.GameMidResultDialog;
import com.dratevan.dev.ui.dialog.GamePickDialog;
import com.dratevan.dev.ui.dialog.GameWaitDialog;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.FilmStatusView;
import com.dratevan.dev.util.KeyboardUtils;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import logging.core.Logger;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.LoadingResultListener {

    @Inject
    UserPreferences chatDao;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    Gson gson;

    @Inject
    ChatTarget rongCloudClient;

    CountDownTimer gameCountDownTimer;
    private GamePickDialog guessDialog;
    private MyPaintView paintView;
    private RelativeLayout gameLayout;
    private TextView gameTitleView;
    private TextView gameHintText;
    private TextView answerText;
    private TextView countdownText;
    private ImageButton paintClearButton;
    private ImageButton paintEraseButton;
    private ImageButton paintUndoButton;
    private LinearLayout gameButtonLayout;
    private TextView emptyTextView;
    private GameWaitDialog progressDialog;
    private GameDialogFragment endGameDialog;
    private GameMidResultDialog confirmDialog;
    private GameDialogFragment resultDialog;
    private int firstPendingNo;
    private int currentColor;
    private FilmStatusView filmStatusView;
    private ListView chatListView;
    private ListView chatListView2;
    private MessageAdapter messageAdapter;
    private RecordController chatAdapter;
    private ImageView backgroundImage;
    public FrameLayout containerLayout;
    private boolean listInitialized = false;
    private boolean gameStarted = false;
    private boolean endingGame = false;
    private boolean dialogsShowable = false;
    private boolean autoScroll = true;

    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    private PasteEditText inputEditText;
    private RelativeLayout guessPanel;
    private RelativeLayout emoticonPanel;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    ShareMenu actionMenu;
    public static final int DEFAULT_REQUEST_CODE = 9999;
    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int MAX_MENU_ITEMS = 7;
    public static final int LAYOUT_TYPE_TWO = 2;
    public static final String FILM_DLNA_URL_KEY = "film_dlna_url";
    public static final String FILM_DLNA_TITLE_KEY = "film_dlna_title";
    public static int defaultCount = 9;

    private String[] cacheKeys = new String[2];
    private String[] cacheValues = new String[2];
    private String[] guessTips2 = new String[2];
    private String[] guessOwnerNames = new String[2];
    boolean isDisconnected = false;
    private static int[] PAINT_WIDTHS = {MyPaintView.sizeSmall, MyPaintView.sizeMedium,
        MyPaintView.sizeLarge};
    private ArrayList<CMDGuessData> drawDataList = new ArrayList<>();
    View rootView;
    public static final long COUNTDOWN_DELAY = 3000;

    private class ViewHolder {
        RelativeLayout container;
        RoundedImageView avatar;
    }

    private void dismissDialogs() {
        if (guessDialog != null && guessDialog.isShowing()) {
            guessDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Fragment dialogs are dismissed without an isShowing check, unlike the plain dialogs
        // above.
        if (endGameDialog != null) {
            endGameDialog.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    private void showWaitDialog() {
        dismissPopupWindow();
        dismissDialogs();
        // A false autoScroll skips this one wait dialog, and the flag is set back to true below.
        // The skip therefore applies only to the next call.
        if (!isFinishing() && autoScroll) {
            progressDialog.show();
            progressDialog.getCountDownTimer().start();
            progressDialog.setTimeoutListener(new GameWaitDialog.TimeoutListener() {
                @Override
                public void onTimeout() {
                    // If the wait dialog times out, the partner is treated as having quit.
                    progressDialog.dismiss();
                    onGuessOpponentQuit("show wait dialog finish");
                }
            });
        }
        autoScroll = true;
    }


    /**
     * This timer only logs its ticks and cancels itself when it finishes. It has no effect on game
     * state.
     */
    CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.debug("start countdown timer %s", millisUntilFinished);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
        }
    };

    /**
     * If not cancelled within 7 seconds, the partner is treated as having quit.
     */
    CountDownTimer disconnectTimer = new CountDownTimer(7000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.debug("discon Countdown timer %s", millisUntilFinished);
        }

        @Override
        public void onFinish() {
            disconnectTimer.cancel();
            onGuessOpponentQuit("disConnectCountDownTimer");

        }

    };
    /**
     * Each timer is cancelled only if it is non-null, so this can run before the game timer
     * exists.
     */
    private void cancelTimers() {
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
        }
        if (gameCountDownTimer != null) {
            gameCountDownTimer.cancel();
        }
        if (delayedActionTimer != null) {
            delayedActionTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showGuessDialog() {
        dismissPopupWindow();
        dismissDialogs();
        // Candidates come in pairs, so round i offers guessTypes entries 2i and 2i+1. For example,
        // currentIndex 3 uses entries 6 and 7, and guessTypes must hold at least 2 * (currentIndex
        // + 1) items.
        cacheKeys[0] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2).getName();
        cacheKeys[1] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2 + 1).getName();
        cacheValues[0] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2).getTip1();
        cacheValues[1] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2 + 1).getTip1();
        //第二层提示
        guessTips2[0] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2).getTip2();
        guessTips2[1] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2 + 1).getTip2();
        guessOwnerNames[0] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2).getOwner_user_name();
        guessOwnerNames[1] = GuessManager.guessTypes.get(GuessManager.getInstance().currentIndex * 2 + 1).getOwner_user_name();
        if (!isFinishing()) {
            guessDialog.show();
            guessDialog.setChoiceLabels(cacheKeys[0], cacheKeys[1]);
            guessDialog.setContributors(guessOwnerNames[0], guessOwnerNames[1]);
            // Listeners are attached only while visible is true, and visible is cleared right
            // after. Later calls reuse the listeners that are already set until something sets
            // visible again.
            if (guessDialog.visible) {
                guessDialog.setPickListener(new GamePickDialog.PickListener() {
                    @Override
                    public void onPick(int pick) {
                        // Only picks 1 and 2 are handled. Any other value leaves the answer and
                        // hints unchanged.
                        if (pick == 1) {
                            GuessManager.guessAnswer = cacheKeys[0];
                            // The first hint is the answer's length in characters. For example, a
                            // three-character word gives "3个字".
                            GuessManager.answers[0] = GuessManager.guessAnswer.length() + "个字";
                            GuessManager.answers[1] = cacheValues[0];
                            GuessManager.answers[2] = guessTips2[0];

                            gameTitleView.setText("请画:" + cacheKeys[0]);
                            answerText.setText(cacheKeys[0]);
                            GuessManager.getInstance().sendGuessOperation(13, new GuessManager.ProgressCallback() {
                                @Override
                                public void onProgress(int value) {
                                    // The round starts and the picker closes only when operation
                                    // 13 reports value 1. Other values leave the dialog open.
                                    if (value == 1) {
                                        startGuessRound();
                                        guessDialog.dismiss();
                                    }
                                }
                            }, cacheKeys[0]);

                        } else if (pick == 2) {
                            GuessManager.guessAnswer = cacheKeys[1];
                            GuessManager.answers[0] = GuessManager.guessAnswer.length() + "个字";
                            GuessManager.answers[1] = cacheValues[1];
                            GuessManager.answers[2] = guessTips2[1];
                            gameTitleView.setText("请画:" + cacheKeys[1]);
                            answerText.setText(cacheKeys[1]);
                            GuessManager.getInstance().sendGuessOperation(13, new GuessManager.ProgressCallback() {
                                @Override
                                public void onProgress(int value) {
                                    if (value == 1) {
                                        startGuessRound();
                                        guessDialog.dismiss();
                                    }
                                }
                            }, cacheKeys[1]);

                        }
                    }
                });
                guessDialog.setTimeoutCallback(new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Math.random() is in [0, 1), so the floor of twice it is always 0 or 1, a
                        // valid index into the two candidates.
                        int index = (int) Math.floor(Math.random() * 2);
                        if (guessDialog != null && guessDialog.isShowing()) {
                            guessDialog.dismiss();
                        }
                        gameTitleView.setText("请画:" + cacheKeys[index]);
                        answerText.setText(cacheKeys[index]);
                        GuessManager.guessAnswer = cacheKeys[index];
                        GuessManager.answers[0] = GuessManager.guessAnswer.length() + "个字";
                        GuessManager.answers[1] = cacheValues[index];
                        GuessManager.answers[2] = guessTips2[index];

                        GuessManager.getInstance().sendGuessOperation(13, new GuessManager.ProgressCallback() {
                            @Override
                            public void onProgress(int value) {

                            }
                        }, cacheKeys[index]);

                        // Unlike a manual pick, the round starts at once here without waiting for
                        // operation 13 to report progress value 1.
                        startGuessRound();

                    }
                });
                guessDialog.visible = false;
            }

        }
    }


    /**
     * Hides every game view, restores the chat hint and input state, and blocks the end dialog
     * until dialogsShowable is set again.
     */
    private void resetGame() {
        GuessGameManager.getInstance().resetRoundState();
        gameLayout.setVisibility(View.GONE);
        dismissDialogs();
        dismissPopupWindow();
        if (gameCountDownTimer != null) {
            gameCountDownTimer.cancel();

        }

        gameLayout.setVisibility(View.GONE);
        guessPanel.setVisibility(View.GONE);
        emoticonPanel.setVisibility(View.GONE);
        setExtraPanelVisible(false);
        setActionBarVisible(true);
        dialogsShowable = false;
        inputEditText.setHint(getResources().getText(R.string.chat_hint));
        autoScroll = true;
        refreshInputState();
    }


    CountDownTimer delayedActionTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onFinish() {

            // One second after start, the drawing side gets the word picker and the guessing side
            // gets the wait dialog.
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

    private void startGuessRound() {
        firstPendingNo = 9999;
        paintView.setNumber(0);
        paintView.layoutSize = 0;
        gameStarted = false;
        currentColor = MyPaintView.sizeMedium;
        setActionBarVisible(false);
        guessPanel.setVisibility(View.GONE);
        gameLayout.setVisibility(View.VISIBLE);
        setExtraPanelVisible(false);
        paintView.showEraserCircle = false;
        paintView.showCircleAnimation = false;
        // A fresh list drops stroke data from the previous round before the canvas is cleared.
        drawDataList = new ArrayList<>();
        paintView.setDrawList(new ArrayList<>());
        // The guessing side types its answer into the chat input, so the hint changes. The drawing
        // side keeps the normal chat hint.
        if (!paintView.recording) {
            inputEditText.setHint("直接在这里输入答案");
        } else {
            inputEditText.setHint(getResources().getText(R.string.chat_hint));
        }

        if (paintView.recording) {

            gameButtonLayout.setVisibility(View.VISIBLE);
            gameTitleView.setVisibility(View.VISIBLE);
            gameHintText.setVisibility(View.INVISIBLE);
            paintUndoButton.setEnabled(true);
            paintUndoButton.setSelected(false);
            paintClearButton.setSelected(false);
            paintEraseButton.setSelected(true);


        } else {

            gameButtonLayout.setVisibility(View.GONE);
            gameTitleView.setVisibility(View.INVISIBLE);
            gameHintText.setVisibility(View.VISIBLE);

        }
        // The countdown label starts at 30 for every round.
        countdownText.setText(30 + "");
        paintView.clearCanvas(1);
        paintView.initPaints();

        // The widths are read again from MyPaintView at each round start, so they reflect its
        // current sizes.
        PAINT_WIDTHS = new int[]{MyPaintView.sizeSmall,
                MyPaintView.sizeMedium, MyPaintView.sizeLarge};
        paintView.tool = 1;
        gameCountDownTimer.start();
        GuessManager.guessActive = true;
        // Records when the round began answering.
        GuessManager.answerTime = System.currentTimeMillis();
        GuessManager.getInstance().setTimeoutListener(new GuessManager.TimeoutListener() {
            @Override
            public void onAnswered(boolean z) {

                // Only an answer event whose flag matches this side's drawing role is acted on.
                // Operation 31 then marks the round as answered, stores the drawing as this
                // round's frame and stops the countdown, but only once the progress value is 1.
                if (z == paintView.recording) {
                    GuessManager.getInstance().sendGuessOperation(31, new GuessManager.ProgressCallback() {
                        @Override
                        public void onProgress(int value) {
                            if (value == 1) {
                                GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex] = true;
                                GuessManager.guessActive = false;
                                GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex] = paintView.getBitmap();
                                showRoundResult();
                                if (gameCountDownTimer != null) {
                                    gameCountDownTimer.cancel();
                                }
                            }
                        }
                    }, null);

                }

            }
        });
    }



    /**
     * 本轮结束
     */
    public void showRoundResult() {

        // lastOperation is set and popups are closed even when the activity is finishing and
        // nothing is shown.
        GuessManager.lastOperation = 39;
        dismissPopupWindow();
        dismissDialogs();
        if (isFinishing()) {
            return;
        }
        KeyboardUtils.tryHideKeyboard(this);
        confirmDialog.countDownTimer.start();
        confirmDialog.show();
        confirmDialog.showAnswerResult(GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex]);
        confirmDialog.showRoundResult(paintView.recording, GuessManager.getInstance().currentIndex + 2, GuessManager.fileRound + 1, this);
        confirmDialog.cacheDrawing();
        if (GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex]) {
            // Counts are kept per side: while this side draws, a correct answer from the partner
            // raises wrongCount. While this side guesses, its own correct answer raises
            // correctCount. showEndGameDialog reads wrongCount as the partner's score.
            if (paintView.recording) {
                GuessManager.getInstance().wrongCount += 1;
                Logger.debug("---------otherGuessRight----> %s", GuessManager.getInstance().wrongCount);
            } else {
                GuessManager.getInstance().correctCount += 1;
            }
        }

        // The callback is installed only while autoSave is true, and the flag is then cleared. A
        // later call with autoSave still false keeps the callback that is already set.
        if (confirmDialog.autoSave) {
            confirmDialog.setCallback(new ActionCallback() {
                @Override
                public void onAction() {
                    // The last round is the one where currentIndex equals fileRound. Before that,
                    // the roles swap every round: the new drawer gets the pick dialog and the new
                    // guesser waits.
                    if (GuessManager.getInstance().currentIndex == GuessManager.fileRound) {
                        showEndGameDialog();
                    } else {
                        paintView.recording = !paintView.recording;
                        GuessManager.getInstance().currentIndex += 1;
                        Logger.debug("---Count over guessCurrentGameNum---> %s", GuessManager.getInstance().currentIndex);
                        if (paintView.recording) {
                            showGuessDialog();

                        } else {
                            Logger.debug("JoyPaint mid show waitDialog");
                            showWaitDialog();

                        }
                    }
                    confirmDialog.dismiss();

                }
            });
            confirmDialog.autoSave = false;

        }

    }


    private void showEndGameDialog() {
        dismissPopupWindow();
        dismissDialogs();
        // Marks the game as being closed and stops the round and start flags before the result
        // dialog is built.
        endingGame = true;
        GuessManager.lastOperation = 51;
        GuessManager.getInstance().roundActive = false;
        GuessManager.getInstance().guessStarted = false;
        final DialogConfig config = new DialogConfig("showEndGameAlert");
        int myCorrect = GuessManager.getInstance().correctCount;
        int otherCorrect = GuessManager.getInstance().wrongCount;
        int allCorrect = myCorrect + otherCorrect;
        // Result analytics are sent only when the game is flagged as ended.
        if (GuessManager.getInstance().ended) {
            // Gender 1 reports this user's count under "male" and the partner's under "female";
            // any other value swaps them. Each figure is sent as its own event with a single
            // property.
            if (chatDao.getUserInfo2().getGender() == 1) {
                HashMap<String, String> propertiesMap = new HashMap<>();
                propertiesMap.put("male", "" + myCorrect);
                trackEvent("4_chat_guess_result", propertiesMap);
                HashMap<String, String> propertiesMap1 = new HashMap<>();
                propertiesMap1.put("female", "" + otherCorrect);
                trackEvent("4_chat_guess_result", propertiesMap1);
                HashMap<String, String> propertiesMap2 = new HashMap<>();
                propertiesMap2.put("all", "" + allCorrect);
                trackEvent("4_chat_guess_result", propertiesMap2);


            } else {
                HashMap<String, String> propertiesMap = new HashMap<>();
                propertiesMap.put("female", "" + myCorrect);
                trackEvent("4_chat_guess_result", propertiesMap);
                HashMap<String, String> propertiesMap1 = new HashMap<>();
                propertiesMap1.put("male", "" + otherCorrect);
                trackEvent("4_chat_guess_result", propertiesMap1);
                HashMap<String, String> propertiesMap2 = new HashMap<>();
                propertiesMap2.put("all", "" + allCorrect);
                trackEvent("4_chat_guess_result", propertiesMap2);
            }
        }
        int score = GuessGameManager.getInstance().calculateScore();
        int persentage  = GuessGameManager.getInstance().interpolatePercentage(score);
        // The dialog config fields carry numbers: subtitle is this side's count, content is the
        // partner's count, cancel text is the score and confirm text is the percentage.
        config.setSubTitle(myCorrect+"");
        config.setContent(otherCorrect+"");
        config.setCancelText(String.valueOf(score));
        config.setConfirmText(String.valueOf(persentage));
        endGameDialog = GameDialogFragment.newInstance(12);
        endGameDialog.setCallback(config);
        // The end dialog is shown only while dialogsShowable is true, which resetGame clears. The
        // listeners below are attached whether or not it was shown.
        if (dialogsShowable) {
            endGameDialog.show(getSupportFragmentManager(), config.getTitle());
        }
        endGameDialog.setClickListener(new GameDialogFragment.ClickListener() {
            @Override
            public void onClick(View v) {
                GuessGameManager.getInstance().onResultClick(RongChatActivity.this, v);

            }
        });
        endGameDialog.setExitListener(new GameDialogFragment.ExitListener() {
            @Override
            public void onExit() {
                // The dialog closes right away. The reset and the clearing of counts run in the
                // operation 99 callback for any progress value.
                GuessManager.getInstance().sendGuessOperation(99, new GuessManager.ProgressCallback() {
                    @Override
                    public void onProgress(int value) {
                        resetGame();
                        GuessManager.getInstance().correctCount = 0;
                        GuessManager.getInstance().wrongCount = 0;
                        HashMap<String, String> propertiesMap = new HashMap<>();
                        propertiesMap.put("type", "drawing");
                        trackEvent("6_chat_guess_quit", propertiesMap);
                    }
                }, null);

                endingGame = false;
                endGameDialog.dismiss();
                dismissDialogs();
                dismissPopupWindow();
            }
        });

        endGameDialog.setReadyListener(new GameDialogFragment.ReadyListener() {
            @Override
            public void onReady() {
                GuessManager.getInstance().sendGuessOperation(11, new GuessManager.ProgressCallback() {
                    @Override
                    public void onProgress(int value) {
                        if (value == 1) {
                            GuessManager.getInstance().currentIndex = 0;
                            // Frame and thumbnail arrays are recreated with room for 8 rounds, and
                            // currentIndex starts again at 0.
                            GuessManager.getInstance().frames = new Bitmap[8];
                            GuessManager.getInstance().thumbs = new Bitmap[8];
                            GuessManager.getInstance().correctCount = 0;
                            GuessManager.getInstance().wrongCount = 0;
                            GuessManager.getInstance().roundActive = true;
                            paintView.recording = GuessManager.getInstance().ended;
                            //游戏中重启
                            if (GuessManager.getInstance().guessStarted && !GuessManager.getInstance().ended) {
                                updateGameWaitState();
                                GuessGameManager.handleOperation(true, null);
                                delayedActionTimer.start();
                            }
                            initGuessGame();
                        }
                        // The replay click is tracked whatever progress value operation 11
                        // reports.
                        HashMap<String, String> propertiesMap = new HashMap<>();
                        propertiesMap.put("replay", "click");
                        trackEvent("4_chat_guess_end", propertiesMap);

                    }
                }, null);

                endingGame = false;
                endGameDialog.dismiss();
                dismissDialogs();
                dismissPopupWindow();
            }
        });
    }
}
