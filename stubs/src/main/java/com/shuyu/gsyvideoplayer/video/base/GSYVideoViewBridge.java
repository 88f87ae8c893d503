/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer, under the real and obfuscated names its callers use. */
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.c.a_2;

/** What a player view asks of its manager. */
public interface GSYVideoViewBridge {
    a_2 listener();

    a_2 lastListener();

    void setListener(a_2 listener);

    void setLastListener(a_2 listener);

    void prepare(String url, java.util.Map<String, String> headers, boolean looping, float speed, boolean cache, java.io.File cachePath, String overrideExtension);

    void start();

    void pause();

    void seekTo(long time);

    void releaseMediaPlayer();

    void setDisplay(Surface surface);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();
}
