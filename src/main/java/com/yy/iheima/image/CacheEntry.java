/*
 * Wraps the values that GifMemoryCache keeps in its single LRU cache: a plain bitmap, an animated
 * GIF drawable or a GIF emoji span. Each subclass reports its size in KB through getByteSize,
 * which the cache's sizeOf calls.
 */
package com.yy.iheima.image;

import android.graphics.Bitmap;
import android.os.Build;

import android.graphics.drawable.Drawable;

import com.yy.iheima.widget.gif.AnimatedImageSpan;
import com.yy.iheima.widget.gif.GifDrawable;

abstract class CacheEntry {

    protected String key;

    protected Bitmap bitmap;

    protected GifDrawable gifDrawable;

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Replacing a held drawable with a different object recycles the old one, so a caller must
     * stop using a drawable once a different one has been handed to this entry.
     */
    public void setGifDrawable(GifDrawable gifDrawable) {
        if (this.gifDrawable != null && this.gifDrawable != gifDrawable) {
            this.gifDrawable.recycle();
        }
        this.gifDrawable = gifDrawable;
    }

    public GifDrawable getGifDrawable() {
        return gifDrawable;
    }

    /**
     * Follows the same rule as setGifDrawable: a different bitmap recycles the previous one, and
     * passing the same bitmap again leaves it intact.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public abstract int getByteSize();

    public static class BitmapEntry extends CacheEntry {

        @Override
        public int getByteSize() {
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount() / 1024;
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            }
            return 0;
        }
    }

    public static class GifEntry extends CacheEntry {

        @Override
        public int getByteSize() {
            // A missing drawable counts as 0 KB; getByteCount is divided by 1024 to match the
            // bitmap entries.
            return gifDrawable != null ? gifDrawable.getByteCount() / 1024 : 0;
        }
    }

    /**
     * Holds a GIF emoji span. Its size counts every frame at the first frame's ARGB_8888 size.
     */
    public static class SpanEntry extends CacheEntry {

        protected AnimatedImageSpan span;

        public void setSpan(AnimatedImageSpan span) {
            this.span = span;
        }

        public AnimatedImageSpan getSpan() {
            return span;
        }

        @Override
        public int getByteSize() {
            if (span == null || span.getFrameTimes() == null) {
                return 0;
            }
            Drawable d = span.getDrawable();
            // Intrinsic sizes are -1 when a drawable has none, so they are clamped at 0; for
            // example, 32x32 with 10 frames gives 32*32*4*10/1024 = 40 KB.
            int frameBytes = d != null ? Math.max(0, d.getIntrinsicWidth()) * Math.max(0, d.getIntrinsicHeight()) * 4 : 0;
            return span.getFrameTimes().size() * frameBytes / 1024;
        }
    }
}
