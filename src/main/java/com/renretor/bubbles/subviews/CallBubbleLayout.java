/*
 * Shows a one-line call label inside a bubble view. The layout is inflated into this view on
 * construction, and the label then shows an incoming or outgoing call type, fixed on first use, or
 * a formatted call status.
 */
package com.renretor.bubbles.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cmcm.call.CallStatusFormatter;
import com.renretor.bubbles.BubbleLayout;
import com.yy.iheima.R;

public class CallBubbleLayout extends BubbleLayout {
    private static final String TAG = CallBubbleLayout.class.getSimpleName();
    private static final int DEFAULT_VALUE = -1;

    private TextView directionText;
    /**
     * Stays at -1 until updateViewDirection accepts a value; a value at or below -1 leaves it open
     * to a later call.
     */
    private int direction = DEFAULT_VALUE;

    public CallBubbleLayout(Context context) {
        this(context, null);
    }

    public CallBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bubble_view, this);
        directionText = (TextView) findViewById(R.id.tv_direction);
    }

    public void updateViewDirection(int direction) {
        Log.i(TAG, "updateViewDirection, current direction=" + this.direction);
        // the direction is set only once
        if (this.direction <= DEFAULT_VALUE) {
            this.direction = direction;
            // Only 1 counts as incoming; any other value, such as 0 or 2, shows the outgoing text.
            if (direction == 1) {
                directionText.setText(R.string.call_type_in);
            } else {
                directionText.setText(R.string.call_type_out);
            }
        }
    }

    /**
     * Writes the same label the direction uses, so the status text replaces it while the stored
     * direction stays locked.
     */
    public void setCallText(int status) {
        directionText.setText(CallStatusFormatter.format(status));
    }
}
