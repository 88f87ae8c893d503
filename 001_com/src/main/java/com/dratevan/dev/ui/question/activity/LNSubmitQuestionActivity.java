/*
 * A question screen collects the question text, an anonymity switch and a diamond reward, and
 * hands publishing to LNPublishQuestionDialog. A draft holding the text, reward, chosen index and
 * switch is saved to preferences as Gson JSON every 30 seconds between onResume and onStop, and
 * restored in onCreate. Custom reward amounts arrive from LNSetRewardDialog through onRewardSet.
 * The activity learns of a successful publish only through QuestionSubmitSuccessEvent on EventBus;
 * it then clears the draft and finishes. Confirming the give-up dialog also clears the draft.
 */
package com.dratevan.dev.ui.question.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.LNQAEditText;
import com.dratevan.dev.ui.question.LNQuestionDiamondLayout;
import com.dratevan.dev.ui.question.event.QuestionSubmitSuccessEvent;
import com.dratevan.dev.util.LNSPUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNSubmitQuestionActivity extends BaseActivity implements HasUserInjection, LNQuestionTipDialog.OnClickListener, LNSetRewardDialog.OnRewardSetListener {

    private static final String GIVE_UP_QUESTION = "give_up_question";
    private LNQAEditText mQuestionET;
    private LNQuestionDiamondLayout mDiamondLayout;
    private TextView mRuleContentTV;
    /**
     * Unlike the answer screen, this flag is reset as soon as the publish dialog is shown, because
     * the network request is not made here.
     */
    private boolean isSubmitting;
    /**
     * Null or disposed means no autosave timer is running; startSavingQuestionWork relies on this
     * to avoid starting a second one.
     */
    private Disposable mSavingQuestionWork;
    /**
     * Created lazily by getGsonInstance and reused for both saving and reading the draft.
     */
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_question);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriber active while
        // stopped, so a publish event is still handled if this screen is in the background.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        initToolbar();
        initMainView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.ln_submit_question_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            EventTracker.INSTANCE.track("6_aiya_question_ask_back");
            backOnClicked();
        });
    }

    private void initMainView() {
        mQuestionET = findViewById(R.id.ln_submit_question_et);
        mDiamondLayout = findViewById(R.id.ln_submit_question_diamond_layout);
        mRuleContentTV = findViewById(R.id.ln_submit_question_rule_content);
        // The dialog is given the current custom reward, and it pre-fills its field only when that
        // value is above 0.
        mDiamondLayout.setOnCustomClickListener(() -> {
            final LNSetRewardDialog setRewardDialog = new LNSetRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(LNSetRewardDialog.REWARD_KEY, mDiamondLayout.getCustomReward());
            setRewardDialog.setArguments(bundle);
            setRewardDialog.show(getSupportFragmentManager(), "set_reward");
        });
    }

    private void initData() {
        final SubmittingQuestion submittingQuestion = getSubmittingQuestion();
        // A stored draft refills the text, the switch, the selected reward index and the reward
        // before the rule text is fetched.
        if (submittingQuestion != null) {
            mQuestionET.setContent(submittingQuestion.getContent());
            mQuestionET.setSwitchOn(submittingQuestion.isSwitchOn());
            mDiamondLayout.setChooseIndex(submittingQuestion.getChooseIndex());
            mDiamondLayout.setReward(submittingQuestion.getReward());
        }
        getDisposables().add(AccountApi.getQuestionRuleContent().subscribe(accountContents -> {
            final List<AccountContent> contentList = accountContents.getContentList();
            // Only the first content entry is displayed, and an empty or missing list leaves the
            // rule view as it is.
            if (contentList != null && contentList.size() > 0) {
                displayQuestionRule(contentList.get(0).getContent());
            }
        }));
    }

    /**
     * Receives the event on the main thread; priority 3 orders it ahead of lower-priority
     * subscribers on the same posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 3)
    public void onQuestionSubmitSuccessEvent(QuestionSubmitSuccessEvent event) {
        try {
            clearSubmittingQuestion();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayQuestionRule(String content) {
        if (!TextUtils.isEmpty(content)) {
            mRuleContentTV.setText(content);
        }
    }

    @Override
    public void onRewardSet(int reward) {
        // After the dialog's close icon this is 0, so the custom reward is overwritten with 0.
        mDiamondLayout.setCustomReward(reward);
    }

    private void backOnClicked() {
        if (TextUtils.isEmpty(mQuestionET.getContent())) {
            finish();
        } else {
            LNQuestionTipDialog.getGiveUpQuestionTipDialog().show(getSupportFragmentManager(), GIVE_UP_QUESTION);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit_question_activity, menu);
        // 设置发布按钮的文字颜色
        MenuItem item = menu.getItem(0);
        CharSequence charSequence = item.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFCACC5")), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(builder);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit_question) {
            submitQuestion();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For example, a reward of 3 shows the minimum toast. A reward of 5 with some text opens the
     * publish dialog with reward 5, the content and 1 or 0 for the switch.
     */
    private void submitQuestion() {
        EventTracker.INSTANCE.track("6_aiya_question_ask_release");
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;

        final String content = mQuestionET.getContent();
        final int reward = mDiamondLayout.getReward();

        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("未输入任何内容");
            isSubmitting = false;
            return;
        }

        if (reward < 5) {
            ToastHelper.showToast("赏金不能小于5钻石");
            isSubmitting = false;
            return;
        }

        // The publish dialog carries the data from here on. Success comes back as
        // QuestionSubmitSuccessEvent rather than through a return value.
        LNPublishQuestionDialog.getInstance(reward, content, mQuestionET.isSwitchOn() ? 1 : 0)
                .show(getSupportFragmentManager(), "publish_question");
        isSubmitting = false;
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onLeftClick(String tag) {
        if (GIVE_UP_QUESTION.equals(tag)) {
            // The draft is cleared before finishing; otherwise onCreate would restore the
            // discarded question the next time this screen opens.
            clearSubmittingQuestion();
            finish();
        }
    }

    @Override
    public void onMiddleClick(String tag) {
    }

    @Override
    public void onRightClick(String tag) {
    }

    /**
     * Together with onStop, this starts autosave each time the screen comes to the front and stops
     * it once the screen is no longer visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startSavingQuestionWork();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSavingQuestionWork();
    }

    private void startSavingQuestionWork() {
        try {
            // The null or disposed check stops a second timer being started when onResume runs
            // again without an onStop in between, such as after onPause then onResume.
            if (mSavingQuestionWork == null || mSavingQuestionWork.isDisposed()) {
                // Observable.interval emits its first tick 30 seconds after subscribing. A draft
                // typed and left within 30 seconds of resuming is therefore not saved by this
                // timer.
                mSavingQuestionWork = Observable.interval(30, TimeUnit.SECONDS).subscribe(aLong -> {
                    tryToSaveSubmittingQuestion();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSavingQuestionWork() {
        try {
            if (mSavingQuestionWork != null && !mSavingQuestionWork.isDisposed()) {
                mSavingQuestionWork.dispose();
                mSavingQuestionWork = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryToSaveSubmittingQuestion() {
        // Nothing is written while the text is empty, so the last stored draft is kept until
        // non-empty content replaces it.
        if (!TextUtils.isEmpty(mQuestionET.getContent())) {
            final SubmittingQuestion submittingQuestion = new SubmittingQuestion(
                    mDiamondLayout.getReward(), mDiamondLayout.getChooseIndex(), mQuestionET.getContent(), mQuestionET.isSwitchOn()
            );
            saveSubmittingQuestion(submittingQuestion);
        }
    }

    private void saveSubmittingQuestion(SubmittingQuestion question) {
        LNSPUtils.saveSubmittingQuestion(getGsonInstance().toJson(question));
    }

    /**
     * Returns null when nothing is stored, the stored value is empty or the JSON cannot be parsed;
     * initData then leaves the fields at their defaults.
     */
    private SubmittingQuestion getSubmittingQuestion() {
        try {
            final String sp = LNSPUtils.getSubmittingQuestion();
            if (!TextUtils.isEmpty(sp)) {
                return getGsonInstance().fromJson(sp, SubmittingQuestion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void clearSubmittingQuestion() {
        // An empty string stands for no draft, because getSubmittingQuestion treats empty stored
        // text as absent.
        LNSPUtils.saveSubmittingQuestion("");
    }

    private Gson getGsonInstance() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Gson writes and reads these fields by their Java names. Renaming a field would stop
     * previously saved drafts from restoring that value.
     */
    private static class SubmittingQuestion {
        private int reward;
        private int chooseIndex;
        private String content;
        private boolean isSwitchOn;

        private SubmittingQuestion(int reward, int chooseIndex, String content, boolean isSwitchOn) {
            this.reward = reward;
            this.chooseIndex = chooseIndex;
            this.content = content;
            this.isSwitchOn = isSwitchOn;
        }

        private int getReward() {
            return reward;
        }

        private int getChooseIndex() {
            return chooseIndex;
        }

        private String getContent() {
            return content;
        }

        private boolean isSwitchOn() {
            return isSwitchOn;
        }
    }
}
