/*
 * Draws an image whose visible part is cut by a mask bitmap, which an animation fills with a
 * growing pie wedge. animateOut sweeps the wedge over the bottom image with SRC_OUT so that image
 * disappears; when it ends, it calls animateIn, which clears the mask and sweeps again with SRC_IN
 * so the top image appears. The animators draw into the mask through the private canvas field, and
 * on each invalidate onDraw composites the mask with the current source bitmap.
 */
package com.cmcm.biz.ad.signin;

import com.yy.iheima.R;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {
    /**
     * Used both to composite the bitmaps in onDraw and to wipe the mask; its xfermode is set and
     * reset around each use.
     */
    private Paint clearPaint;
    /**
     * Draws the wedges into the mask; only its coverage matters, because SRC_IN and SRC_OUT read
     * the destination's alpha, not its color.
     */
    private Paint strokePaint;
    private Bitmap sourceBitmap;
    /**
     * Same size as the source bitmap at init; transparent pixels hide or show the source depending
     * on xferMode.
     */
    private Bitmap maskBitmap;
    /**
     * Draws into maskBitmap, not onto the screen; the animators and clearCanvas use it.
     */
    private Canvas canvas;
    /**
     * The mode onDraw uses for the source bitmap; animateOut and animateIn switch it.
     */
    private PorterDuff.Mode xferMode = PorterDuff.Mode.SRC_OUT;

    public GradientView(Context context) {
        this(context, null, 0);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Draws this view in software, so the layer compositing in onDraw also runs in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint.setStrokeWidth(45);
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(2);
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_circle_bg_bottom, null);
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(maskBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sourceBitmap != null) {
            // The view takes the bitmap's size regardless of the parent's measure spec.
            setMeasuredDimension(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Compositing on an offscreen layer keeps the xfermode from cutting into whatever is
        // already drawn behind the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, clearPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(xferMode));
        // With SRC_OUT the source shows only where the mask is transparent; with SRC_IN it shows
        // only where the mask has been drawn.
        canvas.drawBitmap(sourceBitmap, 0, 0, clearPaint);
        // Reset so that the mask draw at the start of the next frame uses the normal mode.
        clearPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    public void animateOut() {
        clearCanvas();
        xferMode = PorterDuff.Mode.SRC_OUT;
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_circle_bg_bottom, null);
        // The value sweeps from 0 to -360 degrees over 500 ms; a negative sweep runs
        // counterclockwise from the 300-degree start.
        ValueAnimator animator = ValueAnimator.ofInt(0,-360);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }
            
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
            
            @Override
            public void onAnimationEnd(Animator arg0) {
                // Starts the reveal of the top image once the hide sweep ends.
                animateIn();
            }
            
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RectF oval = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
                // The mask is not cleared between updates, so each larger wedge covers the earlier
                // ones; at -360 the whole oval is filled and the bottom image is fully hidden.
                GradientView.this.canvas.drawArc(oval, 300, value, true, strokePaint);
                postInvalidate();
            }
        });
        animator.start();
    }
    
    public void animateIn() {
        clearCanvas();
        xferMode = PorterDuff.Mode.SRC_IN;
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_in_circle_bg_top, null);
        ValueAnimator animator = ValueAnimator.ofInt(0,-360);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RectF oval = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
                // Same sweep as in animateOut, but under SRC_IN the top image shows only inside
                // the wedge, so it appears as the wedge grows.
                GradientView.this.canvas.drawArc(oval, 300, value, true, strokePaint);
                postInvalidate();
            }
        });
        animator.start();
    }
    
    public void clearCanvas() {
        // CLEAR sets every mask pixel to transparent; the xfermode is then removed so the next use
        // of clearPaint draws normally.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(clearPaint);
        clearPaint.setXfermode(null);
    }

    
    /**
     * Replaces the source bitmap shown through the current mask and mode.
     */
    public void setBackaground(int id) {
        sourceBitmap = BitmapFactory.decodeResource(getResources(), id, null);
        postInvalidate();
    }
}
