/*
 * Shows one question with its accepted answer and two tabbed answer lists, loaded by the id
 * carried in the launching intent. onCreate registers with EventBus, builds the views, may show
 * the submit-success dialog, then initData calls loadData, which switches the screen between
 * loading, error and content panels and, on success, fills the header through displayHeader and
 * the pager through displayMainLayout. EventBus events and tip-dialog button callbacks lead back
 * into loadData with isRefresh true, which leaves the panels alone on failure and reuses the
 * existing fragments. mQuestionInfo, replaced by each successful load, gates adding answers and
 * building fragment arguments, while mAcceptAnswerEvent holds a pending accept between the event
 * and the dialog's buttons.
 */
package com.dratevan.dev.ui.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.LNAcceptAnswerContainer;
import com.dratevan.dev.ui.question.LNAnswerTitleView;
import com.dratevan.dev.ui.question.LNCornerTextView;
import com.dratevan.dev.ui.question.LNQuestionContainer;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.dratevan.dev.ui.question.event.AcceptAnswerEvent;
import com.dratevan.dev.ui.question.event.AnswerSubmitSuccessEvent;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNQuestionDetailActivity extends BaseActivity implements
        HasUserInjection, LNQuestionTipDialog.OnClickListener {

    private static final String QUESTION_ID_KEY = "question_id_key";
    private static final String SUBMIT_ANSWER_NOT_FROM_DETAIL_PAGE_KEY = "submit_answer_not_from_detail_page_key";

    private static final String ACCEPT_ANSWER_TAG = "accept_answer_tag";
    private static final String END_ANSWER_TAG = "end_answer_tag";

    private TextView mToolbarTitle;
    private LNAcceptAnswerContainer mAcceptAnswerContainer;
    private View mAcceptAnswerContainerDivider;
    private LNQuestionContainer mQuestionContainer;
    private Group mAnswerListGroup;
    private LNAnswerTitleView mQuestionListHeaderTV;
    private LNCornerTextView mAddAnswerTV;

    private CoordinatorLayout mContentLayout;
    private RelativeLayout mSpaceLayout;
    private ProgressBar mLoadingView;
    private TextView mErrorView;

    private LNAnswerListFragment mNewFragment;
    private LNAnswerListFragment mHotFragment;
    private AnswerListPageAdapter mAdapter;
    private SlidingTabLayout mSliding;
    private ViewPager mContentVP;

    private QuestionInfo mQuestionInfo;
    private AcceptAnswerEvent mAcceptAnswerEvent;

    private boolean mShowSubmitAnswerSuccessDialog;

    /**
     * Puts the question id and the flag into the intent; an exception from startActivity is
     * printed and swallowed, so the caller gets no failure signal.
     */
    public static void launch(Context context, int questionId, boolean isSubmitAnswerNotFromDetailPage) {
        try {
            Intent intent = new Intent(context, LNQuestionDetailActivity.class);
            intent.putExtra(QUESTION_ID_KEY, questionId);
            intent.putExtra(SUBMIT_ANSWER_NOT_FROM_DETAIL_PAGE_KEY, isSubmitAnswerNotFromDetailPage);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventTracker.instance.logEvent("6_aiya_question_answer");

        setContentView(R.layout.activity_question_detail);
        EventBus.getDefault().register(this);

        initView();

        // The flag set by the caller shows the submit-success dialog once at creation, before any
        // data has loaded.
        if (isSubmitAnswerNotFromDetailPage()) launchSubmitAnswerSuccessDialog();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onAnswerSubmitSuccessEvent only sets the flag, so the dialog waits until this activity
        // resumes; clearing the flag on every resume means each event shows the dialog at most
        // once.
        if (mShowSubmitAnswerSuccessDialog) launchSubmitAnswerSuccessDialog();
        mShowSubmitAnswerSuccessDialog = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to,
        // and deliver events to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerSubmitSuccessEvent(AnswerSubmitSuccessEvent event){
        try{
            // MAIN thread mode delivers this on the UI thread, so setting the flag and the view
            // updates in loadData run there.
            mShowSubmitAnswerSuccessDialog = true;

            // Reloads only for a positive id; isRefresh true keeps the current content on screen
            // instead of switching to the loading panel.
            if(getQuestionId() > 0){
                loadData(getQuestionId(),true);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptAnswerEvent(AcceptAnswerEvent event){
        // The event is held until the user answers the accept dialog: onRightClick passes it on to
        // acceptAnswer, onLeftClick discards it.
        this.mAcceptAnswerEvent = event;

        try {
            LNQuestionTipDialog dialog = LNQuestionTipDialog.getAcceptAnswerTipDialog();
            // The tag passed to show() is what onLeftClick and onRightClick compare to tell which
            // dialog was answered.
            dialog.show(getSupportFragmentManager(),ACCEPT_ANSWER_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchSubmitAnswerSuccessDialog(){
        LNSubmitAnswerSuccessDialog dialog = new LNSubmitAnswerSuccessDialog();
        dialog.show(getSupportFragmentManager(),"submit_answer_success");
    }

    private void initView() {

        initToolbar();
        initMainView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.ln_question_detail_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> backOnClicked());
        mToolbarTitle = findViewById(R.id.ln_question_detail_toolbar_title);
    }

    private void initMainView() {
        mAcceptAnswerContainer = findViewById(R.id.ln_question_detail_accept_answer);
        mAcceptAnswerContainerDivider = findViewById(R.id.ln_question_detail_accept_answer_divider);
        mQuestionContainer = findViewById(R.id.ln_question_detail_qc);
        mAnswerListGroup = findViewById(R.id.ln_question_detail_layout);
        mQuestionListHeaderTV = findViewById(R.id.ln_question_detail_header_tv);
        mSliding = findViewById(R.id.ln_question_detail_header_sliding);
        mContentVP = findViewById(R.id.ln_question_detail_header_vp);
        mAddAnswerTV = findViewById(R.id.ln_question_detail_add_answer_tv);

        mContentLayout = findViewById(R.id.ln_question_detail_content_layout);
        mSpaceLayout = findViewById(R.id.ln_question_detail_space_layout);
        mLoadingView = findViewById(R.id.ln_question_detail_loading);
        mErrorView = findViewById(R.id.ln_question_detail_error_layout);

        // Both clicks go to onClick below, which dispatches on the view id.
        mAddAnswerTV.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        if (id == R.id.ln_question_detail_add_answer_tv) {
            tryToAddAnswer();
        } else if (id == R.id.ln_question_detail_error_layout) {
            retry();
        }

    }

    private void addAnswer(){
        if(mQuestionInfo != null){

            LNSubmitAnswerActivity.launch(this, 2,mQuestionInfo);
        }
    }

    /**
     * Does nothing until a load has set mQuestionInfo; when an answer has already been accepted,
     * the end-tip dialog asks first, and its right button reaches addAnswer through onRightClick.
     */
    private void tryToAddAnswer(){

        EventTracker.instance.logEvent("6_aiya_question_answer_add");

        if(mQuestionInfo != null){
            if(mQuestionInfo.isAccept()){
                LNQuestionTipDialog dialog = LNQuestionTipDialog.getAnswerEndTipDialog();
                dialog.show(getSupportFragmentManager(),END_ANSWER_TAG);
            }else{
                addAnswer();
            }
        }
    }

    private void retry(){
        if (getQuestionId() > 0){
            loadData(getQuestionId(),false);
        }
    }

    /**
     * Each of the three display methods puts the four panels into one state; the visibility checks
     * skip setVisibility calls that would change nothing.
     */
    private void displayLoadingView() {
        if (mSpaceLayout.getVisibility() != View.VISIBLE)
            mSpaceLayout.setVisibility(View.VISIBLE);
        if (mLoadingView.getVisibility() != View.VISIBLE)
            mLoadingView.setVisibility(View.VISIBLE);
        if (mErrorView.getVisibility() != View.GONE)
            mErrorView.setVisibility(View.GONE);
        if (mContentLayout.getVisibility() != View.GONE)
            mContentLayout.setVisibility(View.GONE);
    }

    private void displayErrorView() {
        if (mSpaceLayout.getVisibility() != View.VISIBLE)
            mSpaceLayout.setVisibility(View.VISIBLE);
        if (mLoadingView.getVisibility() != View.GONE)
            mLoadingView.setVisibility(View.GONE);
        if (mErrorView.getVisibility() != View.VISIBLE)
            mErrorView.setVisibility(View.VISIBLE);
        if (mContentLayout.getVisibility() != View.GONE)
            mContentLayout.setVisibility(View.GONE);
    }

    private void displayContent() {
        if (mSpaceLayout.getVisibility() != View.GONE)
            mSpaceLayout.setVisibility(View.GONE);
        if (mLoadingView.getVisibility() != View.GONE)
            mLoadingView.setVisibility(View.GONE);
        if (mErrorView.getVisibility() != View.GONE)
            mErrorView.setVisibility(View.GONE);
        if (mContentLayout.getVisibility() != View.VISIBLE)
            mContentLayout.setVisibility(View.VISIBLE);
    }

    private void initData() {
        int questionId = getQuestionId();
        // getQuestionId returns -1 when the extra is missing, so a launch without an id finishes
        // at once; any id of 0 or above is loaded.
        if (questionId >= 0) {
            //Load question info and set it to views.
            loadData(questionId, false);
        } else {
            finish();
        }
    }

    private void loadData(int questionId, boolean isRefresh) {
        // Only a first load or a retry shows the spinner; a refresh updates the views in place.
        if (!isRefresh) displayLoadingView();

        // The subscription is added to getDisposables() from BaseActivity; the same request
        // supplies both the question and its accepted answer.
        getDisposables().add(
                QuestionApi.getKindAnswerList(questionId, 1, 0, 1)
                        .subscribe(generalAnswers -> {
                            QuestionItem questionItem = generalAnswers.getQuestionItem();
                            // A missing question or a non-positive id counts as failure: a first
                            // load shows the error panel, which retries on click, while a refresh
                            // leaves the old content as it was.
                            if (questionItem != null && questionItem.getQuestionId() > 0) {
                                mQuestionInfo = new QuestionInfo(questionItem);
                                AnswerItem answerItem = questionItem.getAcceptAnswer();
                                // Only an accepted answer with a positive id reaches the header;
                                // anything else is passed as null, which hides the accepted-answer
                                // block.
                                if (answerItem != null && answerItem.getAnswerId() > 0)
                                    displayHeader(mQuestionInfo, answerItem, isRefresh);
                                else {
                                    displayHeader(mQuestionInfo, null, isRefresh);
                                }
                                // Runs after displayHeader even if that method caught an
                                // exception; when content is already visible the visibility checks
                                // make this a no-op.
                                displayContent();
                            } else {
                                if (!isRefresh) {
                                    displayErrorView();
                                }
                            }
                        }, throwable -> {
                            if (!isRefresh) {
                                displayErrorView();
                            }
                        }));
    }

    /**
     * The toolbar title shows only for the viewer's own question (isMe). The add button hides only
     * when isMe is true and no answer is accepted: isMe true with answerItem null gives GONE, and
     * isMe true with an accepted answer gives VISIBLE. Exceptions are printed and swallowed, so a
     * failure skips displayMainLayout but the caller still calls displayContent.
     */
    private void displayHeader(QuestionInfo questionInfo, AnswerItem answerItem, boolean isRefresh) {
        try {
            boolean isMe = questionInfo.isMe();
            mQuestionContainer.setQuestionData(questionInfo);
            mQuestionListHeaderTV.setNum(questionInfo.getAnswerCount());
            mToolbarTitle.setVisibility(isMe ? View.VISIBLE : View.GONE);
            mAddAnswerTV.setVisibility(isMe && answerItem == null ? View.GONE : View.VISIBLE);

            if (answerItem != null) {
                mAcceptAnswerContainer.setVisibility(View.VISIBLE);
                mAcceptAnswerContainerDivider.setVisibility(View.VISIBLE);
                mAcceptAnswerContainer.setData(answerItem);
            } else {
                mAcceptAnswerContainer.setVisibility(View.GONE);
                mAcceptAnswerContainerDivider.setVisibility(View.GONE);
            }
            displayMainLayout(answerItem != null, isRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first load a new adapter and tab strip are attached; on a refresh the reused
     * fragments get fresh arguments and notifyDataSetChanged runs, which together with
     * POSITION_NONE makes the pager treat both pages as changed.
     */
    private void displayMainLayout(boolean hasAcceptAnswer, boolean isRefresh) {
        if (mAnswerListGroup.getVisibility() != View.VISIBLE)
            mAnswerListGroup.setVisibility(View.VISIBLE);

        if (mQuestionInfo != null) {
            Bundle newsBundle = buildBundle(1);
            Bundle hotBundle = buildBundle(2);

            // Each fragment is created once and kept; later loads only replace its arguments.
            if (mNewFragment == null) mNewFragment = LNAnswerListFragment.getInstance(newsBundle);
            else mNewFragment.setArguments(newsBundle);

            if (mHotFragment == null) mHotFragment = LNAnswerListFragment.getInstance(hotBundle);
            else mHotFragment.setArguments(hotBundle);

            if (isRefresh) {
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new AnswerListPageAdapter(getSupportFragmentManager(), mNewFragment, mHotFragment);
                mContentVP.setAdapter(mAdapter);
                mSliding.setViewPager(mContentVP, new String[]{"最新", "热门"});
                // When an answer has been accepted the second tab (热门) is selected; otherwise the
                // strip stays on its initial tab.
                if (hasAcceptAnswer) {
                    mSliding.setCurrentTab(hasAcceptAnswer ? 1 : 0);
                }
            }

        }
    }

    /**
     * Packs the tab kind (1 for the 最新 page, 2 for the 热门 page), the question id and isMe for
     * LNAnswerListFragment; returns null when no question is loaded, but displayMainLayout only
     * calls it after checking mQuestionInfo.
     */
    private Bundle buildBundle(int kind) {
        Bundle arguments = null;
        if (mQuestionInfo != null) {
            arguments = new Bundle();
            arguments.putInt("kind_key", kind);
            arguments.putInt("question_id_key", mQuestionInfo.getQuestionId());
            arguments.putBoolean("is_me_key", mQuestionInfo.isMe());
        }

        return arguments;
    }

    /**
     * -1 means no intent or no extra: initData finishes on a negative id, while retry and the
     * refresh paths reload only for a positive one.
     */
    private int getQuestionId(){
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra(QUESTION_ID_KEY, -1);
        } else {
            return -1;
        }
    }

    private boolean isSubmitAnswerNotFromDetailPage(){
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(SUBMIT_ANSWER_NOT_FROM_DETAIL_PAGE_KEY, false);
        } else {
            return false;
        }
    }

    private void backOnClicked() {
        finish();
    }

    /**
     * A fixed two-page adapter: position 0 returns the first fragment and any other position
     * returns the second.
     */
    private static class AnswerListPageAdapter extends FragmentPagerAdapter {
        private LNAnswerListFragment newsFragment;
        private LNAnswerListFragment hotFragment;

        public AnswerListPageAdapter(FragmentManager fm, LNAnswerListFragment newsFragment, LNAnswerListFragment hotFragment) {
            super(fm);
            this.newsFragment = newsFragment;
            this.hotFragment = hotFragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return newsFragment;
            }
            return hotFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged
            // re-queries them instead of keeping the old ones.
            return POSITION_NONE;
        }
    }

    /**
     * Cancelling the accept dialog drops the pending event; the end-answer dialog's left button
     * needs no action.
     */
    @Override
    public void onLeftClick(String tag) {
        if(ACCEPT_ANSWER_TAG.equals(tag)){
            mAcceptAnswerEvent = null;
        }
    }

    @Override
    public void onRightClick(String tag) {
        // For the end-answer tag this calls addAnswer directly, skipping the accepted check that
        // tryToAddAnswer already made before showing the dialog.
        if(ACCEPT_ANSWER_TAG.equals(tag)){
            acceptAnswer();
        }else if(END_ANSWER_TAG.equals(tag)){
            addAnswer();
        }
    }

    @Override
    public void onMiddleClick(String tag) {

    }

    /**
     * doFinally reloads after both success and error, so the header shows what the server now
     * holds; both subscribe callbacks do nothing.
     */
    private void acceptAnswer(){
        if(mAcceptAnswerEvent != null){
            getDisposables().add(
                    QuestionApi.acceptAnswer(mAcceptAnswerEvent.getQuestionId(),mAcceptAnswerEvent.getAnswerId())
                    .doFinally(() -> {
                        if(getQuestionId() > 0){
                            loadData(getQuestionId(),true);
                        }
                    })
                    .subscribe(baseContent -> {

                    },throwable -> {

                    })
            );
        }

        // Cleared right after the request is built, which has already read both ids, so a repeated
        // right click without a new event does nothing.
        mAcceptAnswerEvent = null;
    }

    /**
     * Sets up the status bar through getImmersionBar() from BaseActivity: white background, dark
     * icons, content fitted to system windows and keyboard adjustment enabled.
     */
    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }
}
