/* Stand-in for ExoPlayer (not served): plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

/** Player. */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
