/*
 * Image view that forwards the framework's onAnimationStart and onAnimationEnd hooks to one
 * optional listener, calling super first. This lets a parent track when an animation started on
 * this view begins and finishes.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LNQuestionImageView extends AppCompatImageView{
    /**
     * Holds a single listener, so each call to the setter replaces the previous one.
     */
    public OnAnimationListener mOnAnimationListener;

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.mOnAnimationListener = onAnimationListener;
    }

    public LNQuestionImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (mOnAnimationListener != null) mOnAnimationListener.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (mOnAnimationListener != null) mOnAnimationListener.onAnimationEnd();
    }

    public interface OnAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
