package com.dratevan.dev.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps by path or URL, kept in memory up to an eighth of the app's heap; the least
 * recently used go first.
 */
public class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached bitmap; null when there is none. */
    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /** Keeps the bitmap; a null key or bitmap is ignored. */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public boolean isExist(String key) {
        return get(key) != null;
    }

    public void clear() {
        cache.evictAll();
    }
}
