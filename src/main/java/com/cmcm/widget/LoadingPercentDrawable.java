/*
 * Draws the current drawable level as a whole-number percentage string such as "45%", centred
 * horizontally and placed below the vertical centre of its bounds. SafeImageView installs it as a
 * progress image. A level change stores the value and invalidates, and the next draw reads it.
 * Each draw rebuilds the paint but keeps whatever alpha and colour filter the host set.
 * cloneDrawable builds a fresh instance and copies colour, level and hide flag into it.
 */
package com.cmcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alterel.security.util.ViewUtils;
import com.facebook.drawee.drawable.CloneableDrawable;

/**
 *
 * 显示当前加载进度百分比的文字
 */

public class LoadingPercentDrawable extends Drawable implements CloneableDrawable{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xffb4b4b4;
    private int level = 0;
    private boolean hideAtZeroLevel = false;
    private int textSize = 18;
    private int baselineOffset = 38;
    private Context context;

    /**
     * The field initialisers are replaced here: text size becomes 10sp and the baseline shift
     * 20dp, converted to pixels for this context's density.
     */
    public LoadingPercentDrawable(Context context) {
        this.context = context;
        textSize = ViewUtils.sp2px(context, 10.0F);
        baselineOffset = ViewUtils.dip2px(context, 20.0F);
    }

    @Override
    protected boolean onLevelChange(int lv) {
        // Levels run from 0 to 10000; returning true tells the framework the appearance changed
        // after invalidateSelf schedules a redraw.
        this.level = lv;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hideAtZeroLevel || level != 0) {
            // paint.reset() wipes every setting, so the alpha and colour filter from
            // setAlpha/setColorFilter are saved first and restored afterwards.
            final int alpha = paint.getAlpha();
            final ColorFilter cf = paint.getColorFilter();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setAlpha(alpha);
            paint.setColorFilter(cf);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            final String text = getPercentText();
            final Rect bounds = getBounds();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This centres the text's font box in the bounds: with top 0, bottom 100, fm.top -20
            // and fm.bottom 5, the result is (100 - 5 + 20) / 2 = 57. baselineOffset then pushes
            // the text further down.
            int baseline = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bounds.centerX(), baseline + baselineOffset, paint);
        }
    }

    private String getPercentText() {
        // Multiplying before dividing keeps integer precision and truncates: level 4567 gives
        // 456700 / 10000 = 45, so "45%".
        return ( level * 100 / 10000 ) + "%";
    }

    @Override
    public Drawable cloneDrawable() {
        // Text size and offset are recomputed from the context; the paint's alpha and colour
        // filter are not carried over.
        LoadingPercentDrawable drawable = new LoadingPercentDrawable(context);
        drawable.textColor = this.textColor;
        drawable.level = this.level;
        drawable.hideAtZeroLevel = this.hideAtZeroLevel;
        return drawable;
    }
}
