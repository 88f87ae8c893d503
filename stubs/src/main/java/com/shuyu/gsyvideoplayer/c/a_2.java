/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer, under the real and obfuscated names its callers use. */
package com.shuyu.gsyvideoplayer.c;

/** Obfuscated name of GSYMediaPlayerListener used by callers: what the manager reports to the bound player view. */
public interface a_2 {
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
