/* Stand-in for ExoPlayer (not served): plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SimpleExoPlayer. */
public class SimpleExoPlayer implements Player {
    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public void prepare(ExtractorMediaSource source) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            for (Player.EventListener listener : listeners) {
                listener.onTimelineChanged(new Timeline(p.getDuration()), null, 0);
            }
            setState(STATE_READY);
            if (playWhenReady) {
                p.start();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                setState(STATE_ENDED);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                prepared = false;
                state = STATE_IDLE;
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                }
            }
            return true;
        });
        try {
            mp.setDataSource(context, source.uri, Collections.singletonMap("User-Agent", source.dataSourceFactory.userAgent));
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            state = STATE_IDLE;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException(String.valueOf(e.getMessage())));
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null && prepared) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    public int getPlaybackState() {
        return state;
    }

    /** stop(reset): the prepared media is dropped and the player goes idle. */
    public void stop(boolean reset) {
        releaseMediaPlayer();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    private void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : TIME_UNSET;
    }
}
