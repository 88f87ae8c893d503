/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv.indicator.progresspie;

import android.view.View;
import android.widget.ProgressBar;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

/** A spinner shown while the image loads. */
public class ProgressPieIndicator implements ProgressIndicator {
    private ProgressBar bar;

    @Override
    public View getView(BigImageView parent) {
        bar = new ProgressBar(parent.getContext());
        return bar;
    }

    @Override
    public void onStart() {
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress) {
        bar.setProgress(progress);
    }

    @Override
    public void onFinish() {
        bar.setVisibility(View.GONE);
    }
}
