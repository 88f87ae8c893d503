/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

/** ExoPlayerFactory. */
public final class l {
    private l() {
    }

    /** newSimpleInstance */
    public static ai a(Context context) {
        return new ai(context);
    }
}
