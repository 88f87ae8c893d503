/*
 * Finds a layout and a progress bar in the given view and feeds percentages to the bar. show
 * resets the bar to zero, showProgress updates it, and hide removes the layout.
 */
package com.dratevan.dev.ui.widget;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;

public class TopProgressBar {
    private RelativeLayout progressLayout;
    private ProgressBar postNoteProgress;

    public TopProgressBar(@NonNull View view) {
        progressLayout = (RelativeLayout) view.findViewById(2131297392);
        postNoteProgress = (ProgressBar) view.findViewById(R.id.post_note_progress_bar);
    }

    public void show() {
        progressLayout.setVisibility(View.VISIBLE);
        postNoteProgress.setProgress(0);
    }

    public void hide() {
        progressLayout.setVisibility(View.GONE);
    }

    public void showProgress(int i) {
        // A value of 100 becomes 99, so the bar never looks full; showProgress(50) passes through
        // unchanged.
        if (i==100){ i=99; }
        postNoteProgress.setProgress(i);
    }
}
