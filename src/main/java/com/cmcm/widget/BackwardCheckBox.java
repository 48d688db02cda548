/*
 * A CheckBox whose left compound padding grows by the view's own height on API level 16 and below,
 * widening the space before the text; newer levels keep the default padding.
 */
package com.cmcm.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class BackwardCheckBox extends CheckBox {
    public BackwardCheckBox(Context context) {
        this(context, null);
    }

    public BackwardCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int cp = super.getCompoundPaddingLeft();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return cp + getHeight();
        } else {
            return cp;
        }
    }
}
