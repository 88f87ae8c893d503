/*
 * Lists the questions returned by QuestionApi.getMyQuestionList in a pull-to-refresh RecyclerView,
 * with paging through load-more. onCreate builds the views, then initData shows the list area and
 * triggers the refresh listener, which runs loadFirstData; reaching the end of the list runs
 * loadMoreData. Both loaders share mOffset and the mQuestions list that the adapter was built
 * with, changing that list in place and then notifying the adapter. After the first page the
 * screen shows the list, the empty icon and tip, or the error tip; tapping the error tip repeats
 * the initial load, and a posted QuestionSubmitSuccessEvent closes the screen.
 */
package com.dratevan.dev.ui.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.MyQuestionList;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.adapter.MyQuestionsAdapter;
import com.dratevan.dev.ui.question.event.QuestionSubmitSuccessEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNMyQuestionsActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private ImageView mEmptyIcon;
    private TextView mEmptyTip;
    private TextView mErrorTip;

    private MyQuestionsAdapter mQuestionsAdapter;

    /**
     * Counts pages loaded so far, not items: loadFirstData resets it to 0, it grows by 1 after
     * each page that arrives, and it is sent as the first argument of getMyQuestionList.
     */
    private int mOffset;
    /**
     * Page size; a page shorter than this marks the end of the data, e.g. 7 items against a LIMIT
     * of 10 disables further load-more.
     */
    private static int LIMIT = 10;

    /**
     * refreshQuestions clears and appends to this same list, never reassigning it, before
     * notifying the adapter that was constructed with it.
     */
    private List<QuestionItem> mQuestions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);

        // Registration is paired with the unregister in onDestroy; without it
        // onQuestionSubmitSuccessEvent never fires.
        EventBus.getDefault().register(this);

        initView();

        // initView must run first, because initData uses mRefreshLayout and the tip views that
        // initView looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        displayLoadingView();

        // autoRefresh fires the refresh listener set in initMainView, so this starts loadFirstData
        // with the refresh animation showing.
        mRefreshLayout.autoRefresh();
    }

    private void initView() {
        initToolbar();

        initMainView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.ln_my_questions_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> LNMyQuestionsActivity.this.backOnClicked());
    }

    private void initMainView() {
        mEmptyIcon = (ImageView) findViewById(R.id.ln_my_questions_empty_icon);
        mEmptyTip = (TextView) findViewById(R.id.ln_my_questions_empty_tip);
        mErrorTip = (TextView) findViewById(R.id.ln_my_questions_error_layout);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ln_my_questions_layout_srl);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ln_my_questions_rv);

        // Both clicks go to onClick below, which tells them apart by view id.
        mErrorTip.setOnClickListener(this);
        findViewById(R.id.ln_my_questions_bar_iv).setOnClickListener(this);

        mQuestionsAdapter = new MyQuestionsAdapter(mQuestions);

        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mQuestionsAdapter);

        // 设置刷新逻辑
        mRefreshLayout.setEnableLoadMore(true);
        // A pull-to-refresh always restarts from the first page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadFirstData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
    }

    /**
     * 提问提交完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void onQuestionSubmitSuccessEvent(QuestionSubmitSuccessEvent questionSubmitSuccessEvent) {
        // With priority 2, EventBus delivers this before lower-priority subscribers of the same
        // event; the screen closes whenever a QuestionSubmitSuccessEvent is posted.
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadFirstData() {
        // Restart paging and clear the no-more-data flag that an earlier short page may have set,
        // so load-more works again after a refresh.
        mOffset = 0;

        mRefreshLayout.setNoMoreData(false);

        getDisposables().add(QuestionApi.getMyQuestionList(mOffset, LIMIT)
                .subscribe(
                        myQuestionList -> {
                            List<QuestionItem> ownerQuestions = myQuestionList.getOwnerQuestions();

                            if (ownerQuestions != null && ownerQuestions.size() > 0) {
                                // A non-empty first page counts as one page loaded, so the next
                                // loadMoreData asks for offset 1.
                                mOffset += 1;

                                refreshQuestions(ownerQuestions, true);

                                mRefreshLayout.finishRefresh();

                                // Fewer than LIMIT items on the first page means there is no
                                // second page.
                                if (ownerQuestions.size() < LIMIT) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }

                                displayContentView();
                            } else {
                                // A null or empty first page shows the empty view and blocks
                                // load-more.
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMoreWithNoMoreData();

                                displayEmptyView();
                            }
                        },
                        e -> {
                            // On failure the whole list area is hidden behind the error tip, whose
                            // click calls retry.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();

                            displayErrorView();
                        }));
    }

    private void loadMoreData() {
        // On error only the load-more spinner stops; mOffset is left as it was, so the next
        // attempt asks for the same page.
        getDisposables().add(QuestionApi.getMyQuestionList(mOffset, LIMIT)
                .subscribe(
                        myQuestionList -> {
                            List<QuestionItem> ownerQuestions = myQuestionList.getOwnerQuestions();
                            // A null list ends paging; an empty non-null list continues below and,
                            // being shorter than LIMIT, also ends paging.
                            if (ownerQuestions == null) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }

                            // Appends to the earlier pages instead of replacing them.
                            refreshQuestions(ownerQuestions, false);

                            mOffset += 1;

                            if (ownerQuestions.size() < LIMIT) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                        },
                        e -> mRefreshLayout.finishLoadMore()));
    }

    private void refreshQuestions(List<QuestionItem> questions, boolean refresh) {
        try {
            // refresh true replaces the list with the first page; false appends a later page.
            if (refresh) {
                mQuestions.clear();
            }

            if (questions.size() > 0) {
                mQuestions.addAll(questions);
            }

            // Notifies after every call, including a clear with nothing added, so the adapter
            // matches mQuestions.
            mQuestionsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(@NotNull View v) {
        int resId = v.getId();

        if (resId == R.id.ln_my_questions_bar_iv) {
            launchSubmitQuestionPage();
        } else if (resId == R.id.ln_my_questions_error_layout) {
            retry();
        }
    }

    private void retry() {
        // The list area is shown and the error tip hidden again before autoRefresh starts
        // loadFirstData.
        initData();
    }

    private void launchSubmitQuestionPage() {
        startActivity(new Intent(LNMyQuestionsActivity.this, LNSubmitQuestionActivity.class));

        // The tracking event is sent after the submit screen has been started.
        EventTracker.INSTANCE.track("6_aiya_question_asking");
    }

    private void displayLoadingView() {
        // The loading state shows the refresh layout with its own spinner and hides the empty and
        // error views; each setter is guarded so only a changed visibility is written.
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (mEmptyIcon.getVisibility() != View.GONE) {
            mEmptyIcon.setVisibility(View.GONE);
        }

        if (mEmptyTip.getVisibility() != View.GONE) {
            mEmptyTip.setVisibility(View.GONE);
        }

        if (mErrorTip.getVisibility() != View.GONE) {
            mErrorTip.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and empty views so that only the tappable error tip remains.
     */
    private void displayErrorView() {
        if (mRefreshLayout.getVisibility() != View.GONE) {
            mRefreshLayout.setVisibility(View.GONE);
        }

        if (mEmptyIcon.getVisibility() != View.GONE) {
            mEmptyIcon.setVisibility(View.GONE);
        }

        if (mEmptyTip.getVisibility() != View.GONE) {
            mEmptyTip.setVisibility(View.GONE);
        }

        if (mErrorTip.getVisibility() != View.VISIBLE) {
            mErrorTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibilities as displayLoadingView, used once a first page with items has arrived.
     */
    private void displayContentView() {
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (mEmptyIcon.getVisibility() != View.GONE) {
            mEmptyIcon.setVisibility(View.GONE);
        }

        if (mEmptyTip.getVisibility() != View.GONE) {
            mEmptyTip.setVisibility(View.GONE);
        }

        if (mErrorTip.getVisibility() != View.GONE) {
            mErrorTip.setVisibility(View.GONE);
        }
    }

    private void displayEmptyView() {
        // Empty state: the list is hidden and the empty icon and tip shown together.
        if (mRefreshLayout.getVisibility() != View.GONE) {
            mRefreshLayout.setVisibility(View.GONE);
        }

        if (mEmptyIcon.getVisibility() != View.VISIBLE) {
            mEmptyIcon.setVisibility(View.VISIBLE);
        }

        if (mEmptyTip.getVisibility() != View.VISIBLE) {
            mEmptyTip.setVisibility(View.VISIBLE);
        }

        if (mErrorTip.getVisibility() != View.GONE) {
            mErrorTip.setVisibility(View.GONE);
        }
    }

    private void backOnClicked() {
        finish();
    }



    @Override
    public void setupImmersionBar() {
        // White status bar with dark text, with content kept clear of the system bars through
        // fitsSystemWindows.
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }
}
