/*
 * Keeps bitmaps, GIF drawables and GIF emoji spans in one LRU cache sized in KB, with each value
 * wrapped in a CacheEntry subclass whose getByteSize feeds sizeOf. Bitmaps are keyed by URL. GIFs
 * are keyed by the URL with ".gif" appended, so a bitmap and a GIF from the same URL occupy
 * separate slots. Spans use the caller's key unchanged. The loader reaches this cache through
 * getBitmap and putBitmap, while releaseAll and trimCache empty it or halve it.
 */
package com.yy.iheima.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.cmtoolbox.ImageLoader;
import com.yy.iheima.widget.gif.AnimatedImageSpan;
import com.yy.iheima.widget.gif.GifDrawable;
import com.yy.sdk.util.SdkLog;

public class GifMemoryCache implements ImageLoader.ImageCache {
    private LruCache<String, CacheEntry> cache;

    @SuppressLint("NewApi")
    public GifMemoryCache(Context context, int maxSize) {
        cache = new LruCache<String, CacheEntry>(maxSize) {
            @Override
            protected int sizeOf(String key, CacheEntry entry) {
                return entrySize(key, entry);
            }

            protected int entrySize(String key, CacheEntry entry) {
                return entry.getByteSize();
            }
        };
    }

    private CacheEntry getEntry(String key) {
        // LruCache does not accept null keys, so a null key is answered as a miss without touching
        // the cache.
        return key != null ? cache.get(key) : null;
    }

    @Override
    public Bitmap getBitmap(String url) {
        CacheEntry entry = getEntry(url);
        // An entry of another kind under the same key returns its bitmap field, which the shown
        // code only sets for BitmapEntry.
        return entry != null ? entry.getBitmap() : null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            CacheEntry.BitmapEntry entry = new CacheEntry.BitmapEntry();
            entry.setKey(url);
            entry.setBitmap(bitmap);
            // A later put replaces the earlier entry for the same URL; unlike AvatarBitmapCache,
            // there is no check that keeps the first writer.
            cache.put(url, entry);
        }
    }

    public GifDrawable getGif(String url) {
        String key = url + ".gif";
        CacheEntry entry = getEntry(key);
        return entry != null ? entry.getGifDrawable() : null;
    }

    public GifDrawable putGif(String url, GifDrawable drawable) {
        if (drawable != null) {
            String key = url + ".gif";
            CacheEntry.GifEntry entry = new CacheEntry.GifEntry();
            entry.setKey(key);
            entry.setGifDrawable(drawable);
            cache.put(key, entry);
        }
        // Returns the argument unchanged, null included.
        return drawable;
    }

    /**
     * GIF emoji spans, keyed "package" + separator + "emoji key"; callers draw clones of them.
     */
    public AnimatedImageSpan getAnimateImageSpan(String key) {
        CacheEntry entry = getEntry(key);
        // The instanceof test stops a bitmap or GIF entry stored under the same key from being
        // returned as a span; a null entry also fails it.
        return entry instanceof CacheEntry.SpanEntry ? ((CacheEntry.SpanEntry) entry).getSpan() : null;
    }

    public void put(String key, AnimatedImageSpan span) {
        if (key != null && span != null) {
            CacheEntry.SpanEntry entry = new CacheEntry.SpanEntry();
            entry.setKey(key);
            entry.setSpan(span);
            cache.put(key, entry);
        }
    }

    public void releaseAll() {
        SdkLog.info("textone-app", "##releasing image cache,cur size:" + cache.size());
        cache.evictAll();
    }

    public void trimCache() {
        SdkLog.info("textone-app", "##triming image cache,cur size:" + cache.size());
        // Halves the total KB, so 8000 KB trims to 4000 KB.
        cache.trimToSize(cache.size() / 2);
    }
}
