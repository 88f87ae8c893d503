/*
 * Shows the answers to one question as a paged list with pull-to-refresh and load-more, with the
 * question and the list kind read from the arguments bundle. onCreateView builds the views, then
 * initData shows the loading layout and starts an automatic refresh, whose listener runs
 * loadFirstData; reaching the end of the list runs loadMoreData. Both loaders call
 * QuestionApi.getKindAnswerList with the page counter mOffset and LIMIT, pair each answer with the
 * question's accept flag, and write the rows into mAnswers, the list the adapter was built with.
 * The display methods then switch between the content, empty and error layouts, and tapping the
 * error text starts the same sequence again.
 */
package com.dratevan.dev.ui.question.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.question.adapter.AnswerListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 回答列表fragment
 */
public class LNAnswerListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys of the arguments bundle, read by getKind, getQuestionId and isMe.
     */
    public static final String KIND_KEY = "kind_key";
    public static final String QUESTION_ID_KEY = "question_id_key";
    public static final String IS_ME_KEY = "is_me_key";
    /**
     * Values for KIND_KEY, sent as the kind of the request; getKind falls back to NEW_KIND.
     */
    public static final int NEW_KIND = 1;
    public static final int HOT_KIND = 2;
    /**
     * Page size sent with every request; a page shorter than this is treated as the last one.
     */
    private static int LIMIT = 10;
    private ImageView mEmptyIcon;
    private TextView mEmptyTip;
    private TextView mErrorTip;

    private SmartRefreshLayout mRefreshLayout;
    private AnswerListAdapter mAnswersAdapter;
    /**
     * Rows of the list. refreshMyAnswers edits this list in place and then notifies the adapter,
     * which was built with this list.
     */
    private List<AnswerAdapterItem> mAnswers = new ArrayList<>();
    /**
     * Counts pages, not items: reset to 0 on refresh and raised by one after each successful page,
     * so after two pages of 10 it is 2.
     */
    private int mOffset;

    /**
     * Callers pass a bundle holding the keys above; any key that is left out takes the default of
     * its getter.
     */
    public static LNAnswerListFragment getInstance(Bundle bundle) {
        LNAnswerListFragment fragment = new LNAnswerListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ln_answers_list_fragment, container, false);
        // initView must run first because initData uses mRefreshLayout and the empty and error
        // views that initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mEmptyIcon = view.findViewById(R.id.ln_answers_list_empty_icon);
        mEmptyTip = view.findViewById(R.id.ln_answers_list_empty_tip);
        mErrorTip = view.findViewById(R.id.ln_answers_list_error_layout);
        mRefreshLayout = view.findViewById(R.id.ln_answers_list_layout_srl);
        RecyclerView mAnswersRv = view.findViewById(R.id.ln_answers_list_rv);
        mErrorTip.setOnClickListener(this);
        // isMe is read once here, so the adapter keeps the value the fragment had when it was
        // created.
        mAnswersAdapter = new AnswerListAdapter(getContext(), mAnswers, isMe());
        mAnswersRv.setLayoutManager(new LinearLayoutManager(getContext()));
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
     * Returns NEW_KIND when there is no bundle or it has no KIND_KEY.
     */
    private int getKind() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt(KIND_KEY, NEW_KIND);
        }
        return NEW_KIND;
    }

    /**
     * Returns -1 when there is no id; both loaders only send a request for an id above 0.
     */
    private int getQuestionId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt(QUESTION_ID_KEY, -1);
        }
        return -1;
    }

    /**
     * Defaults to false when there is no bundle or the key is absent.
     */
    private boolean isMe() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean(IS_ME_KEY, false);
        }
        return false;
    }

    /**
     * Resets paging and clears the no-more-data state, so load-more works again after an earlier
     * page ended the list.
     */
    private void loadFirstData() {
        mOffset = 0;
        mRefreshLayout.setNoMoreData(false);

        int questionId = getQuestionId();
        if (questionId > 0) {
            getDisposable().add(QuestionApi.getKindAnswerList(getQuestionId(), getKind(), mOffset, LIMIT).subscribe(answers -> {
                List<AnswerItem> answerItems = answers.getAnswers();
                QuestionItem questionItem = answers.getQuestionItem();
                // The page counts as content only if it has at least one answer and a question
                // item; otherwise the empty layout is shown, even when answers came back without a
                // question item.
                if (answerItems != null && answerItems.size() > 0 && questionItem != null) {
                    // The first page has been used, so the next load-more asks for page 1.
                    mOffset++;
                    List<AnswerAdapterItem> list = new ArrayList<>();
                    for (AnswerItem item : answerItems) {
                        // Every row on this page gets the same accept flag, copied from the
                        // question item when it was loaded.
                        list.add(new AnswerAdapterItem(item, questionItem.isAccept()));
                    }

                    // true makes refreshMyAnswers clear the old rows before adding these.
                    refreshMyAnswers(list, true);
                    mRefreshLayout.finishRefresh();
                    // For example, 7 answers with LIMIT 10 means there is nothing left, so
                    // load-more is turned off.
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
                // On failure the previous rows stay in mAnswers, but the list is hidden behind the
                // error layout.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                displayErrorView();
            }));
        }
    }

    /**
     * Asks for page mOffset and appends the result to the rows already shown.
     */
    private void loadMoreData() {
        int questionId = getQuestionId();
        if (questionId > 0) {
            getDisposable().add(QuestionApi.getKindAnswerList(getQuestionId(), getKind(), mOffset, LIMIT).subscribe(answers -> {
                List<AnswerItem> answerItems = answers.getAnswers();
                QuestionItem questionItem = answers.getQuestionItem();
                // A non-null empty page still moves mOffset on and, being shorter than LIMIT, ends
                // paging.
                if (answerItems != null) {
                    // Without a question item, keep the accept flag already shown on earlier rows.
                    boolean isAccept = questionItem != null ? questionItem.isAccept()
                            : (!mAnswers.isEmpty() && mAnswers.get(0).isQuestionAccept());
                    List<AnswerAdapterItem> list = new ArrayList<>();
                    for (AnswerItem item : answerItems) {
                        list.add(new AnswerAdapterItem(item, isAccept));
                    }

                    refreshMyAnswers(list, false);
                    // mOffset only moves after a page arrives, so after a failure the next
                    // load-more asks for the same page again.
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
                // A failed load-more only stops the footer; the rows and the layout shown stay as
                // they were.
                mRefreshLayout.finishLoadMore();
            }));
        }
    }

    /**
     * With refresh true the old rows are dropped first. Any exception is printed and ignored, so
     * the rows may then not match what was loaded.
     */
    private void refreshMyAnswers(List<AnswerAdapterItem> answerAdapterItems, boolean refresh) {
        try {
            if (refresh) {
                mAnswers.clear();
            }

            if (answerAdapterItems.size() > 0) {
                mAnswers.addAll(answerAdapterItems);
            }

            mAnswersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the refresh layout visible so that the automatic refresh can show its header, and
     * hides the empty and error views. Each view is only changed when its visibility differs from
     * the one wanted.
     */
    private void displayLoadingView() {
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
     * Hides the list and shows only the error text, which is the view that onClick listens to for
     * a retry.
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

    /**
     * Hides the list and shows the empty icon and tip.
     */
    private void displayEmptyView() {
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

    @Override
    public void onClick(View v) {
        // Only the error layout is handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.ln_answers_list_error_layout:
                retry();
                break;
        }
    }

    /**
     * Runs the same path as the first load: the loading layout, then an automatic refresh that
     * calls loadFirstData.
     */
    private void retry() {
        initData();
    }

    /**
     * One list row: an answer together with the question's accept flag taken when the page was
     * loaded. loadMoreData reads the flag of the first row when a page has no question item.
     */
    public static class AnswerAdapterItem {
        private AnswerItem answerItem;
        private boolean isQuestionAccept;

        public AnswerAdapterItem(AnswerItem answerItem, boolean isQuestionAccept) {
            this.answerItem = answerItem;
            this.isQuestionAccept = isQuestionAccept;
        }

        public AnswerItem getAnswerItem() {
            return answerItem;
        }

        public boolean isQuestionAccept() {
            return isQuestionAccept;
        }
    }
}
