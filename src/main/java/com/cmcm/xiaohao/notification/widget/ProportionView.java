/*
 * Draws a horizontal bar that fills a share of the view's width from the left edge in one solid
 * color. The share and color come from XML attributes at inflation or from setProportion at run
 * time, and both paths clamp the share to 0..1 before onDraw uses it.
 */
package com.cmcm.xiaohao.notification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.call2me.R;

public class ProportionView extends View {
    private float proportion = 0.5f;
    private int fillColor = 0xff8a6fe1;
    private Paint paint;

    public ProportionView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProportionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Every constructor runs this. With null attrs the field defaults stay and only the paint is
     * built, which onDraw needs.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionView);

            // Styleable index 1 is read as the fill color and index 0 as the share.
            fillColor = a.getColor(1, 0xff8a6fe1);

            proportion = a.getFloat(0, 0.5f);
            if (proportion > 1) {
                proportion = 1;
            }
            if (proportion < 0) {
                proportion = 0;
            }

            a.recycle();
        }
        paint = new Paint();
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProportion(float proportion) {
        if (proportion > 1) {
            this.proportion = 1;
        } else if (proportion < 0) {
            this.proportion = 0;
        } else {
            this.proportion = proportion;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 200 with proportion 0.25 gives a rect from x 0 to 50 over the full height.
        canvas.drawRect(0, 0, getMeasuredWidth() * proportion, getMeasuredHeight(), paint);
    }
}
