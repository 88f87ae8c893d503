/* Stand-in for ExoPlayer (not served): plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

/** ExoPlayerFactory. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
