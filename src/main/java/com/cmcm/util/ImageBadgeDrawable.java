/*
 * Draws a filled circle with a bitmap stretched over the middle half of its bounds. create decodes
 * one resource bitmap lazily, using double-checked locking on a volatile static, so every drawable
 * made by create shares that one Bitmap. setAlpha and setColorFilter change only the circle paint;
 * the bitmap is drawn without a paint, so it is not affected by them.
 */
package com.cmcm.util;

import com.cmcm.phone.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ImageBadgeDrawable extends Drawable {

    /**
     * Shared by all instances from create. It is decoded with the resources of the first context
     * passed in and is never cleared.
     */
    private static volatile Bitmap iconBitmap;
    private Bitmap bitmap;
    private Paint paint;

    public static ImageBadgeDrawable create(Context context){
        if (iconBitmap == null){
            synchronized (ImageBadgeDrawable.class){
                if (iconBitmap == null){
                    iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.finger_guessing_sign);
                }
            }
        }
        return new ImageBadgeDrawable(iconBitmap);
    }

    public ImageBadgeDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(0xfff4f2f8);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        // Half the smaller side, so the circle fits wherever the bounds start. The -1 keeps the
        // antialiased edge inside.
        float r = Math.min(bounds.width(), bounds.height()) / 2f - 1;

        canvas.drawCircle(cx, cy, r, paint);

        // For bounds (0,0,40,40) this gives (10,10,30,30). The bitmap is stretched to that 20x20
        // area whatever its own aspect ratio.
        Rect destIconRect = new Rect();
        float width = bounds.right - bounds.left;
        destIconRect.left = bounds.left + (int)(width / 4 * 1);
        float height = bounds.bottom - bounds.top;
        destIconRect.top = bounds.top + (int)(height / 4 * 1);
        destIconRect.right = bounds.left + (int)(width / 4 * 3);
        destIconRect.bottom = bounds.top + (int)(height / 4 * 3);
        // A null source rect draws the whole bitmap. A null paint means this layer ignores the
        // alpha and colour filter set on paint.
        canvas.drawBitmap(bitmap, null, destIconRect, null);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
