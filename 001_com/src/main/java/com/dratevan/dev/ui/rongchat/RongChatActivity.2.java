package com.dratevan.dev.ui.rongchat;

import android.Manifest;
import android.animation.Keyframe;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blog.www.guideview.f_2;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.rongcould.RongChatManager;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.check.guide.ImageGuide;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dialog.GameDialogFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection, TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.LoadingResultListener {

    @Inject
    Gson gson;

    @Inject
    RongChatManager rongChatManager;

    public static final int DEFAULT_REQUEST_CODE = 9999;
    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MODE_OTHER = 7;
    public static final int TYPE_SECONDARY = 2;


    private RecordController chatAdapter;
    private ListView chatListView;
    private ListView chatListView2;
    private RelativeLayout emoticonButtonView;
    private RelativeLayout bottomBar2;
    private Button moreButton;
    private PasteEditText inputEditText;
    private View inputBar;
    private View bottomLayout;
    private View toolbarView;
    private TextView emptyStateText;
    private TextView tipTextView;
    private FrameLayout optionContainer;
    private ImageView backgroundImage;
    private ImageView backgroundImage2;
    View rootView;
    public FrameLayout containerLayout;
    private String conversationId;
    HashMap<String, String> valueMap = new HashMap<>();
    boolean dialogShown = false;
    private boolean gameStarted = false;
    private boolean endingGame = false;
    private GameDialogFragment endGameDialog;
    private BackableActionBar anchorHelper;
    private ImageView filmCoverIcon;
    private MyPaintView paintView;

    private ArrayList<CMDGuessData> drawDataList = new ArrayList<>();
    private int firstPendingNo;

    private boolean drawInterrupted;

    CountDownTimer countDownTimer = new CountDownTimer(6000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            i.a.b_2.b("start countdown timer %s", Long.valueOf(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            RongChatActivity.this.countDownTimer.cancel();
        }
    };

    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;
    }

    private void showGuideOnce() {
        try {
            if (App.needsChatGuide()) {
                View target = anchorHelper.getBackButton();
                if (target != null) {
                    target.post(() -> startGuide(target));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            App.setNeedsChatGuide(false);
        }
    }
    private void startGuide(View target) {
        showGuideView(target);
    }

    private void showGuideView(View target) {
        try {
            f_2 gv = new f_2();
            gv.a(target)
                    .a(150)
                    .c((int) LNDimensionUtil.dp2px(4))
                    .h((int) -LNDimensionUtil.dp2px(6));
            gv.a(new f_2.b_2() {
                @Override
                public void b() {
                    App.setChatGuideFinished(true);
                    onBackPressed();
                }
                @Override
                public void a() {

                }
            });
            gv.a(new ImageGuide());
            gv.a().a(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (endingGame && endGameDialog == null) {
            showEndGameDialog();
        }
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startVoiceRecording() {
        chatAdapter.voiceRecorder.startRecording(null, conversationId, getApplicationContext());
    }

    protected void initViews() {
        chatListView2 = (ListView) findViewById(R.id.list);
        rootView = LayoutInflater.from(this).inflate(R.layout.chat_share_list, null);
        chatListView = (ListView) rootView.findViewById(R.id.list);

        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        SpannableString spannableString = StringUtil.getSpannableString(getSettingsStore().getChatDraft(), this, Math.round(inputEditText.getTextSize()));
        inputEditText.setText(spannableString);
        inputEditText.setSelection(spannableString.length());
        inputEditText.addTextChangedListener(inputWatcher);

        emoticonButtonView = (RelativeLayout) findViewById(R.id.edittext_layout);

        inputBar = findViewById(R.id.btn_set_mode_voice);
        inputBar.setOnClickListener(this);
        optionContainer = (FrameLayout) findViewById(R.id.layout_chat_option_container);
        backgroundImage2 = (ImageView) findViewById(R.id.iv_emoticons_normal);
        backgroundImage2.setOnClickListener(this);
        bottomBar2 = (RelativeLayout) findViewById(R.id.btn_more_layout);
        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        bottomLayout = (View) findViewById(R.id.rl_bottom);
        emptyStateText = (TextView) findViewById(R.id.note_notify);
        backgroundImage = (ImageView) findViewById(R.id.chat_bg);
        toolbarView = findViewById(R.id.btn_send);
        toolbarView.setOnClickListener(this);

        if (getSettingsStore().getUserGender() == 1) {
            toolbarView.setBackgroundResource(R.drawable.sl_send_bg_boy);
        } else {
            toolbarView.setBackgroundResource(R.drawable.sl_send_bg_girl);
        }

        setupViews();
        updateInputState(-1);
        loadChatBackground();
        initGameViews();


    }


    private synchronized void playDrawQueue() {    //处理数据
        i.a.b_2.b("JoyPaint into new deal Message");
        //根据条件判定是否需要处理消息

        gameStarted = true;
        if (!paintView.getDrawList().isEmpty() && paintView.getDrawList().size() > paintView.layoutSize) {
            //获取当前列表的对象
            CMDGuessData guessData = paintView.getDrawList().get(paintView.layoutSize);
            if (guessData == null) {
                //跳过空的数据
                //列表指针向前移
                if (paintView.getDrawList().get(paintView.layoutSize) == null) {
                    paintView.layoutSize++;
                }

                playDrawQueue();
                return;
            } else {
                drawInterrupted = false;
            }
            if (guessData.getAction() != 3) {
                float ratio = paintView.getmWidth() / 1000f;

                //绘制类型
                paintView.tool = guessData.getAction();

                if (guessData.getAction() == 1) {

                    paintView.strokeWidth = (int) (guessData.getWidth() * ratio);
                    paintView.color = guessData.getColor();
                } else if (guessData.getAction() == 2) {
                    paintView.strokeWidth = MyPaintView.ERASER_STROKE_WIDTH;
                }

                //画笔路径
                for (int j = 0; j < guessData.getX().size(); j++) {
                    try {
                        if (drawInterrupted) {
                            return;
                        }

                        if (j >= guessData.getX().size() || j >= guessData.getY().size()) {
                            return;
                        }

                        float curX, curY;
                        curX = guessData.getX().get(j) * ratio;
                        curY = guessData.getY().get(j) * ratio;

                        if (j == 0) {
                            paintView.startNegativeStroke(curX, curY);//操作开始
                        } else if (j < guessData.getX().size() - 1) {
                            paintView.continueNegativeStroke(curX, curY);//操作进行中
                        } else if (j == guessData.getX().size() - 1) {
                            paintView.endNegativeStroke(curX, curY);//操作结束
                            GuessGameManager.setDistanceRatios(paintView.pathLengths);
                            Keyframe[] keyframes = GuessGameManager.buildKeyframes(guessData);
                            paintView.setAnimationEndListener(new MyPaintView.OnAnimationEndListener() {
                                @Override
                                public void onFinish() {
                                    paintView.layoutSize++;
                                    playDrawQueue();
                                }
                            });
                            paintView.startKeyframeAnimation(keyframes, guessData.getT().get(j));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            } else { // 绘画结束
                paintView.baseNumber = guessData.getNo();
                //如果绘画完成后，清空画布
                paintView.clearCanvas(1);
                //处理完一条后向下移一位
                paintView.layoutSize++;
                playDrawQueue();
            }

        }else{
            gameStarted = false;
        }

    }

    private void enqueueDrawData(CMDGuessData cmdGuessData) {
        if (cmdGuessData == null || cmdGuessData.getNo() < 0 || cmdGuessData.getNo() == Integer.MAX_VALUE) {
            return;
        }
        if (paintView.layoutSize > cmdGuessData.getNo() && paintView.baseNumber < cmdGuessData.getNo()) {
            if (firstPendingNo > cmdGuessData.getNo()) {
                firstPendingNo = cmdGuessData.getNo();
            }
        }
        while (drawDataList.size() < cmdGuessData.getNo() + 1) {// 用空值补齐到该序号
            drawDataList.add(drawDataList.size(), null);
        }

        drawDataList.set(cmdGuessData.getNo(), cmdGuessData); // 放到对应序号
        paintView.setDrawList(drawDataList);
    }


}
