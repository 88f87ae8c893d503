package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView that also reports play/pause to an {@link OnPlayStateListener} and lets
 * the caller switch looping once the player is prepared.
 */
public class VideoView extends android.widget.VideoView {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private OnPlayStateListener onPlayStateListener;

    private MediaPlayer mediaPlayer;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Keeps the player so setLooping can reach it.
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    /** Has effect only once the video is prepared. */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** The prepared video's size; 0 before it is prepared. */
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    public void play() {
        start();
    }

    @Override
    public void start() {
        super.start();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(false);
        }
    }
}
