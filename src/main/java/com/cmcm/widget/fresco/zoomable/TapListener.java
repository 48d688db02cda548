package com.cmcm.widget.fresco.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a ZoomableDraweeView: a double tap toggles the zoom, a drag moves the zoomed image.
 * Override onSingleTapConfirmed to act on single taps.
 */
public class TapListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public TapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.toggleZoom(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.moveBy(-distanceX, -distanceY);
        return true;
    }
}
