package com.renretor.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The target a bubble can be dropped on (such as the trash), with its place on the screen.
 */
public class BubbleActionView extends ImageView {

    public BubbleActionView(Context context) {
        super(context);
    }

    public BubbleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public int getViewY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
