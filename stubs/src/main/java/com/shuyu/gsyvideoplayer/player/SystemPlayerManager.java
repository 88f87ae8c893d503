/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

/** The player is the platform MediaPlayer. */
public class SystemPlayerManager implements IPlayerManager {
    private MediaPlayer player;

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed, Events events) throws Exception {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> events.onPrepared());
        mp.setOnCompletionListener(p -> events.onCompletion());
        mp.setOnBufferingUpdateListener((p, percent) -> events.onBufferingUpdate(percent));
        mp.setOnSeekCompleteListener(p -> events.onSeekComplete());
        mp.setOnErrorListener((p, what, extra) -> {
            events.onError(what, extra);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            events.onInfo(what, extra);
            return false;
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> events.onVideoSizeChanged(w, h));
        mp.setDataSource(context, Uri.parse(url), headers);
        mp.prepareAsync();
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    @Override
    public void setDisplay(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (player != null) {
            player.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        }
    }
}
