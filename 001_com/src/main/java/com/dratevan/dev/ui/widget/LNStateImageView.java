/*
 * Shows two icons, a first one and a second one that fades in and out with one ObjectAnimator on
 * its alpha. showSecondIcon runs the animator forward and hideSecondIcon reverses it. The isHidden
 * flag keeps repeated calls from restarting it. The animator's listener switches the second icon
 * to VISIBLE before a fade-in and to GONE after a fade-out. A tap on either icon reports its
 * index, 0 or 1, to the listener.
 */
package com.dratevan.dev.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;

public class LNStateImageView extends RelativeLayout implements View.OnClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    private ImageView firstIconView;
    private ImageView secondIconView;
    private ObjectAnimator fadeAnimator;

    // true 表明当前隐藏
    private boolean isHidden = true;

    /**
     * May be null; taps are then ignored.
     */
    private OnStateClickedListener stateListener;

    public LNStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setOnStateClickedListener(OnStateClickedListener listener) {
        stateListener = listener;
    }

    private void initViews(Context context) {
        // get the root view
        View root = LayoutInflater.from(context).inflate(R.layout.ln_state_image, this, true);
        // the first state icon view
        firstIconView = root.findViewById(R.id.ln_state_image_0);
        secondIconView = root.findViewById(R.id.ln_state_image_1);
        // Both icons route to onClick, which tells them apart by view id.
        firstIconView.setOnClickListener(this);
        secondIconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_state_image_0:
                onFirstIconClick();
                break;
            case R.id.ln_state_image_1:
                onSecondIconClick();
                break;
            default: {
                break;
            }
        }
    }


    private ObjectAnimator getFadeAnimator() {
        if (fadeAnimator == null) {
            // Created on first use. Forward runs alpha from 0 to 1 over 500 ms, and reverse runs
            // it from 1 to 0.
            fadeAnimator = ObjectAnimator.ofFloat(secondIconView, "alpha", 0, 1);
            fadeAnimator.setDuration(500);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Alpha is 0 only at the start of a fade-in. The icon is made visible then so
                    // the fade can be seen. A reverse starts at alpha 1 and is left alone.
                    if (secondIconView.getAlpha() == 0) {
                        secondIconView.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Alpha is 0 only when a reverse finishes, so the icon is removed from layout
                    // only after a fade-out.
                    if (secondIconView.getAlpha() == 0) {
                        secondIconView.setVisibility(GONE);
                    }
                }
            });
        }
        return fadeAnimator;
    }

    public void hideSecondIcon() {
        // The flag flips at once, not when the animation ends. A hide during a fade-in reverses
        // from the current alpha.
        if (!isHidden) {
            getFadeAnimator().reverse();
            isHidden = true;
        }
    }

    public void showSecondIcon() {
        if (isHidden) {
            getFadeAnimator().start();
            isHidden = false;
        }
    }

    private void onFirstIconClick() {
        if (stateListener != null) {
            // Index 0 means the first icon. The callback receives this whole view, not the tapped
            // icon.
            stateListener.onStateClicked(this, 0);
        }
    }

    private void onSecondIconClick() {
        if (stateListener != null) {
            stateListener.onStateClicked(this, 1);
        }
    }

    public interface OnStateClickedListener {
        void onStateClicked(View v, int index);
    }
}
