/*
 * Draws a filled circle centred in its bounds with the two letters "AD" centred on top, both
 * through antialiased paints. setAlpha and setColorFilter apply the same value to the circle paint
 * and the text paint and then request a redraw, so circle and text always fade or tint together.
 */
package com.cmcm.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class AdBadgeDrawable extends Drawable {

    private TextPaint textPaint;
    private Paint circlePaint;
    public AdBadgeDrawable() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xaaaba0d0);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0x88eae7f3);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Radius is the smaller centre coordinate minus one. For bounds (0,0,40,40), cx = cy = 20,
        // so r = 19.
        float r = Math.min(cx, cy) - 1;

        canvas.drawCircle(cx, cy, r, circlePaint);

        // Text size is three eighths of the bounds height: 40 px tall gives 15 px text.
        textPaint.setTextSize((bounds.bottom - bounds.top) / 8.0F * 3.0F);
        String charStr = "AD";
        float charWidth = textPaint.measureText(charStr);
        int x = (int) (cx - charWidth / 2);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the middle of the glyphs sits on cy.
        int y = (int) (cy - (textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(charStr, (float)x, (float)y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
        this.circlePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.circlePaint.setColorFilter(colorFilter);
        this.textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
