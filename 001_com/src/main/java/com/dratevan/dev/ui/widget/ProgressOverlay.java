package com.dratevan.dev.ui.widget;

import android.view.View;
import android.widget.ProgressBar;

import com.dratevan.dev.R;

/**
 * The upload progress over a page: a view holding a horizontal bar (progress_overlay_bar) that is
 * shown while a post uploads and takes its percent.
 */
public class ProgressOverlay {
    private final View view;
    private final ProgressBar bar;

    public ProgressOverlay(View view) {
        this.view = view;
        this.bar = view.findViewById(R.id.progress_overlay_bar);
    }

    public void show() {
        bar.setProgress(0);
        view.setVisibility(View.VISIBLE);
    }

    public void setProgress(int percent) {
        bar.setProgress(percent);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
