/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv;

import com.github.piasy.biv.loader.ImageLoader;

public final class BigImageViewer {
    private static ImageLoader imageLoader;

    private BigImageViewer() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader imageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("BigImageViewer.initialize was not called");
        }
        return imageLoader;
    }
}
