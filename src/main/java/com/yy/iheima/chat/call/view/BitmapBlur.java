/*
 * Runs a caller-supplied bitmap through an external call on a new background thread and hands the
 * result to an optional callback on the main thread. If that call throws, the original bitmap is
 * delivered instead, so the callback always gets a bitmap.
 */
package com.yy.iheima.chat.call.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class BitmapBlur {
    public interface BlurCallback {
        public void onBlurred(Bitmap blurredBitmap);
    }

    /**
     * Each call starts its own thread. The callback is invoked later on the main looper, never on
     * the calling thread, so callers must not expect the result before this method returns.
     */
    public static void blur(final Bitmap bitmap, final BlurCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap blurredBitmap = null;
                try {
                    // The arguments 20 and false go to the external helper unchanged.
                    blurredBitmap = com.android.z.z.z.z_2.z(bitmap, 20, false);
                } catch (Exception e) {
                    // On any exception the unprocessed input is passed through, so the caller
                    // still gets an image.
                    blurredBitmap = bitmap;
                }
                final Bitmap result = blurredBitmap;
                // Posting through a main-looper Handler lets the callback touch views directly.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBlurred(result);
                        }
                    }
                });
            }
        }).start();
    }
    
}
