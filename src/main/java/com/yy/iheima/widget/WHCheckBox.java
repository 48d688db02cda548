/*
 * Compound button that draws its own button drawable at a position taken from the view's gravity,
 * then lets CompoundButton draw the rest on top. The drawable comes either from the first
 * attribute of the WHCheckBox styleable or from setWHButtonDrawable. drawableStateChanged keeps
 * the drawable's state in step with the view's, so a state-list drawable shows its checked or
 * pressed images.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import net.call2me.R;

/**
 * WHCheckBox support the Vertical/Horizontal Center Gravity
 */
public class WHCheckBox extends CompoundButton {

    private Drawable buttonDrawable;

    public WHCheckBox(Context context) {
        super(context);
    }

    public WHCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WHCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.WHCheckBox, defStyle, 0);
        // Index 0 is the first attribute in the WHCheckBox styleable; when it is not set, no
        // drawable is installed. The TypedArray is recycled after it has been read.
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) {
            setWHButtonDrawable(drawable);
        }
        ta.recycle();
    }

    /**
     * Draws the button drawable according to the gravity, then the rest of the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable buttonDrawable = this.buttonDrawable;
        if (buttonDrawable != null) {
            final int gravity = getGravity();
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            int left;
            int top;

            // Compute left and top
            int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // LEFT and TOP are mapped to 0 so they combine with the other axis as if unset; for
            // example, LEFT|CENTER_VERTICAL matches the CENTER_VERTICAL case.
            if (horizontalGravity == Gravity.LEFT) {
                horizontalGravity = 0;
            }
            if (verticalGravity == Gravity.TOP) {
                verticalGravity = 0;
            }
            // The cases handled are horizontal center, vertical center, both, and bottom with
            // left. Any other combination, such as RIGHT or LEFT|TOP, falls to the default and is
            // drawn at 0,0 without padding. Example for CENTER: with width 100, left and right
            // padding of 10 each, and drawable width 40, left = 10 + (100 - 20 - 40) / 2 = 30.
            switch (horizontalGravity | verticalGravity) {
                case Gravity.CENTER_HORIZONTAL:
                    left = paddingLeft + (getWidth() - paddingLeft - paddingRight - drawableWidth) / 2;
                    top = paddingTop;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = paddingTop + (getHeight() - paddingTop - paddingBottom - drawableHeight) / 2;
                    left = paddingLeft;
                    break;
                case Gravity.CENTER:
                    top = paddingTop + (getHeight() - paddingTop - paddingBottom - drawableHeight) / 2;
                    left = paddingLeft + (getWidth() - paddingLeft - paddingRight - drawableWidth) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight - paddingBottom;
                    left = paddingLeft;
                    break;
                default:
                    top = 0;
                    left = 0;
                    break;
            }
            // The bounds use the drawable's intrinsic size, so the drawable is not scaled to fit
            // the view.
            buttonDrawable.setBounds(left, top, left + buttonDrawable.getIntrinsicWidth(), top + drawableHeight);
            buttonDrawable.draw(canvas);
        }

        // Drawing the base class last puts its text on top of the drawable.
        super.onDraw(canvas);
    }

    /**
     * Set the WHButtonDrawable.
     */
    public void setWHButtonDrawable(Drawable drawable) {
        if (drawable != null) {
            // Detaches the old drawable and drops its scheduled frames so it no longer invalidates
            // this view.
            if (buttonDrawable != null) {
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            // Registering this view as the callback means the drawable asks it to redraw when the
            // drawable changes. The drawable's state and visibility are matched to the view's
            // right away.
            drawable.setCallback(this);
            drawable.setState(getDrawableState());
            drawable.setVisible(getVisibility() == VISIBLE, false);
            buttonDrawable = drawable;
            buttonDrawable.setState(null);
            // Makes the view at least as tall as the drawable. A null argument keeps the current
            // drawable and only refreshes the drawable state.
            setMinHeight(buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (buttonDrawable != null) {
            // Pushes the view's current states, such as checked or pressed, to the drawable and
            // redraws so the matching image appears.
            int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            buttonDrawable.setState(myDrawableState);

            invalidate();
        }
    }

}
