/*
 * Image view that pulses, scaling 1 → 0.8 → 1 on both axes and repeating without end while it can
 * be seen. From API 24 visibility changes start and stop the pulse; on older versions attaching
 * and detaching do.
 */
package com.dratevan.dev.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LNHandClickView extends AppCompatImageView {

    private AnimatorSet animatorSet;

    public LNHandClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AnimatorSet getAnimatorSet() {
        if (animatorSet == null) {
            // Repeat is set on each child animator, and setDuration on the set gives each of them
            // a 1000 ms cycle.
            int repeatCount = ValueAnimator.INFINITE;

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.f, 0.8f, 1.f);
            scaleXAnimator.setRepeatCount(repeatCount);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.f, 0.8f, 1.f);
            scaleYAnimator.setRepeatCount(repeatCount);

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        }
        return animatorSet;
    }

    private void startAnimation() {
        try {
            AnimatorSet animatorSet = getAnimatorSet();
            // Skips start when the set is already running, so repeated visibility reports do not
            // restart a cycle midway.
            if (animatorSet.isRunning()) return;
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAnimation() {
        try {
            // Nothing to cancel if the set was never built.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNougatOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);

        // onVisibilityAggregated exists from API 24. Older versions rely on the attach/detach
        // overrides below instead.
        if (!isNougatOrNewer()) return;

        if (isVisible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // On API 24 and later, stopping here is left to the visibility callback.
        if (!isNougatOrNewer()) {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isNougatOrNewer()) {
            startAnimation();
        }
    }
}
