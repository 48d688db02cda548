/*
 * A text span that draws its covered characters in its own color, shifted by optional x and y
 * offsets. Its reported width is the plain measured text width, so the offsets move the glyphs
 * without changing layout.
 */
package com.yy.iheima.startup.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ColoredTextSpan extends ReplacementSpan {
    private int textColor;
    private float offsetX = 0, offsetY = 0;

    public ColoredTextSpan(int color) {
        textColor = color;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        // The paint is shared with the rest of the text, so its color is restored after drawing
        // and following text keeps its own color.
        int color = paint.getColor();
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + offsetX, y + offsetY, paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fontMetricsInt) {
        // Font metrics are left untouched, so line height comes from the paint; with a large
        // offset the text can overlap its neighbours.
        return (int) paint.measureText(text, start, end);
    }
    
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
