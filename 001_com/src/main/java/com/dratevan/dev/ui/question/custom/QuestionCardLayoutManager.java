/*
 * Lays out the question cards as a stack: only the first three positions are drawn, added from the
 * third up to the first so that the first is drawn on top. Each lower card is shifted down by
 * position/36 of its height and left by the same amount from the horizontal centre, which leaves
 * an edge of every card showing. Backgrounds are set here by position and model type from mData,
 * which is indexed by adapter position and so must match the adapter's items.
 */
package com.dratevan.dev.ui.question.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.ui.question.content.QuestionCardCreateContent;
import com.dratevan.dev.ui.question.content.QuestionCardEmptyContent;
import com.dratevan.dev.ui.question.content.QuestionCardMainContent;

import java.util.List;

/**
 * 每次显示3个item，第一个item会覆盖在第2和第3个item上面
 * RecyclerView的Item的背景是用Java代码设置的
 */
public class QuestionCardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Divisor for the vertical step: a card at position p is offset by height × p / 36.
     */
    private static final int DEFAULT_TRANSLATE_Y_RATIO = 36;

    private static final int DEFAULT_SHOW_NUM = 3;

    /**
     * Indexed by position, which is valid because only positions 0 to 2 are ever laid out.
     */
    private static final int[] BACKGROUNDS = {R.drawable.ln_question_card_default_bg0,
            R.drawable.ln_question_card_default_bg1,
            R.drawable.ln_question_card_default_bg2};

    private List<Object> mData;

    public QuestionCardLayoutManager(List<Object> data) {
        mData = data;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Every pass scraps all views and adds the stack again, so no view is kept across layouts.
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();

        // With fewer than three items nothing is added at all, so the list shows no cards until
        // there are at least three.
        if (itemCount >= DEFAULT_SHOW_NUM) {
            //over draw item
            for (int position = DEFAULT_SHOW_NUM - 1; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);

                int background = getViewBackground(position);

                if (background != -1) {
                    view.setBackgroundResource(background);
                }

                addView(view);
                //measure view
                measureChildWithMargins(view, 0, 0);

                //decorated child：包含了item的decor的尺寸，即除去item四周的divider尺寸，即丢去用于show divider的尺寸
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);

                // For example, a card 720 px tall gets 720 × 2 / 36 = 40 at position 2, 20 at
                // position 1 and 0 at the top position.
                int yOffset = (int) (view.getMeasuredHeight() * position * 1.0f / DEFAULT_TRANSLATE_Y_RATIO);

                // The card is centred and then moved left by its Y offset: with a parent 1080 wide
                // and a card 960 wide, widthSpace is 120, so position 2 gets 60 − 40 = 20.
                int xOffset = widthSpace / 2 - yOffset;

                //left , top , right ,bottom ( view widh margin space )
                layoutDecoratedWithMargins(view, xOffset, yOffset, xOffset + getDecoratedMeasuredWidth(view),
                        yOffset + getDecoratedMeasuredHeight(view));
            }
        }
    }

    /**
     * 每个item背景由Java代码设置，无对应背景时返回-1
     */
    private int getViewBackground(int position) {
        int backgroundRes = -1;
        Object model = mData.get(position);

        if (model instanceof QuestionCardMainContent) {
            QuestionCardMainContent quesCard = (QuestionCardMainContent) model;
            QuestionItem item = quesCard.getQuestionItem();

            // Any item with a reward of 50 or more uses the high-reward background whatever its
            // position; a null item falls back to the positional one.
            if (item != null && item.getReward() >= 50) {
                //重赏
                backgroundRes = R.drawable.ln_question_card_more_diamond_bg;
            } else {
                backgroundRes = BACKGROUNDS[position];
            }
        } else if (model instanceof QuestionCardCreateContent) {
            //末尾用固定背景
            backgroundRes = R.drawable.ln_question_card_last_bg;
        } else if (model instanceof QuestionCardEmptyContent) {
            //空页面占位Item
            backgroundRes = BACKGROUNDS[position];
        }

        // Returns -1 for any other model type, and the caller then leaves that view's background
        // unchanged.
        return backgroundRes;
    }
}
