/* Stand-in for ExoPlayer (not served): plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

/** Timeline: the duration of the prepared media, in milliseconds. */
public class Timeline {
    private final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
