/*
 * Draws a translucent filled circle with a bitmap centred inside it, sized to the drawable's
 * bounds. create decodes one resource bitmap lazily and shares it among every instance it makes,
 * while the constructor accepts any bitmap.
 */
package com.cmcm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleIconDrawable extends Drawable{
    private Paint paint;
    private Bitmap bitmap;
    private static Bitmap icon;

    public static CircleIconDrawable create(Context context) {
        // Double-checked locking on the class, so concurrent first calls decode the resource only
        // once.
        if (icon == null) synchronized (CircleIconDrawable.class) {
            if (icon == null)  icon = BitmapFactory.decodeResource(context.getResources(), 2130837823);
        }
        return new CircleIconDrawable(icon);
    }
    public CircleIconDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x88EAE7F3);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect drawableRect = getBounds();
        float cx = drawableRect.exactCenterX();
        float cy = drawableRect.exactCenterY();
        // For bounds 0,0,80,80: cx = cy = 40 and radius = 39, keeping the circle one pixel inside
        // the edge. cx and cy are absolute coordinates, so the radius equals the half-size only
        // when the bounds start at the origin.
        float radius = Math.min(cx, cy) - 1;
        canvas.drawCircle(cx, cy, radius, paint);

        Rect bitmapRect = new Rect();
        // The bitmap takes the middle 3/8 of the width and 3.3/8 of the height. For 80 x 80 bounds
        // this gives left 25, top 23 (from 23.5), right 55 and bottom 56 (from 56.5). The offsets
        // use only width and height, not bounds.left or bounds.top.
        bitmapRect.left = (int) ((drawableRect.right - drawableRect.left) / 8f * 2.5);
        bitmapRect.top = (int) ((drawableRect.bottom - drawableRect.top) / 8f * 2.35);
        bitmapRect.right = (int) ((drawableRect.right - drawableRect.left) / 8f * 5.5);
        bitmapRect.bottom = (int) ((drawableRect.bottom - drawableRect.top) / 8f * 5.65);
        canvas.drawBitmap(bitmap, null, bitmapRect, null);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter apply to the circle's paint only; the bitmap is drawn with a null
        // paint and stays unaffected.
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
