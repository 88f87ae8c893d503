/*
 * Two shared image-loader display option sets. Both show the same loading and failure drawables
 * and cache in memory.
 */
package com.dratevan.dev;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageConstant {
    public static final DisplayImageOptions ImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_loading_image).showImageOnFail(R.drawable.pic_loading_image_nope)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Identical to ImageOptions, except that loaded images are not written to the disk cache.
     */
    public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_loading_image).showImageOnFail(R.drawable.pic_loading_image_nope)
            .cacheInMemory(true).cacheOnDisk(false).build();

}
