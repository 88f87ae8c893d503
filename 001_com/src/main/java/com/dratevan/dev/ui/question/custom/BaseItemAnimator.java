package com.dratevan.dev.ui.question.custom;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses animate removals and additions of whole rows; moves and changes
 * finish at once. A subclass starts each animation in animateRemoveImpl / animateAddImpl and hands
 * it a DefaultRemoveVpaListener / DefaultAddVpaListener, which report the end to the RecyclerView.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new LinearInterpolator();

    private final List<ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<ViewHolder> running = new ArrayList<>();

    protected abstract void animateRemoveImpl(ViewHolder holder);

    protected void preAnimateAddImpl(ViewHolder holder) {
    }

    protected abstract void animateAddImpl(ViewHolder holder);

    @Override
    public boolean animateRemove(ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder != null) {
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        List<ViewHolder> removals = new ArrayList<>(pendingRemovals);
        List<ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingAdditions.clear();
        for (ViewHolder holder : removals) {
            running.add(holder);
            animateRemoveImpl(holder);
        }
        for (ViewHolder holder : additions) {
            running.add(holder);
            animateAddImpl(holder);
        }
    }

    @Override
    public void endAnimation(ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        if (pendingRemovals.remove(item)) {
            reset(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            reset(item.itemView);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (ViewHolder holder : new ArrayList<>(running)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !running.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
    }

    /** Ends a removal: resets the row's view and tells the RecyclerView it is gone. */
    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final ViewHolder holder;

        public DefaultRemoveVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            reset(view);
            if (running.remove(holder)) {
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }

    /** Ends an addition: resets the row's view and tells the RecyclerView it is in place. */
    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final ViewHolder holder;

        public DefaultAddVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            reset(view);
            if (running.remove(holder)) {
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }
}
