/*
 * Draws a filled circle centred in its bounds with one given character centred on top. Alpha and
 * colour filter go to both paints together, followed by a redraw request.
 */
package com.cmcm.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class CharBadgeDrawable extends Drawable {
    private char character;
    private TextPaint textPaint;
    private Paint circlePaint;
    public CharBadgeDrawable(char c) {
        this.character = c;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(0xaaaba0d0);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.circlePaint.setColor(0x88eae7f3);
        this.circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Radius is the smaller centre coordinate minus one; bounds (0,0,40,40) give r = 19.
        float r = Math.min(cx, cy) - 1;

        canvas.drawCircle(cx, cy, r, circlePaint);

        // The character is drawn at half the bounds height, so 40 px tall bounds give 20 px text.
        textPaint.setTextSize((bounds.bottom - bounds.top) / 2.0F);
        String charStr = String.valueOf(this.character);
        float charWidth = textPaint.measureText(charStr);
        int x = (int) (cx - charWidth / 2);
        // ascent is negative, so this shift puts the vertical middle of the glyph on cy rather
        // than its baseline.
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
