/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ProgressIndicator {
    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
