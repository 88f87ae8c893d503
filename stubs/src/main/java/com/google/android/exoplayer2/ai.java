/* Stand-in for ExoPlayer (not served), under the obfuscated names its one caller uses: plays through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.q_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SimpleExoPlayer. Names kept for the caller: a(listener) addListener, a(source) prepare, a(bool) setPlayWhenReady,
 * v() getPlaybackState, c(bool) stop(reset), C() release, F() getCurrentPosition, G() getDuration.
 */
public class ai implements ab {
    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final List<ab.d_2> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;

    ai(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void a(ab.d_2 listener) {
        listeners.add(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (ab.d_2 listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public void a(q_2 source) {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            for (ab.d_2 listener : listeners) {
                listener.onTimelineChanged(new aj(p.getDuration()), null, 0);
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
                for (ab.d_2 listener : listeners) {
                    listener.onPlayerError(new j("MediaPlayer error " + what + "/" + extra));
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
            for (ab.d_2 listener : listeners) {
                listener.onPlayerError(new j(String.valueOf(e.getMessage())));
            }
        }
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null && prepared) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    public int v() {
        return state;
    }

    /** stop(reset): the prepared media is dropped and the player goes idle. */
    public void c(boolean reset) {
        release();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void C() {
        release();
        listeners.clear();
        state = STATE_IDLE;
    }

    public long F() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long G() {
        return player != null && prepared ? player.getDuration() : TIME_UNSET;
    }
}
