/* Stand-in for ExoPlayer (not served): plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** DefaultDataSourceFactory: where media is read from and the user agent sent. */
public class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
