/*
 * Inflates the loading layout with a spinning FilmAnimationView and a message text. Each show
 * method sets a fixed message for one phase: preparing, loading, switching quality or syncing the
 * other person's progress. Each visibility change is passed on to the animation view.
 */
package com.dratevan.dev.ui.film.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class FilmLoadingView extends ConstraintLayout {

    private FilmAnimationView animationView;
    private TextView loadingText;

    public FilmLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.film_loading_view, this, true);

        animationView = rootView.findViewById(R.id.loading_film_animation_view);
        loadingText = rootView.findViewById(R.id.loading_film_text);
    }

    /**
     * Any text, including the fixed phase messages below, goes into the same TextView and replaces
     * the previous message.
     */
    public void setLoadingText(String message){
        loadingText.setText(message);
    }

    public void showPreparing(){
        setLoadingText("影片准备放映中，准备关灯～");
    }

    public void showLoading(){
        setLoadingText("影片正在加载中，请稍等~");
    }

    public void showQualitySwitching(){
        setLoadingText("正在为你切换清晰度，请稍等~");
    }

    public void showSyncProgress(){
        setLoadingText("正在同步Ta的进度");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Forwarding lets the child spin on VISIBLE and stop on GONE together with this view.
        animationView.setVisibility(visibility);
    }
}
