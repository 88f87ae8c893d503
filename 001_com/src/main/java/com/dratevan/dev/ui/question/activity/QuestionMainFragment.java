/*
 * Shows a stack of question cards in a RecyclerView above up to three good-answer panels,
 * switching between loading, error and content states. After the view is inflated, the first
 * onResume calls initData, which triggers the refresh layout; onRefresh then calls loadData, which
 * fetches the first question page and the good answers together. mData is one list shared by the
 * adapter and the layout manager, so any change to it must be followed by an adapter notify. A
 * clearing refresh ends the list with three placeholder cards, and question cards are always
 * inserted in front of them. Event-bus handlers insert the user's newly submitted question and
 * reload the first page.
 */
package com.dratevan.dev.ui.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CloseEvent;
import com.dratevan.dev.event.ScrollEvent;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.GoodAnswerList;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.MyQuestionList;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.network.bean.QuestionList;
import com.dratevan.dev.ui.aiya.main.AiyaMainChildFragment;
import com.dratevan.dev.ui.aiya.main.AiyaScroller;
import com.dratevan.dev.ui.question.LNCircleTextView;
import com.dratevan.dev.ui.question.LNGoodAnswerLayout;
import com.dratevan.dev.ui.question.LNIconTextView;
import com.dratevan.dev.ui.question.binder.QuestionCardCreateViewBinder;
import com.dratevan.dev.ui.question.binder.QuestionCardEmptyViewBinder;
import com.dratevan.dev.ui.question.binder.QuestionCardMainViewBinder;
import com.dratevan.dev.ui.question.content.QuestionCardCreateContent;
import com.dratevan.dev.ui.question.content.QuestionCardEmptyContent;
import com.dratevan.dev.ui.question.content.QuestionCardMainContent;
import com.dratevan.dev.ui.question.custom.QuestionCardItemAnimator;
import com.dratevan.dev.ui.question.custom.QuestionCardLayoutManager;
import com.dratevan.dev.ui.question.event.QuestionSubmitSuccessEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import timber.log.Timber;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionMainFragment extends AiyaMainChildFragment implements View.OnClickListener, HasUserInjection, AiyaScroller, LNIconTextView.OnIconAnimationListener, OnRefreshListener {

    /**
     * Page size for question requests; loads only treat a page as full when it has this many
     * items.
     */
    private final static int LIMIT = 20;
    /**
     * Number of question cards between inserted create cards.
     */
    private final static int CREATE_CARD_FLAG = 20;

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mQuestionCardsRV;
    private LNCircleTextView mAnswerCTV;
    private LNCircleTextView mQuestionCTV;
    private LNIconTextView mRefreshITV;
    private LNGoodAnswerLayout mGoodAnswerLayout0, mGoodAnswerLayout1, mGoodAnswerLayout2;
    private NestedScrollView mContentLayout;
    private RelativeLayout mLoadingLayout;
    private TextView mErrorLayout;

    private MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    private List<Object> mData = new ArrayList<>();
    private List<QuestionItem> mGoodAnswers;

    /**
     * Offsets are set to 1 once page 0 has loaded, so the next request asks for the following
     * page.
     */
    private int mGoodAnswerOffset = 0;
    private int mQuestionOffset = 0;
    /**
     * Counts question cards added since the last create card; addQuestionCard compares it with
     * CREATE_CARD_FLAG.
     */
    private int mCurrentCards = 0;

    /**
     * isInitView is true only between view creation and the next tryLoadData, so data loads at
     * most once per created view.
     */
    private boolean isInitView, mShowPublishQuestionDialog = false;
    /**
     * Once content has been shown, displayErrorView no longer replaces it.
     */
    private boolean mHasShowContent = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ln_question_main, container, false);
        isInitView = true;
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("Question onResume() called this = %s", this);
        // The flag is set by onQuestionSubmitSuccessEvent, so the success dialog is shown on the
        // next resume and then cleared.
        if (mShowPublishQuestionDialog && getActivity() != null) {
            LNPublishQuestionSuccessDialog dialog = new LNPublishQuestionSuccessDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "publish_question_success");
        }
        mShowPublishQuestionDialog = false;
        tryLoadData();
    }

    private void tryLoadData() {
        // A load happens only on the first resume after onCreateView, and only when the cards or
        // good answers are missing; later resumes keep the current data.
        if ((mData.isEmpty() || mGoodAnswers == null || mGoodAnswers.isEmpty())
                && isInitView) {
            initData();
        }

        isInitView = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onQuestionSubmitSuccessEvent(QuestionSubmitSuccessEvent e) {

        try {
            mShowPublishQuestionDialog = true;

            // Asks for one item at offset 0, the newest own question, and puts it in front of all
            // cards, including the placeholders.
            getDisposable().add(QuestionApi.getMyQuestionList(0, 1).subscribe((MyQuestionList response) -> {
                List<QuestionItem> createData = response.getOwnerQuestions();
                if (createData != null && createData.size() > 0) {
                    mData.add(0, new QuestionCardMainContent(createData.get(0)));
                    mAdapter.notifyDataSetChanged();
                }
            }, Throwable::printStackTrace));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrimaryTempNoSubmitQuestionEvent(CloseEvent event) {

        try {
            // Restarts paging from the first page; a non-empty result replaces all cards through a
            // clearing refresh.
            mQuestionOffset = 0;

            getDisposable().add(QuestionApi.getQuestionList(mQuestionOffset, LIMIT).subscribe((QuestionList response) -> {
                List<QuestionItem> questions = response.getQuestions();
                mQuestionOffset = 1;
                if (null != questions && questions.size() > 0) {
                    refreshQuestionCards(questions, true);
                }
            }, Throwable::printStackTrace));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToTop() {

    }

    private void initView(View v) {
        mSwipeRefreshLayout = v.findViewById(R.id.ln_question_main_card_srl);

        mQuestionCardsRV = v.findViewById(R.id.ln_question_main_question_rv);
        mAnswerCTV = v.findViewById(R.id.ln_question_main_my_answer_tv);
        mQuestionCTV = v.findViewById(R.id.ln_question_main_my_question_tv);
        mRefreshITV = v.findViewById(R.id.ln_question_main_answer_refresh_itv);
        mGoodAnswerLayout0 = v.findViewById(R.id.ln_question_main_answer_0);
        mGoodAnswerLayout1 = v.findViewById(R.id.ln_question_main_answer_1);
        mGoodAnswerLayout2 = v.findViewById(R.id.ln_question_main_answer_2);

        mContentLayout = v.findViewById(R.id.ln_question_main_content_layout);
        mLoadingLayout = v.findViewById(R.id.ln_question_main_loading_layout);
        mErrorLayout = v.findViewById(R.id.ln_question_main_error_layout);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAnswerCTV.setOnClickListener(this);
        mQuestionCTV.setOnClickListener(this);
        mRefreshITV.setOnClickListener(this);
        mRefreshITV.setOnIconAnimationListener(this);
        mErrorLayout.setOnClickListener(this);
        mGoodAnswerLayout0.setOnClickListener(this);
        mGoodAnswerLayout1.setOnClickListener(this);
        mGoodAnswerLayout2.setOnClickListener(this);

        // The layout manager gets the same mData instance as the adapter, so both see every
        // insertion and removal.
        mQuestionCardsRV.setLayoutManager(new QuestionCardLayoutManager(mData));
        mQuestionCardsRV.setItemAnimator(new QuestionCardItemAnimator());
        mAdapter.register(QuestionCardMainContent.class, new QuestionCardMainViewBinder());
        mAdapter.register(QuestionCardCreateContent.class, new QuestionCardCreateViewBinder());
        mAdapter.register(QuestionCardEmptyContent.class, new QuestionCardEmptyViewBinder());
        mAdapter.setItems(mData);
        mQuestionCardsRV.setAdapter(mAdapter);

        // The observer triggers paging when cards are removed, and onDestroyView unregisters it.
        mAdapter.registerAdapterDataObserver(mObserver);

        // Hides all three panels until good answers exist, and shows the loading view while cards
        // or answers are missing.
        refreshGoodAnswersLayout();
        if (mData.isEmpty() || mGoodAnswers == null || mGoodAnswers.isEmpty()) {
            displayLoadView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != mAdapter) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
    }

    private void initData() {
        displayLoadView();
        // autoRefresh leads to onRefresh, which calls loadData, so the refresh indicator and the
        // network load start together.
        mSwipeRefreshLayout.autoRefresh();
    }

    private void loadData() {
        mQuestionOffset = 0;
        mGoodAnswerOffset = 0;

        Maybe<QuestionList> questionList = QuestionApi.getQuestionList(mQuestionOffset, LIMIT);
        Maybe<GoodAnswerList> goodAnswerList = QuestionApi.getGoodAnswerList(mGoodAnswerOffset, 3);
        // zip emits only when both requests succeed; if either fails, the error view is shown.
        // doFinally ends the refresh animation in every case.
        getDisposable().add(Maybe.zip(questionList, goodAnswerList, LNZip2Response::new)
                .doFinally(() -> {
                    mSwipeRefreshLayout.finishRefresh();
                }).subscribe((LNZip2Response response) -> {

                    List<QuestionItem> questions = ((QuestionList) response.getComponentA()).getQuestions();
                    // This may be null; refreshGoodAnswersLayout then hides all three panels.
                    mGoodAnswers = ((GoodAnswerList) response.getComponentB()).getGoodAnswers();

                    mQuestionOffset = 1;
                    mGoodAnswerOffset = 1;

                    // An empty first page leaves the old cards in place, but the content view is
                    // still shown.
                    if (null != questions && questions.size() > 0) {
                        refreshQuestionCards(questions, true);
                    }
                    refreshGoodAnswersLayout();
                    displayContentView();

                }, e -> {
                    displayErrorView();
                }));

    }

    private void refreshQuestionList() {
        // A page shorter than LIMIT resets the offset to 0, so the next request starts again from
        // the first page. A full page advances by one: for example offset 2 with 20 results
        // becomes 3, while 7 results reset it to 0.
        if (mQuestionOffset >= 0) {
            getDisposable().add(QuestionApi.getQuestionList(mQuestionOffset, LIMIT).subscribe((QuestionList response) -> {
                List<QuestionItem> questions = response.getQuestions();
                if (null != questions && questions.size() > 0) {
                    if (questions.size() < LIMIT) {
                        mQuestionOffset = 0;
                    } else {
                        mQuestionOffset++;
                    }
                    refreshQuestionCards(questions, false);
                } else {
                    // An empty page or a failed request falls back to reloading page 0 without
                    // clearing the existing cards.
                    restartRefreshQuestionList();
                }
            }, e -> {
                restartRefreshQuestionList();
            }));
        }
    }

    private void restartRefreshQuestionList() {
        // doFinally sets the offset to 1 whatever the outcome, so the next call to
        // refreshQuestionList asks for page 1.
        getDisposable().add(QuestionApi.getQuestionList(0, LIMIT).doFinally(() -> {
            mQuestionOffset = 1;
        }).subscribe((QuestionList response) -> {
            List<QuestionItem> questions = response.getQuestions();
            if (null != questions && questions.size() > 0) {
                refreshQuestionCards(questions, false);
            }
        }, Throwable::printStackTrace));
    }

    private void refreshQuestionCards(List<QuestionItem> questions, boolean isClearData) {
        try {
            // A clearing refresh rebuilds the three trailing placeholders: one create card marked
            // true, then two empty cards. addQuestionCard relies on them always being the last
            // three entries.
            if (isClearData) {
                mData.clear();
                mData.add(new QuestionCardCreateContent(true));
                mData.add(new QuestionCardEmptyContent());
                mData.add(new QuestionCardEmptyContent());
                mCurrentCards = 0;
            }
            // Items are appended in response order, and each one goes just before the
            // placeholders.
            for (QuestionItem questionItem : questions) {
                addQuestionCard(questionItem);
            }

            // notifyDataSetChanged is a full refresh and does not report removals, so it does not
            // trigger mObserver.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void addQuestionCard(QuestionItem content) {
        // A create card is inserted before the 21st question card after each reset. Example: from
        // [create, empty, empty] the first 20 cards fill positions 0 to 19, and the next call
        // first inserts a create card at position 20.
        if (mCurrentCards == CREATE_CARD_FLAG) {
            // size - 3 is the position just before the three trailing placeholders, so they stay
            // at the end.
            mData.add(mData.size() - 3, new QuestionCardCreateContent());
            mCurrentCards = 0;
        }
        mData.add(mData.size() - 3, new QuestionCardMainContent(content));
        mCurrentCards++;
    }

    @Override
    @NotNull
    public ScrollEvent getScrollState() {
        return null;
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    private void displayLoadView() {
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        if (mErrorLayout.getVisibility() != View.GONE) {
            mErrorLayout.setVisibility(View.GONE);
        }

        if (mContentLayout.getVisibility() != View.GONE) {
            mContentLayout.setVisibility(View.GONE);
        }
    }

    private void displayErrorView() {
        // Failed reloads after the first successful load leave the visible cards and panels as
        // they are.
        if (!mHasShowContent) {
            if (mLoadingLayout.getVisibility() != View.VISIBLE) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            if (mErrorLayout.getVisibility() != View.VISIBLE) {
                mErrorLayout.setVisibility(View.VISIBLE);
            }

            if (mContentLayout.getVisibility() != View.GONE) {
                mContentLayout.setVisibility(View.GONE);
            }
        }
    }

    private void displayContentView() {
        // Visibility is changed only when it differs from the target state.
        if (mLoadingLayout.getVisibility() != View.GONE) {
            mLoadingLayout.setVisibility(View.GONE);
        }

        if (mErrorLayout.getVisibility() != View.GONE) {
            mErrorLayout.setVisibility(View.GONE);
        }

        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        // From now on, displayErrorView is a no-op.
        mHasShowContent = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_question_main_answer_0:
            case R.id.ln_question_main_answer_1:
            case R.id.ln_question_main_answer_2:
                // Opens the detail page only if the clicked view is a good-answer layout; a null
                // question item is ignored in launchQuestionDetailPage.
                if (v instanceof LNGoodAnswerLayout) {
                    launchQuestionDetailPage(((LNGoodAnswerLayout) v).getQuestionItem());
                }
                break;
            //刷新精彩问答
            case R.id.ln_question_main_answer_refresh_itv:
                refreshGoodAnswers();
                break;
            case R.id.ln_question_main_error_layout:
                // Retrying from the error view goes through initData, which shows the loading view
                // and starts a refresh.
                tryInitData();
                break;
            case R.id.ln_question_main_my_answer_tv:
                launchMyAnswersPage();
                break;
            case R.id.ln_question_main_my_question_tv:
                launchMyQuestionsPage();
                break;
            default:
                break;
        }
    }

    private void launchQuestionDetailPage(QuestionItem questionItem) {
        if (questionItem != null && getActivity() != null) {
            LNQuestionDetailActivity.launch(getActivity(), questionItem.getQuestionId(), false);
        }
    }

    private void tryInitData() {
        initData();
    }

    private void launchMyAnswersPage() {
        startActivity(new Intent(getContext(), LNMyAnswersActivity.class));
        EventTracker.INSTANCE.trackEvent("6_aiya_question_my_reply");
    }

    private void launchMyQuestionsPage() {
        EventTracker.INSTANCE.trackEvent("6_aiya_question_my_question");
        startActivity(new Intent(getContext(), LNMyQuestionsActivity.class));
    }

    @Override
    public void onAnimationEnd(View icon) {
        refreshGoodAnswersLayout();
    }

    private void refreshGoodAnswers() {
        EventTracker.INSTANCE.trackEvent("6_aiya_question_check");
        // The offset is never negative, so this check always passes in the paths shown.
        if (mGoodAnswerOffset >= 0) {
            mRefreshITV.startIconAnimation();
            // Clearing the list first means a failed request leaves all three panels hidden at the
            // next redraw.
            mGoodAnswers = null;
            getDisposable().add(QuestionApi.getGoodAnswerList(mGoodAnswerOffset, 3).doFinally(() -> {
                // The offset advances even when the request fails, so the next tap asks for the
                // following page of answers.
                mGoodAnswerOffset++;
                mRefreshITV.stopIconAnimation();
            }).subscribe((GoodAnswerList response) -> {
                mGoodAnswers = response.getGoodAnswers();
            }, Throwable::printStackTrace));
        }
    }

    private void refreshGoodAnswersLayout() {
        QuestionItem mQA0 = null, mQA1 = null, mQA2 = null;
        // Fewer than three answers shows no panels at all, not a partial set.
        if (mGoodAnswers != null && mGoodAnswers.size() >= 3) {
            mQA0 = mGoodAnswers.get(0);
            mQA1 = mGoodAnswers.get(1);
            mQA2 = mGoodAnswers.get(2);
        }

        if (mQA0 != null) {
            mGoodAnswerLayout0.setVisibility(View.VISIBLE);
            mGoodAnswerLayout0.showGoodQA(mQA0);
        } else {
            mGoodAnswerLayout0.setVisibility(View.GONE);
        }

        if (mQA1 != null) {
            mGoodAnswerLayout1.setVisibility(View.VISIBLE);
            mGoodAnswerLayout1.showGoodQA(mQA1);
        } else {
            mGoodAnswerLayout1.setVisibility(View.GONE);
        }

        if (mQA2 != null) {
            mGoodAnswerLayout2.setVisibility(View.VISIBLE);
            mGoodAnswerLayout2.showGoodQA(mQA2);
        } else {
            mGoodAnswerLayout2.setVisibility(View.GONE);
        }
    }

    // Loads the next page of question cards once only a few cards remain
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        // Removals come from outside this class, since the code here only adds items and clears
        // the list. Five entries remain when two cards are left in front of the three
        // placeholders, and at that point the next page is appended.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);

            if (mData.size() == 5) {
                refreshQuestionList();
            }
        }
    };
}
