package com.selrarel.media.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The one memory cache of ad images, keyed by URL, that every ImageFetcher of the app shares.
 */
public class ImageCacheCleaner {

    private static ImageCacheCleaner instance;

    private final LruCache<String, Bitmap> cache;

    /**
     * For example, a 256 MB heap gives a capacity of 32768 KB, and a 480×270 ARGB_8888 image
     * counts as 506 KB.
     */
    private ImageCacheCleaner() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String url, Bitmap bitmap) {
                // This is in KB, to match the capacity; an image under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that two threads cannot build two caches. The context is not used.
     */
    public static synchronized ImageCacheCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheCleaner();
        }
        return instance;
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public void clearCache() {
        cache.evictAll();
    }
}
