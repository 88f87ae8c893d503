/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

/** Player; d_2 is Player.EventListener. */
public interface ab {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface d_2 {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onTimelineChanged(aj timeline, Object manifest, int reason) {
        }

        default void onPlayerError(j error) {
        }
    }
}
