/*
 * An answer screen shows the question passed in by launch, collects the answer text and the
 * anonymity switch, and sends them through QuestionApi when the submit menu item is tapped. After
 * a successful submit it opens the question detail screen when started with MAIN_SOURCE; otherwise
 * it posts AnswerSubmitSuccessEvent on EventBus. It finishes in both cases. An isSubmitting flag
 * blocks repeated submits while a request is in flight. Dialogs shown from here report button taps
 * back through the LNQuestionTipDialog callbacks, told apart by the fragment tag they were shown
 * with.
 */
package com.dratevan.dev.ui.question.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.LNQAEditText;
import com.dratevan.dev.ui.question.LNQuestionContainer;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.dratevan.dev.ui.question.event.AnswerSubmitSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class LNSubmitAnswerActivity extends BaseActivity implements HasUserInjection, LNQuestionTipDialog.OnClickListener {

    /**
     * The source value only chooses the route after a successful submit. A missing extra is
     * treated as QUESTION_DETAIL_SOURCE.
     */
    public static final int MAIN_SOURCE = 1;
    public static final int QUESTION_DETAIL_SOURCE = 2;

    private static final String SOURCE_KEY = "source_key";
    private static final String QUESTION_INFO_KEY = "question_info_key";
    /**
     * These strings are the fragment tags used to show the tip dialogs, and the same values are
     * compared in onLeftClick and onMiddleClick to tell which dialog fired.
     */
    private static final String GIVE_UP_ANSWER = "give_up_answer";
    private static final String ANSWER_COUNT_LIMIT = "answer_count_limit";
    private LNQuestionContainer mQuestionContainer;
    private LNQAEditText mQAEditText;
    /**
     * This is true from the moment a submit starts until validation fails or the request errors.
     * It is never reset on success, because the activity finishes then.
     */
    private boolean isSubmitting;

    /**
     * QuestionInfo travels as a Parcelable extra and is read back with getParcelableExtra in
     * getQuestionInfo.
     */
    public static void launch(Context context, int source, QuestionInfo questionInfo) {
        Intent intent = new Intent(context, LNSubmitAnswerActivity.class);
        intent.putExtra(SOURCE_KEY, source);
        intent.putExtra(QUESTION_INFO_KEY, questionInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_answer);
        initView();
        initData();
    }

    private void initView() {
        initToolbar();
        initMainView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.ln_submit_answer_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The back tap is tracked before the empty-text check, so it is logged even when a dialog
        // appears instead of leaving.
        toolbar.setNavigationOnClickListener(v -> {
            EventTracker.INSTANCE.track("6_question_answer_add_back");
            backOnClicked();
        });
    }

    private void initMainView() {
        mQuestionContainer = findViewById(R.id.ln_submit_answer_question_container);
        mQAEditText = findViewById(R.id.ln_submit_answer_et);
    }

    private void initData() {
        final QuestionInfo questionInfo = getQuestionInfo();
        // Without question info the container stays empty, and submitAnswer also returns early.
        if (questionInfo != null) {
            mQuestionContainer.setQuestionData(questionInfo);
        }
    }

    private void backOnClicked() {
        // An empty answer leaves at once, while typed text first asks for confirmation through the
        // give-up dialog.
        if (TextUtils.isEmpty(mQAEditText.getContent())) {
            finish();
        } else {
            LNQuestionTipDialog.getGiveUpAnswerTipDialog().show(getSupportFragmentManager(), GIVE_UP_ANSWER);
        }
    }

    public QuestionInfo getQuestionInfo() {
        final Intent intent = getIntent();
        // The intent is re-read on every call rather than cached, so each caller sees the extra as
        // delivered.
        return intent != null ? intent.getParcelableExtra(QUESTION_INFO_KEY) : null;
    }

    public int getSource() {
        final Intent intent = getIntent();
        return intent != null ? intent.getIntExtra(SOURCE_KEY, QUESTION_DETAIL_SOURCE) : QUESTION_DETAIL_SOURCE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit_answer_activity, menu);
        // 设置提交按钮的文字颜色
        MenuItem item = menu.getItem(0);
        // The span covers the whole title of the first menu item. This assumes the inflated menu
        // has at least one item.
        CharSequence charSequence = item.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFCACC5")), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(builder);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit_answer) {
            submitAnswer();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitAnswer() {
        // The tap is tracked before the duplicate check, so ignored repeat taps are still logged.
        EventTracker.INSTANCE.track("6_question_answer_add_submit");
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;

        final String content = mQAEditText.getContent();
        // The API takes anonymity as 1 or 0 rather than a boolean.
        int isAnonymous = mQAEditText.isSwitchOn() ? 1 : 0;
        final QuestionInfo questionInfo = getQuestionInfo();
        // Every early exit resets isSubmitting; otherwise the flag would stay set and further taps
        // would be ignored.
        if (questionInfo == null) {
            isSubmitting = false;
            return;
        }

        if (TextUtils.isEmpty(content)) {
            isSubmitting = false;
            ToastHelper.showToast("未输入任何内容");
        } else {
            // The question's own reward, id and seal user id are sent with the answer. The
            // subscription is added to getDisposables() together with the activity's other work.
            getDisposables().add(QuestionApi.submitAnswer(
                    content, questionInfo.getReward(), isAnonymous,
                    questionInfo.getQuestionId(),questionInfo.getSealUserId()
            ).subscribe(content1 -> {
                onSubmitAnswerSuccess(questionInfo);
            }, throwable -> {
                // Only error code -1022 gets visible feedback; any other failure just resets the
                // flag.
                if (throwable instanceof LNResponseError
                        && ((LNResponseError) throwable).getCode() == -1022) {
                    // 弹出回答次数限制 dialog
                    LNQuestionTipDialog.getAnswerCountLimitTipDialog().show(getSupportFragmentManager(), ANSWER_COUNT_LIMIT);
                }
                // Resetting here lets the user tap submit again after an error.
                isSubmitting = false;
            }));
        }
    }

    private void onSubmitAnswerSuccess(QuestionInfo questionInfo) {
        // When started from MAIN_SOURCE, the detail screen is opened with the question id and
        // true. In the other case the event lets an already open detail screen react, and then
        // this screen closes.
        if (getSource() == MAIN_SOURCE) {
            // 启动LNQuestionDetailActivity
            LNQuestionDetailActivity.launch(LNSubmitAnswerActivity.this, questionInfo.getQuestionId(),true);
            // 关闭当前Activity
            finish();
        } else {
            // 来自问题详情页
            EventBus.getDefault().post(new AnswerSubmitSuccessEvent());
            finish();
        }
    }

    @Override
    public void setupImmersionBar() {
        // Gives a white status bar with dark status icons, fits content to the system windows and
        // enables the bar's keyboard handling for the answer field.
        getImmersionBar().fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onLeftClick(String tag) {
        // The left button of the give-up dialog discards the typed answer by finishing, and
        // nothing is saved.
        if (GIVE_UP_ANSWER.equals(tag)) {
            finish();
        }
    }

    @Override
    public void onRightClick(String tag) {
        // No action is taken here, so the typed answer stays in place.
        if (GIVE_UP_ANSWER.equals(tag)) {

        }
    }

    @Override
    public void onMiddleClick(String tag) {
        if (ANSWER_COUNT_LIMIT.equals(tag)) {

        }
    }
}
