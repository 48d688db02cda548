/*
 * Makes a new CallBubbleLayout for the given context on each call.
 */
package com.renretor.bubbles;

import android.content.Context;

import com.renretor.bubbles.subviews.CallBubbleLayout;

public class CallBubbleLayoutFactory {
    public static CallBubbleLayout create(Context context) {
        return new CallBubbleLayout(context);
    }
}
