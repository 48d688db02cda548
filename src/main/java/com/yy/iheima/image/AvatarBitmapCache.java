/*
 * Holds avatar bitmaps in memory for the image loader, keyed by URL, in an LRU cache whose budget
 * and per-entry sizes are counted in KB. The loader reads through getBitmap and stores through
 * putBitmap. releaseAll empties the cache, and trimCache shrinks it to half its current total.
 */
package com.yy.iheima.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.cmtoolbox.ImageLoader;
import com.yy.sdk.util.SdkLog;

public class AvatarBitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;
    private Context context;

    @SuppressLint("NewApi")
    public AvatarBitmapCache(Context context, int maxSize) {
        this.context = context;
        // sizeOf returns each bitmap's size in KB, so maxSize must also be in KB; for example, a
        // 200x200 ARGB_8888 bitmap is 160000 bytes and counts as 156.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap entry) {
                return entrySize(key, entry);
            }

            protected int entrySize(String key, Bitmap entry) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return entry.getByteCount() / 1024;
                } else {
                    // getByteCount is not available before API 12, so this path multiplies row
                    // bytes by height; integer division drops the remainder, so a bitmap under 1
                    // KB counts as 0.
                    return entry.getRowBytes() * entry.getHeight() / 1024;
                }
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return url != null ? cache.get(url) : null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        Bitmap localBitmap = getBitmap(url);
        // First writer wins: an existing entry is kept in place of the new bitmap.
        if (bitmap != null && localBitmap == null) {
            cache.put(url, bitmap);
        }
    }

    public void releaseAll() {
        SdkLog.info("textone-app", "##releasing avatar cache,cur size:" + cache.size());
        cache.evictAll();
    }

    public void trimCache() {
        SdkLog.info("textone-app", "##triming avatar cache,cur size:" + cache.size());
        // size() is the current total in KB, so 3000 KB trims to 1500 KB, evicting the least
        // recently used entries first.
        cache.trimToSize(cache.size() / 2);
    }
}
