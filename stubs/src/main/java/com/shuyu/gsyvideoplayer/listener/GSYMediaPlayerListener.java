/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.listener;

/** What the manager reports to the bound player view. */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
