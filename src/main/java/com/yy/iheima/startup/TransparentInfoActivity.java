/*
 * Shows the text of the "msg" intent extra, with an optional first line as a bold title. It
 * finishes when the view registered in onCreate is clicked, and before API 11 it swallows a
 * touch-down outside its window.
 */
package com.yy.iheima.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class TransparentInfoActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903309);
        TextView titleTv = (TextView) findViewById(2131690739);
        TextView msgTv = (TextView) findViewById(2131689856);
        if (getIntent() != null) {
            String msg = getIntent().getStringExtra("msg");
            if (msg != null && !msg.isEmpty()) {
                // The limit of 2 splits only at the first newline. A three-line message gives its
                // first line as the title, and the other two lines, with their newline, as the
                // body. Text without a newline goes whole to the message view, and the title view
                // keeps its layout visibility.
                String[] array = msg.split("\n", 2);
                if (array.length > 1) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(array[0]);
                    titleTv.getPaint().setFakeBoldText(true);
                    msgTv.setText(array[1]);
                } else {
                    msgTv.setText(msg);
                }
            }
        }
        findViewById(2131690740).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only below API 11, and only for ACTION_DOWN outside the window, is the event
        // consumed here. Everything else gets the default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB || event.getAction() != MotionEvent.ACTION_DOWN || !isTouchOutside(this, event)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        // A touch counts as outside only beyond the decor view bounds plus the slop. With a width
        // of 600 and a slop of 16, x = 617 is outside, while x = 610 is not.
        if (x < (-slop) || y < (-slop) || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131690740:
                finish();
                return;
            default:
                return;
        }
    }
}
