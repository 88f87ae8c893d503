/*
 * Inflates a layout holding a label and an icon, fills both from XML attributes, and lets
 * setChanged swap the icon between a default and a changed drawable. startIconAnimation spins the
 * icon with one reusable, endless 400 ms rotation. stopIconAnimation only raises a flag, which the
 * rotation's repeat callback checks, so the spin stops at the end of a full turn. The icon view
 * reports its animation start and end back here. Those callbacks keep isAnimationRunning current,
 * disable this view while it spins and notify the optional OnIconAnimationListener when it ends.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNIconTextView extends ConstraintLayout {
    private LNQuestionImageView mIconIV;
    private Drawable mDefaultIcon;
    private Drawable mChangedIcon;
    private RotateAnimation mRotateAnimation;
    /**
     * Set by stopIconAnimation and read at each rotation repeat; it is cleared again when the
     * animation ends.
     */
    private boolean stopAnimationFlag;
    private boolean isChanged;
    /**
     * True between the icon view's start and end callbacks; startIconAnimation checks it so calls
     * made during a spin are ignored.
     */
    private boolean isAnimationRunning;
    private OnIconAnimationListener mOnIconAnimationListener;

    public void setOnIconAnimationListener(OnIconAnimationListener onIconAnimationListener) {
        this.mOnIconAnimationListener = onIconAnimationListener;
    }

    public LNIconTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ln_icon_text_view_layout, this, true);
        TextView textTV = rootView.findViewById(R.id.ln_icon_text_view_tv);
        mIconIV = rootView.findViewById(R.id.ln_icon_text_view_iv);

        // The icon view's own animation hooks drive the state here, so the flags follow the real
        // animation rather than the start and stop calls.
        mIconIV.setOnAnimationListener(new LNQuestionImageView.OnAnimationListener() {
            @Override
            public void onAnimationStart() {
                isAnimationRunning = true;
                // Disabling the container keeps it from performing clicks while the icon spins.
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd() {
                isAnimationRunning = false;
                // Clearing the stop flag here matters: if it stayed true, the next run would be
                // cancelled at its first repeat.
                stopAnimationFlag = false;
                setEnabled(true);
                if (mOnIconAnimationListener != null)
                    mOnIconAnimationListener.onAnimationEnd(LNIconTextView.this);
            }
        });

        //obtain attributes (styleable indices: 0 changed icon, 1 default icon, 2 text)
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LNIconTextView, 0, 0);
        try {
            String text = a.getString(2);
            mDefaultIcon = a.getDrawable(1);
            mChangedIcon = a.getDrawable(0);

            // Without a default icon the image keeps whatever the layout gives it.
            if (mDefaultIcon != null)
                mIconIV.setImageDrawable(mDefaultIcon);

            textTV.setText(text);
        } finally {
            a.recycle();
        }
    }

    /**
     * A missing drawable leaves the current image in place, but isChanged still records the
     * requested state.
     */
    public void setChanged(boolean changed) {
        if (changed) {
            if (mChangedIcon != null) mIconIV.setImageDrawable(mChangedIcon);
        } else if (mDefaultIcon != null) mIconIV.setImageDrawable(mDefaultIcon);
        isChanged = changed;
    }

    /**
     * Built on first use and reused, so every start plays the same animation object with the same
     * listener.
     */
    private RotateAnimation getIconAnimation() {
        if(mRotateAnimation == null) {
            // Rotates 0 to 360 degrees around the icon's centre (0.5 of its own width and height),
            // linearly, one turn per 400 ms, repeating without end.
            mRotateAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setDuration(400);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    try {
                        // Cancelling only at a repeat boundary means that after stopIconAnimation
                        // the icon finishes its current turn, which can take up to 400 ms.
                        if (stopAnimationFlag) mRotateAnimation.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return mRotateAnimation;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void startIconAnimation() {
        // Ignored while a spin runs, so repeated calls don't restart the turn.
        if(!isAnimationRunning) mIconIV.startAnimation(getIconAnimation());
    }

    public void stopIconAnimation() {
        // Takes effect at the next repeat of the rotation, not immediately.
        stopAnimationFlag = true;
    }

    public interface OnIconAnimationListener {
        void onAnimationEnd(View view);
    }
}
