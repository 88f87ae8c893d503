/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * The shared manager; tmpInstance(listener) makes a separate manager reporting to that listener.
 */
public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoBaseManager instance;

    protected GSYVideoManager() {
        init();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        return new SystemPlayerManager();
    }

    public static synchronized GSYVideoBaseManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public static synchronized void changeManager(GSYVideoBaseManager manager) {
        instance = manager;
    }

    public static GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager manager = new GSYVideoManager();
        manager.setListener(listener);
        return manager;
    }
}
