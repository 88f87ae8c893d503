/*
 * Provides a do-nothing GSYMediaPlayerListener, so callers can subclass it and override only the
 * player callbacks they need.
 */
package com.dratevan.dev.ui.film;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class EmptyVideoPlayerListener implements GSYMediaPlayerListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onVideoResume() {

    }

    /**
     * This overload also receives the seek flag; both onVideoResume overloads are empty, so a
     * subclass must override whichever one it relies on.
     */
    @Override
    public void onVideoResume(boolean seek) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onBackFullscreen() {

    }
}
