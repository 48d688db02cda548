/*
 * Character span that draws an underline in a given color at thickness 3 by calling TextPaint's
 * setUnderlineText(int, float) through reflection. If that lookup or call throws, it draws the
 * ordinary underline instead.
 */
package com.yy.iheima.widget.textview;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ThickUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    private final int underlineColor;

    public ThickUnderlineSpan(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        try {
            // hidden API: setUnderlineText(int color, float thickness)
            TextPaint.class.getMethod("setUnderlineText", int.class, float.class)
                    .invoke(tp, underlineColor, 3f);
        } catch (Exception e) {
            // The fallback underline uses the paint's own color, not underlineColor.
            tp.setUnderlineText(true);
        }
    }
 }
