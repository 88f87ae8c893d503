package com.dratevan.dev.libraries.imageloader.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests stores; Glide's RequestOptions under the app's name.
 */
public class GlideOptions extends RequestOptions {

    @NonNull
    public static GlideOptions defaultOptions() {
        return new GlideOptions();
    }

    @NonNull
    public static GlideOptions centerCropTransform() {
        return (GlideOptions) new GlideOptions().centerCrop();
    }

    @NonNull
    public static GlideOptions fitCenterTransform() {
        return (GlideOptions) new GlideOptions().fitCenter();
    }
}
