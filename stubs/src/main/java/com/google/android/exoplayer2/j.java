/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

/** ExoPlaybackException. */
public class j extends Exception {
    public j(String message) {
        super(message);
    }
}
