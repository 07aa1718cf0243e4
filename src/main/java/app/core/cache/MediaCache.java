package app.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The images loaded for content, kept in memory by URL.
 */
public class MediaCache {

    /**
     * LruCache counts entries here, so at most 64 images stay, and the least recently used goes
     * first.
     */
    private final LruCache<String, Bitmap> images = new LruCache<>(64);

    public Bitmap get(String url) {
        // Null for a URL never stored or already evicted.
        return images.get(url);
    }

    public void put(String url, Bitmap image) {
        images.put(url, image);
    }

    public void clear() {
        images.evictAll();
    }
}
