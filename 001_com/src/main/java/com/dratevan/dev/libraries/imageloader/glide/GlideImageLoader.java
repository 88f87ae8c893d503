package com.dratevan.dev.libraries.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;

/**
 * Entry to GlideRequests (one for the whole application, always started), and a loader that shows
 * a progress bar while its image loads.
 */
public class GlideImageLoader {

    private static GlideRequests requests;

    public static synchronized GlideRequests with(Context context) {
        if (requests == null) {
            Context app = context.getApplicationContext();
            requests = new GlideRequests(Glide.get(app), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, Collections::emptySet, app);
        }
        return requests;
    }

    public static GlideRequests loader(Context context) {
        return with(context);
    }

    private final Target<Bitmap> target;
    @Nullable
    private final ProgressBar progressBar;

    public GlideImageLoader(Target<Bitmap> target, @Nullable ProgressBar progressBar) {
        this.target = target;
        this.progressBar = progressBar;
    }

    /** The progress bar shows from the start of the load until it succeeds or fails. */
    public void load(Context context, String url, RequestOptions options) {
        showProgress(true);
        Glide.with(context).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                showProgress(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                showProgress(false);
                return false;
            }
        }).into(target);
    }

    private void showProgress(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
