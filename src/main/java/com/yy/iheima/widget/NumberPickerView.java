package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of text values. The value is the index into the displayed values, so setting the
 * values also sets the range to 0..length-1.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDisplayedValues(String[] values) {
        // The old values must go first: the range may not outgrow the array in place.
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values == null || values.length == 0 ? 0 : values.length - 1);
        super.setDisplayedValues(values);
    }
}
