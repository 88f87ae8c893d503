/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2.h;

import android.content.Context;

/** upstream.DefaultDataSourceFactory: where media is read from and the user agent sent. */
public class r {
    public final Context context;
    public final String userAgent;

    public r(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
