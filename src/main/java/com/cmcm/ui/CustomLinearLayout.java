/*
 * A LinearLayout that passes every touch event reaching its interception step to an optional
 * listener, without changing whether the event is intercepted.
 */
package com.cmcm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    private TouchEventListener listener;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener only observes. The return value still comes from LinearLayout, so children
        // keep receiving events as before.
        if (listener != null) {
            listener.onTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setOnListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public static interface TouchEventListener {
        public void onTouch(MotionEvent event);
    }
}
