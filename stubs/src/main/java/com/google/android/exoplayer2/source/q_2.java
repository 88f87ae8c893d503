/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.h.r;

/** ExtractorMediaSource; c_2 is its Factory, a(uri) = createMediaSource. */
public class q_2 {
    public final r dataSourceFactory;
    public final Uri uri;

    q_2(r dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static class c_2 {
        private final r dataSourceFactory;

        public c_2(r dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public q_2 a(Uri uri) {
            return new q_2(dataSourceFactory, uri);
        }
    }
}
