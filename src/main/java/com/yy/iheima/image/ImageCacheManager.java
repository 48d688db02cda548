/*
 * Process-wide holder of the avatar and GIF memory caches and of three image loaders that share
 * one Volley request queue. init must first run with a context to create both caches. The loader
 * getters then build the queue and the loaders lazily on first use. releaseCaches cancels every
 * queued request and empties both caches.
 */
package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.cmtoolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageCacheManager {
    private GifMemoryCache gifCache;
    private AvatarBitmapCache avatarCache;
    private ImageLoader gifLoader;
    private ImageLoader avatarLoader;
    private ImageLoader passThroughLoader;
    private RequestQueue requestQueue;
    private Context context;
    public static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created when InstanceHolder is first loaded, which
         * happens on the first getInstance call.
         */
        private static ImageCacheManager INSTANCE = new ImageCacheManager();
    }

    public static ImageCacheManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context;

            // Sizes are in KB to match the caches' sizeOf. Example: a 196608 KB heap limit gives
            // 32768 KB for avatars and 16384 KB for GIFs.
            int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
            int avatarCacheSize = maxMemory / 6;
            avatarCache = new AvatarBitmapCache(context, avatarCacheSize);

            int gifCacheSize = maxMemory / 12;
            gifCache = new GifMemoryCache(context, gifCacheSize);
        }
    }
    
    private void initRequestQueue() {
    	// Double-checked creation: requestQueue is assigned last, after all three loaders are
    	// built, and it is the field that both checks test. Until init has stored a context,
    	// nothing is built and the loader getters return null.
    	if (requestQueue == null) {
    		synchronized (this) {
    			if (requestQueue == null && context != null) {
    				RequestQueue tmpQueue = Volley.newRequestQueue(context);
    				gifLoader = new ImageLoader(tmpQueue, gifCache);
    				avatarLoader = new ImageLoader(tmpQueue, avatarCache, 3);
    				// PassThroughCache never finds a bitmap and discards every put, so this loader
    				// keeps nothing in memory between requests.
    				passThroughLoader = new ImageLoader(tmpQueue, new PassThroughCache());
    				requestQueue = tmpQueue;
    			}
    		}
    	}
    }
    private ImageCacheManager(){
    }

    public AvatarBitmapCache getAvatarCache() {
        return avatarCache;
    }

    public GifMemoryCache getGifCache() {
        return gifCache;
    }

    public ImageLoader getGifLoader() {
    	initRequestQueue();
        return gifLoader;
    }
    
    public ImageLoader getPassThroughLoader() {
    	initRequestQueue();
    	return passThroughLoader;
    }

    public ImageLoader getAvatarLoader() {
    	initRequestQueue();
        return avatarLoader;
    }
    
    public void releaseCaches() {
    	if (requestQueue != null) {
    		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					//cancel all requests
					return true;
				}
			});
    	}
    	avatarCache.releaseAll();
    	gifCache.releaseAll();
    }

    /**
     * Memory cache stub: getBitmap always returns null and putBitmap does nothing.
     */
    private static class PassThroughCache implements ImageLoader.ImageCache {
		@Override
		public Bitmap getBitmap(String url) {
			return null;
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
		}
    	
    }
}
