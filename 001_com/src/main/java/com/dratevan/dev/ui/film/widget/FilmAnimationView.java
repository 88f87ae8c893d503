/*
 * Inflates a layout holding a FilmIconView and keeps that icon rotating while this view is shown.
 * Spinning starts as soon as the view is built, restarts when visibility becomes VISIBLE and stops
 * when it becomes GONE.
 */
package com.dratevan.dev.ui.film.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class FilmAnimationView extends ConstraintLayout {

    private FilmIconView iconView;

    public FilmAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.film_animation_view, this, true);

        iconView = rootView.findViewById(R.id.film_icon_view);

        startSpinning();
    }

    private void startSpinning() {
        // Turns the icon from 0 to 360 degrees about its own center, taken as half its width and
        // height. Each turn takes 2000 ms and repeats forever from 0, and the linear interpolator
        // keeps the speed even.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        iconView.startAnimation(rotateAnimation);
    }

    private void stopSpinning() {
        iconView.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // INVISIBLE leaves the animation running, and each VISIBLE call starts a fresh animation
        // that replaces the current one.
        if (visibility == VISIBLE) {
            startSpinning();
        } else if (visibility == GONE) {
            stopSpinning();
        }
    }

}
