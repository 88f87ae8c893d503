/*
 * Supplies the card animations for a BaseItemAnimator through its overridden hooks. A removed card
 * slides out diagonally to the lower left over a fixed 300 ms. An added card animates its X
 * translation to zero over the add duration. The listeners built on each holder report the end of
 * each animation. The callback overrides only delegate to the base class.
 */
package com.dratevan.dev.ui.question.custom;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单的Item交换动画
 */
public class QuestionCardItemAnimator extends BaseItemAnimator {

    public QuestionCardItemAnimator() {
    }

    public QuestionCardItemAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // Both offsets use the root view's width, so the card moves left and down by the same
        // distance: with a root width of 1080 it ends at (-1080, +1080). The duration is fixed and
        // does not use getRemoveDuration.
        ViewCompat.animate(holder.itemView)
                .translationX(-holder.itemView.getRootView().getWidth())
                .translationY(holder.itemView.getRootView().getWidth())
                .setDuration(300)
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(0)
                .start();

    }

    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        // Only the X translation is reset; any Y translation left on a reused view is not touched
        // here.
        holder.itemView.setTranslationX(0);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(0)
                .start();
    }

    /**
     * Each callback below only passes through to BaseItemAnimator.
     */
    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        super.onAddStarting(item);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        super.onAddFinished(item);
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder item) {
        super.onRemoveStarting(item);
    }

    @Override
    public void onMoveStarting(RecyclerView.ViewHolder item) {
        super.onMoveStarting(item);
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
    }
}
