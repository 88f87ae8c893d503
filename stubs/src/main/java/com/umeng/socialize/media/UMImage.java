// Stand-in for the Umeng share SDK's image: an image by url or local path, and its compress style.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, String image) {
        this.url = image;
    }
}
