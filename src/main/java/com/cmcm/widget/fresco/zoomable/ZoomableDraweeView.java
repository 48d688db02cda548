package com.cmcm.widget.fresco.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * Drawee view whose image can be zoomed with two fingers (between 1x and 3x), moved while zoomed,
 * and zoomed in or back out with a double tap. Taps go to the TapListener set on it.
 */
public class ZoomableDraweeView extends GenericDraweeView {
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 3f;
    static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix transform = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private final GestureDetector clickDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    performClick();
                    return true;
                }
            });

    public ZoomableDraweeView(Context context) {
        super(context);
        scaleDetector = createScaleDetector(context);
    }

    public ZoomableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        scaleDetector = createScaleDetector(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = createScaleDetector(context);
    }

    private ScaleGestureDetector createScaleDetector(Context context) {
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setTapListener(TapListener listener) {
        tapDetector = listener == null ? null : new GestureDetector(getContext(), listener);
        if (tapDetector != null) {
            tapDetector.setOnDoubleTapListener(listener);
        }
    }

    public float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales by the factor around the point, kept within MIN_SCALE and MAX_SCALE.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /**
     * Zoomed out: zooms in around the point. Zoomed in: back to the whole image.
     */
    public void toggleZoom(float focusX, float focusY) {
        if (getScale() > MIN_SCALE) {
            resetZoom();
        } else {
            zoomBy(DOUBLE_TAP_SCALE, focusX, focusY);
        }
    }

    public void resetZoom() {
        transform.reset();
        invalidate();
    }

    void moveBy(float dx, float dy) {
        if (getScale() <= MIN_SCALE) {
            return;
        }
        transform.postTranslate(dx, dy);
        keepInBounds();
        invalidate();
    }

    private void keepInBounds() {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.setValues(values);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            handled = tapDetector.onTouchEvent(event) || handled;
        }
        clickDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
