/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/** What a player view asks of its manager. */
public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener listener);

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
