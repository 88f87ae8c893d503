/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer, under the real and obfuscated names its callers use. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * Obfuscated name of GSYVideoManager, the shared manager: b() instance, a(manager) changeManager,
 * a(listener) tmpInstance (a separate manager reporting to that listener).
 */
public class d_2 extends c_2 {
    private static c_2 instance;

    protected d_2() {
        f();
    }

    @Override
    protected IPlayerManager a() {
        return new SystemPlayerManager();
    }

    public static synchronized c_2 b() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    public static synchronized void a(c_2 manager) {
        instance = manager;
    }

    public static d_2 a(GSYMediaPlayerListener listener) {
        d_2 manager = new d_2();
        manager.setListener(listener);
        return manager;
    }
}
