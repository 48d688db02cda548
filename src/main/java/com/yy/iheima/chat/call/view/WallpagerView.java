/*
 * An ImageView that, as soon as it is constructed, shows a reduced copy of the device wallpaper
 * and then swaps in the version returned by BitmapBlur. Every constructor calls the same loader,
 * so the image is set however the view is created. Any failure to get a bitmap leaves the view
 * without an image.
 */
package com.yy.iheima.chat.call.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WallpagerView extends ImageView {

    public WallpagerView(Context context) {
        super(context);
        loadWallpaper();
    }

    public WallpagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadWallpaper();
    }

    public WallpagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadWallpaper();

    }

    /**
     * Runs on the constructing thread, and the BitmapBlur result arrives later on the main thread.
     */
    private void loadWallpaper() {
        Bitmap bitmap = null;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(getContext());
            Drawable wallpagerDrawable = manager.getDrawable();
            // The cast throws if the wallpaper drawable is not a BitmapDrawable; the empty catch
            // then leaves bitmap null and the view is left unchanged.
            bitmap = ((BitmapDrawable) wallpagerDrawable).getBitmap();
        } catch (Exception e) {
        }

        if (bitmap != null) {
            // Scales to 10% per side, e.g. 1080x1920 becomes 108x192. A side under 5 px rounds to
            // 0 and skips the whole display path.
            int newWidth = Math.round(bitmap.getWidth() * 0.1f);
            int newHeight = Math.round(bitmap.getHeight() * 0.1f);
            if (newWidth > 0 && newHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                // The small unprocessed copy is shown at once so the view is not empty while the
                // background work runs.
                setScaleType(ScaleType.CENTER_CROP);
                setImageDrawable(new BitmapDrawable(bitmap));
                // The callback replaces the first drawable; if processing fails BitmapBlur returns
                // the scaled input, so the image stays the same.
                BitmapBlur.blur(bitmap, new BitmapBlur.BlurCallback() {
                    @Override
                    public void onBlurred(Bitmap bitmap) {
                        setImageDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }
        }
    }

}
