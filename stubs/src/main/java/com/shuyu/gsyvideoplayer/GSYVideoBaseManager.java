/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

/**
 * Owns one media player (from getPlayManager()) and reports its events to the bound player view on the main thread.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private IPlayerManager player;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private boolean needMute;
    private int videoWidth;
    private int videoHeight;

    protected abstract IPlayerManager getPlayManager();

    protected void init() {
        player = null;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) {
            player.setNeedMute(needMute);
        }
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener listener) {
        this.lastListener = listener;
    }

    @Override
    public void prepare(String url, Map<String, String> headers, boolean looping, float speed, boolean cache, File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        player = getPlayManager();
        IPlayerManager.Events events = new IPlayerManager.Events() {
            @Override
            public void onPrepared() {
                main.post(() -> {
                    player.setNeedMute(needMute);
                    if (listener != null) {
                        listener.onPrepared();
                    }
                });
            }

            @Override
            public void onCompletion() {
                main.post(() -> {
                    if (listener != null) {
                        listener.onAutoCompletion();
                    }
                });
            }

            @Override
            public void onBufferingUpdate(int percent) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onBufferingUpdate(percent);
                    }
                });
            }

            @Override
            public void onSeekComplete() {
                main.post(() -> {
                    if (listener != null) {
                        listener.onSeekComplete();
                    }
                });
            }

            @Override
            public void onError(int what, int extra) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                });
            }

            @Override
            public void onInfo(int what, int extra) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onInfo(what, extra);
                    }
                });
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
                main.post(() -> {
                    if (listener != null) {
                        listener.onVideoSizeChanged();
                    }
                });
            }
        };
        try {
            player.initVideoPlayer(context, url, headers, looping, speed, events);
        } catch (Exception e) {
            events.onError(-1, 0);
        }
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
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void setDisplay(Surface surface) {
        if (player != null) {
            player.setDisplay(surface);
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
    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return videoHeight;
    }
}
