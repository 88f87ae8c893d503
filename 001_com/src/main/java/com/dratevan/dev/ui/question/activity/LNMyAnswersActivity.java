/*
 * Lists the answers returned by QuestionApi.getMyAnswerList as a paged list with pull-to-refresh
 * and load-more, under a toolbar whose back button closes the activity. onCreate builds the views,
 * then initData shows the loading layout and starts an automatic refresh, whose listener runs
 * loadFirstData; reaching the end of the list runs loadMoreData. Both loaders page through results
 * with mOffset and LIMIT and write them into mAnswers, the list the adapter was built with. The
 * display methods switch between the content, empty and error layouts, and tapping the error text
 * runs initData again.
 */
package com.dratevan.dev.ui.question.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.adapter.MyAnswersAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LNMyAnswersActivity extends BaseActivity implements HasUserInjection {
    /**
     * Hidden while loading and while content is shown; shown behind the empty and error states.
     */
    private View mLoadingBg;
    private ImageView mEmptyIcon;
    private TextView mEmptyTip;
    private TextView mErrorTip;

    private SmartRefreshLayout mRefreshLayout;
    private MyAnswersAdapter mAnswersAdapter;
    /**
     * Rows of the list, edited in place by refreshMyAnswers and then announced to the adapter
     * built with it.
     */
    private List<AnswerItem> mAnswers = new ArrayList<>();
    /**
     * Counts pages, not items: 0 after a refresh, then one more for each page loaded, so after
     * three pages of 10 it is 3.
     */
    private int mOffset;
    /**
     * Page size of each request; a page with fewer items marks the end of the list.
     */
    private static int LIMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answers);
        // The views must be looked up before initData, which uses mRefreshLayout and the state
        // views.
        initView();
        initData();
    }

    private void initView() {
        initToolbar();
        initMainView();
    }

    @Override
    public void setupImmersionBar() {
        // White status bar with dark icons; the content is laid out to fit inside the system
        // windows.
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white).keyboardEnable(true).init();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.ln_my_answers_toolbar);
        // An empty title keeps the action bar from showing a default title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> backOnClicked());
    }

    private void initMainView() {
        mLoadingBg = findViewById(R.id.ln_question_me_answered_empty_bg);
        mEmptyIcon = findViewById(R.id.ln_question_me_answered_empty_icon);
        mEmptyTip = findViewById(R.id.ln_question_me_answered_empty_tip);
        mErrorTip = findViewById(R.id.ln_question_me_answered_error_layout);
        mRefreshLayout = findViewById(R.id.ln_question_me_answered_layout_srl);
        RecyclerView mAnswersRv = findViewById(R.id.ln_question_me_answered_rv);
        // Clicks on the error text go to onClick, which starts a retry.
        mErrorTip.setOnClickListener(this);
        mAnswersAdapter = new MyAnswersAdapter(mAnswers);
        mAnswersRv.setLayoutManager(new LinearLayoutManager(this));
        mAnswersRv.setAdapter(mAnswersAdapter);

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(layout -> {
            loadFirstData();
        });
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            loadMoreData();
        });
    }

    private void initData() {
        displayLoadingView();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Unlike the question screen, this always sends a request, because no id is needed. It starts
     * again from page 0 and clears the no-more-data state.
     */
    private void loadFirstData() {
        mOffset = 0;
        mRefreshLayout.setNoMoreData(false);

        getDisposables().add(QuestionApi.getMyAnswerList(mOffset, LIMIT).subscribe(myAnswerList -> {
            List<AnswerItem> answerItems = myAnswerList.getOwnerAnswerList();
            // An empty or missing list shows the empty layout; otherwise the rows replace the old
            // ones and the counter moves to page 1.
            if (answerItems != null && answerItems.size() > 0) {
                mOffset++;
                refreshMyAnswers(answerItems, true);
                mRefreshLayout.finishRefresh();
                // For example, 4 items with LIMIT 10 turns off load-more at once.
                if (answerItems.size() < LIMIT) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                displayContentView();
            } else {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                displayEmptyView();
            }
        }, e -> {
            // On failure both refresh and load-more stop and the error layout covers any rows
            // already loaded.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            displayErrorView();
        }));
    }

    private void loadMoreData() {
        // Appends page mOffset to the rows already shown.
        getDisposables().add(QuestionApi.getMyAnswerList(mOffset, LIMIT).subscribe(myAnswerList -> {
            List<AnswerItem> answerItems = myAnswerList.getOwnerAnswerList();
            if (answerItems != null) {
                refreshMyAnswers(answerItems, false);
                // Moved on only after a page arrives, so after a failure (the error branch below)
                // the next load-more asks for the same page again.
                mOffset++;
                if (answerItems.size() < LIMIT) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }, e -> {
            mRefreshLayout.finishLoadMore();
        }));
    }

    /**
     * refresh true drops the old rows first; exceptions are printed and ignored.
     */
    private void refreshMyAnswers(List<AnswerItem> answerItems, boolean refresh) {
        try {
            if (refresh) {
                mAnswers.clear();
            }

            if (answerItems.size() > 0) {
                mAnswers.addAll(answerItems);
            }

            mAnswersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refresh layout stays visible so the automatic refresh can show its header; everything
     * else is hidden.
     */
    private void displayLoadingView() {
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingBg.getVisibility() != View.GONE) {
            mLoadingBg.setVisibility(View.GONE);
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
     * Shows the background and the clickable error text in place of the list.
     */
    private void displayErrorView() {
        if (mRefreshLayout.getVisibility() != View.GONE) {
            mRefreshLayout.setVisibility(View.GONE);
        }

        if (mLoadingBg.getVisibility() != View.VISIBLE) {
            mLoadingBg.setVisibility(View.VISIBLE);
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

    private void displayContentView() {
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingBg.getVisibility() != View.GONE) {
            mLoadingBg.setVisibility(View.GONE);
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
     * Shows the background with the empty icon and tip in place of the list.
     */
    private void displayEmptyView() {
        if (mRefreshLayout.getVisibility() != View.GONE) {
            mRefreshLayout.setVisibility(View.GONE);
        }

        if (mLoadingBg.getVisibility() != View.VISIBLE) {
            mLoadingBg.setVisibility(View.VISIBLE);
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

    @Override
    public void onClick(View v) {
        // Only the error layout is handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.ln_question_me_answered_error_layout:
                retry();
                break;
        }
    }

    /**
     * Goes through initData again, so the loading layout returns before the automatic refresh
     * calls loadFirstData.
     */
    private void retry() {
        initData();
    }

    /**
     * Called by the toolbar's navigation button and closes this activity.
     */
    private void backOnClicked() {
        finish();
    }
}
