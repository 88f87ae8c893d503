/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

public class BigImageView extends FrameLayout implements ImageLoader.Callback {
    private final SubsamplingScaleImageView ssiv;
    private ProgressIndicator indicator;
    private View indicatorView;
    private ImageLoader.Callback userCallback;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ssiv = new SubsamplingScaleImageView(context);
        addView(ssiv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SubsamplingScaleImageView getSSIV() {
        return ssiv;
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        if (indicatorView != null) {
            removeView(indicatorView);
        }
        this.indicator = indicator;
        indicatorView = indicator.getView(this);
        indicatorView.setVisibility(GONE);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageLoaderCallback(ImageLoader.Callback callback) {
        userCallback = callback;
    }

    public void showImage(Uri uri) {
        BigImageViewer.imageLoader().loadImage(hashCode(), uri, this);
    }

    @Override
    public void onCacheHit(int imageType, File image) {
        if (userCallback != null) {
            userCallback.onCacheHit(imageType, image);
        }
    }

    @Override
    public void onCacheMiss(int imageType, File image) {
        if (userCallback != null) {
            userCallback.onCacheMiss(imageType, image);
        }
    }

    @Override
    public void onStart() {
        if (indicator != null) {
            indicator.onStart();
        }
        if (userCallback != null) {
            userCallback.onStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (indicator != null) {
            indicator.onProgress(progress);
        }
        if (userCallback != null) {
            userCallback.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        if (indicator != null) {
            indicator.onFinish();
        }
        if (userCallback != null) {
            userCallback.onFinish();
        }
    }

    @Override
    public void onSuccess(File image) {
        ssiv.setImage(ImageSource.uri(Uri.fromFile(image)));
        if (userCallback != null) {
            userCallback.onSuccess(image);
        }
    }

    @Override
    public void onFail(Exception error) {
        if (userCallback != null) {
            userCallback.onFail(error);
        }
    }
}
