/*
 * Keeps a static registry of GSY player managers, one per string key, so several players can run
 * at once, each through its own kernel. getInstance creates entries lazily, and the per-key
 * helpers route pause, resume and completion to whatever listener that manager currently holds.
 * releaseAll releases every manager and empties the registry, releaseByKeySuffix releases matching
 * managers but keeps their entries, and removeManager drops an entry without releasing it.
 */
package com.dratevan.dev.ui.video;

import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VideoManager extends GSYVideoBaseManager {

    public static String MANAGER_NAME = "GSYVideoManager";

    /**
     * Only releaseAll and removeManager in this class remove entries; releasing a manager alone
     * leaves it here.
     */
    private static Map<String, VideoManager> managers = new HashMap<>();

    public VideoManager() {
        super();
        init();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // Each call returns a new SystemPlayerManager, so managers never share a kernel object.
        return new SystemPlayerManager();
    }

    /**
     * Notifies the current listener of completion before releasing the media player. getInstance
     * creates a manager for an unknown key, so releasing an unknown key adds an entry.
     */
    public static void releaseManager(String key) {
        if (VideoManager.getInstance(key).listener() != null) {
            VideoManager.getInstance(key).listener().onCompletion();
        }
        VideoManager.getInstance(key).releaseMediaPlayer();
    }

    /**
     * Looks the key up through getInstance rather than using this instance. The bulk loops pass
     * each entry's own key, so both resolve to the same manager.
     */
    public void pausePlayer(String key) {
        if (VideoManager.getInstance(key).listener() != null) {
            VideoManager.getInstance(key).listener().onVideoPause();
        }
    }

    public void resumePlayer(String key) {
        if (VideoManager.getInstance(key).listener() != null) {
            VideoManager.getInstance(key).listener().onVideoResume();
        }
    }


    public void resumePlayerWithState(String key, boolean seek) {
        if (VideoManager.getInstance(key).listener() != null) {
            VideoManager.getInstance(key).listener().onVideoResume(seek);
        }
    }

    /**
     * Returns the live map itself, so changes made through it affect the registry.
     */
    public static synchronized Map<String, VideoManager> getManagers() {
        return managers;
    }

    /**
     * 获取实例
     */
    public static synchronized VideoManager getInstance(String tag) {
        // A null or empty key throws IllegalStateException. Otherwise a missing key gets a new
        // manager stored under it, so repeated calls with one key return the same instance.
        if (!TextUtils.isEmpty(tag)) {
            VideoManager manager = managers.get(tag);
            if (manager == null) {
                manager = new VideoManager();
                managers.put(tag, manager);
            }
            return manager;
        } else {
            throw new IllegalStateException("key not be empty");
        }
    }

    public static void pauseAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, VideoManager> entry : managers.entrySet()) {
                entry.getValue().pausePlayer(entry.getKey());
            }
        }
    }

    public static void resumeAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, VideoManager> entry : managers.entrySet()) {
                entry.getValue().resumePlayer(entry.getKey());
            }
        }
    }


    public static void resumeAllWithState(boolean seek) {
        if (managers.size() > 0) {
            for (Map.Entry<String, VideoManager> entry : managers.entrySet()) {
                entry.getValue().resumePlayerWithState(entry.getKey(), seek);
            }
        }
    }

    public static void releaseAll() {
        if (managers.size() > 0) {
            Set<Map.Entry<String, VideoManager>> sets = managers.entrySet();
            for (Map.Entry<String, VideoManager> entry : sets) {
                releaseManager(entry.getKey());
            }
        }
        // Clearing after the loop keeps the entry set from being changed while it is iterated.
        managers.clear();
    }

    public static void releaseByKeySuffix(String suffix) {
        if (managers.size() > 0) {
            Set<Map.Entry<String, VideoManager>> sets = managers.entrySet();
            for (Map.Entry<String, VideoManager> entry : sets) {
                String key = entry.getKey();
                // Matches the end of the key, which for player keys is the play tag: suffix "feed"
                // matches "MultiEmptyControlVideo3feed".
                if (key.endsWith(suffix)) {
                    releaseManager(key);
                }
            }
        }
    }

    public static void removeManager(String tag) {
        // Drops the entry without releasing its player, so a manager still playing should go
        // through releaseManager first.
        managers.remove(tag);
    }
}
