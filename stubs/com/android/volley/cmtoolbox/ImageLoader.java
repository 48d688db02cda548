// Stand-in for the app's fork of the volley image toolbox (not served): the loader under its
// plain names (get, ImageListener, ImageContainer, ImageCache), sharing z_2's work.
package com.android.volley.cmtoolbox;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader extends z_2 {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer extends z_2.x {
        ImageContainer(Bitmap bitmap, String url) {
            super(bitmap, url);
        }

        public Bitmap getBitmap() {
            return y();
        }

        public String getRequestUrl() {
            return x();
        }
    }

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this(queue, cache, 1);
    }

    /** maxRetries: how often a failed download is tried again. */
    public ImageLoader(RequestQueue queue, ImageCache cache, int maxRetries) {
        super(queue, cache, maxRetries);
    }

    public ImageContainer get(String url, final ImageListener listener) {
        return (ImageContainer) z(url, new z_2.w() {
            @Override
            public void z(z_2.x response, boolean isImmediate) {
                listener.onResponse((ImageContainer) response, isImmediate);
            }

            @Override
            public void z(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
    }

    /** The hint is the caller's own tag for the request; the load is the same. */
    public ImageContainer get(String url, ImageListener listener, int hint) {
        return get(url, listener);
    }
}
