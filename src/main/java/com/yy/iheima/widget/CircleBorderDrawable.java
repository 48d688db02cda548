package com.yy.iheima.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Draws a bitmap (or a colour) as a circle inside the bounds, with an outer border ring, an
 * optional inner border ring, a soft shadow ring and a ripple that fades in while pressed and out
 * when released. Setters return this so a view can configure it in one chain.
 */
public class CircleBorderDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int outerBorderWidth;
    private int outerBorderColor;
    private int innerBorderWidth;
    private int innerBorderColor;
    private int rippleColor;
    private float rippleRadius;
    private float shadowWidth;
    private boolean drawShadow;
    private boolean showInnerBorderByDefault;
    private boolean showInnerBorderAlways;
    private long animationDuration;
    private long fadeInDuration;
    private long fadeOutDuration;

    private boolean pressed;
    private long pressChangedAt;

    private CircleBorderDrawable(Bitmap bitmap, int color) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            imagePaint.setColor(color);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The bitmap as a circle; null for null. */
    public static Drawable wrap(Bitmap bitmap) {
        return bitmap == null ? null : new CircleBorderDrawable(bitmap, 0);
    }

    /**
     * Bitmap and colour drawables become circles, each layer of a LayerDrawable is wrapped in
     * place, and other drawables stay as they are.
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable == null || drawable instanceof CircleBorderDrawable) {
            return drawable;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            return b == null ? drawable : new CircleBorderDrawable(b, 0);
        }
        if (drawable instanceof ColorDrawable) {
            return new CircleBorderDrawable(null, ((ColorDrawable) drawable).getColor());
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Drawable wrapped = wrap(layers.getDrawable(i));
                // setDrawable(int, Drawable) exists from API 23; older ones can only replace by id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layers.setDrawable(i, wrapped);
                } else {
                    layers.setDrawableByLayerId(layers.getId(i), wrapped);
                }
            }
        }
        return drawable;
    }

    public CircleBorderDrawable setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        updateShader();
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setOuterBorderWidth(int width) {
        this.outerBorderWidth = width;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setOuterBorderColor(int color) {
        this.outerBorderColor = color;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setInnerBorderWidth(int width) {
        this.innerBorderWidth = width;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setInnerBorderColor(int color) {
        this.innerBorderColor = color;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setRippleColor(int color) {
        this.rippleColor = color;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setRippleRadius(float radius) {
        this.rippleRadius = radius;
        return this;
    }

    public CircleBorderDrawable setShadowWidth(float width) {
        this.shadowWidth = width;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setShowInnerBorderByDefault(boolean show) {
        this.showInnerBorderByDefault = show;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setShowInnerBorderAlways(boolean show) {
        this.showInnerBorderAlways = show;
        invalidateSelf();
        return this;
    }

    public CircleBorderDrawable setAnimationDuration(long duration) {
        this.animationDuration = duration;
        return this;
    }

    public CircleBorderDrawable setFadeInDuration(long duration) {
        this.fadeInDuration = duration;
        return this;
    }

    public CircleBorderDrawable setFadeOutDuration(long duration) {
        this.fadeOutDuration = duration;
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
    }

    private void updateShader() {
        if (bitmap == null) {
            return;
        }
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.FIT_XY) {
            scale = size / Math.min(bw, bh);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            scale = 1f;
        } else {
            scale = size / Math.max(bw, bh);
        }
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(b.exactCenterX() - bw * scale / 2f, b.exactCenterY() - bh * scale / 2f);
        imagePaint.getShader().setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float shadow = drawShadow ? shadowWidth : 0f;
        float imageRadius = radius - shadow - outerBorderWidth;
        if (shadow > 0) {
            borderPaint.setStrokeWidth(shadow);
            borderPaint.setColor(0x22000000);
            canvas.drawCircle(cx, cy, radius - shadow / 2f, borderPaint);
        }
        if (imageRadius > 0) {
            canvas.drawCircle(cx, cy, imageRadius, imagePaint);
        }
        if (outerBorderWidth > 0) {
            borderPaint.setStrokeWidth(outerBorderWidth);
            borderPaint.setColor(outerBorderColor);
            canvas.drawCircle(cx, cy, radius - shadow - outerBorderWidth / 2f, borderPaint);
        }
        float progress = rippleProgress();
        if ((showInnerBorderAlways || showInnerBorderByDefault || progress > 0) && innerBorderWidth > 0) {
            borderPaint.setStrokeWidth(innerBorderWidth);
            borderPaint.setColor(innerBorderColor);
            canvas.drawCircle(cx, cy, imageRadius - innerBorderWidth / 2f, borderPaint);
        }
        if (progress > 0 && imageRadius > 0) {
            ripplePaint.setColor(rippleColor);
            ripplePaint.setAlpha((int) (((rippleColor >>> 24) & 0xFF) * progress));
            canvas.drawCircle(cx, cy, Math.min(imageRadius, imageRadius - rippleRadius + rippleRadius * progress), ripplePaint);
        }
    }

    /** 0..1: how strongly the ripple shows now; asks for another frame while it changes. */
    private float rippleProgress() {
        long elapsed = SystemClock.uptimeMillis() - pressChangedAt;
        long duration = pressed ? fadeInDuration : fadeOutDuration;
        float t = duration <= 0 ? 1f : Math.min(1f, (float) elapsed / duration);
        if (t < 1f) {
            invalidateSelf();
        }
        return pressed ? t : (pressChangedAt == 0 ? 0f : 1f - t);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed != pressed) {
            pressed = nowPressed;
            pressChangedAt = SystemClock.uptimeMillis();
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        imagePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        imagePaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
