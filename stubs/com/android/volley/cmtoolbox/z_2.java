// Stand-in for the app's fork of the volley image toolbox (not served; built on the served volley
// RequestQueue and ImageRequest). z_2 is the fork's shrunk name of its image loader base:
// z(url, w) loads a bitmap through the memory cache, then the network; w is the listener with
// z(x, isImmediate) and z(VolleyError); x is the result, y() its bitmap and x() its url.
package com.android.volley.cmtoolbox;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class z_2 {

    public interface w {
        void z(x response, boolean isImmediate);

        void z(VolleyError error);
    }

    public static class x {
        Bitmap bitmap;
        final String url;

        x(Bitmap bitmap, String url) {
            this.bitmap = bitmap;
            this.url = url;
        }

        public Bitmap y() {
            return bitmap;
        }

        public String x() {
            return url;
        }
    }

    private final RequestQueue queue;
    private final ImageLoader.ImageCache cache;
    private final int maxRetries;

    z_2(RequestQueue queue, ImageLoader.ImageCache cache, int maxRetries) {
        this.queue = queue;
        this.cache = cache;
        this.maxRetries = maxRetries;
    }

    /** Loads the url; a cached bitmap is answered at once (isImmediate true). */
    public x z(final String url, final w listener) {
        Bitmap cached = cache != null ? cache.getBitmap(url) : null;
        final ImageLoader.ImageContainer container = new ImageLoader.ImageContainer(cached, url);
        if (cached != null) {
            listener.z(container, true);
            return container;
        }
        // Like volley's loader, a first immediate answer with no bitmap lets the caller show a
        // placeholder.
        listener.z(container, true);
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (cache != null) {
                    cache.putBitmap(url, response);
                }
                container.bitmap = response;
                listener.z(container, false);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.z(error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        return container;
    }
}
