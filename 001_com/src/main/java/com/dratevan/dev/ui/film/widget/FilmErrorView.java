/*
 * Inflates the error layout with a spinning FilmAnimationView and a feedback text. Tapping the
 * text opens the feedback page through PageNavigator, and each visibility change is passed on to
 * the animation view.
 */
package com.dratevan.dev.ui.film.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.PageNavigator;

public class FilmErrorView extends ConstraintLayout {

    private FilmAnimationView animationView;
    private TextView feedbackText;

    public FilmErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.film_error_view, this, true);

        animationView = rootView.findViewById(R.id.error_film_animation_view);
        feedbackText = rootView.findViewById(R.id.error_film_feedback);

        //add onclickListener!
        feedbackText.setOnClickListener((v) -> onFeedbackClick(v));
    }

    private void onFeedbackClick(View v) {
        goToFeedback();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Forwarding lets the child start spinning on VISIBLE and stop on GONE together with this
        // view.
        animationView.setVisibility(visibility);
    }
    private void goToFeedback(){
        Context context = getContext();
        // Without a context nothing happens, so the tap is ignored rather than navigating.
        if(context!=null){
            PageNavigator.openFeedback(context);
        }
    }
}
