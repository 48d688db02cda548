/*
 * A TextView subclass that makes sure it holds a Calendar instance from construction on. It also
 * records when it has been detached from its window.
 */
package com.yy.iheima.chat.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView  {

    Calendar        calendar;
    private boolean detached = false;

    /**
     * Creates the Calendar only once, so it is not replaced if both a constructor and a later
     * caller run this.
     */
    private void initCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    public CustomDigitalClock(Context context) {
        super(context);
        initCalendar();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalendar();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set after the superclass detach handling; nothing here resets it to false on reattach.
        detached = true;
    }

}
