package com.selrarel.media.imageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.utils.ApkFileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads ad images over HTTP off the main thread into the shared cache, and shows them.
 */
public class ImageFetcher {

    /**
     * These three threads are shared by every fetcher; further loads wait in the queue.
     */
    private static final ExecutorService loader = Executors.newFixedThreadPool(3);

    private Context context;
    private ImageCacheCleaner imageCache;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageFetcher(Context context) {
        this.context = context;
    }

    /**
     * loadImage needs this set before any call with a non-empty url.
     */
    public void setImageCache(ImageCacheCleaner imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * A cached image shows at once. Otherwise the Base64 PNG placeholder shows until the image
     * has loaded; then the image shows, unless the view has been tagged with another URL since.
     */
    public void loadImage(final String url, final ImageView view, String placeholder) {
        // An empty url skips the cache and the load, and only the placeholder shows.
        Bitmap cached = TextUtils.isEmpty(url) ? null : imageCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The placeholder replaces whatever image the view showed before, until the load ends.
        ApkFileUtils.setImageViewBitmap(context, view, placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed load leaves the placeholder; it is not cached or retried.
                if (bitmap == null) {
                    return;
                }
                // The image is cached even if the view has moved on, so the next request for this
                // URL hits the cache.
                imageCache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = view.getTag();
                        // An untagged view always takes the image; a tagged one only while its tag
                        // is still this url.
                        if (tag == null || tag.equals(url)) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
