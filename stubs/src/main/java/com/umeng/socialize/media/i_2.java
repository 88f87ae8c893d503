// Stand-in for the Umeng share SDK's image (UMImage), under the obfuscated name the app uses: an image by url or
// local path, its compress style in field h.
package com.umeng.socialize.media;

import android.content.Context;

public class i_2 extends BaseMediaObject {
    public enum c_2 {
        SCALE, QUALITY
    }

    public c_2 h = c_2.SCALE;

    public i_2(Context context, String image) {
        this.url = image;
    }
}
