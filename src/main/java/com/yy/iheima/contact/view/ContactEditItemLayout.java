/*
 * Inflates a form row layout into this frame and keeps its title label and clearable text input,
 * which callers reach through the two getters to set the label and to read or fill the input.
 */
package com.yy.iheima.contact.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.widget.textview.ClearableEditText;

public class ContactEditItemLayout extends FrameLayout {
    private TextView titleTv;
    private ClearableEditText editText;

    public ContactEditItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContactEditItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactEditItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this frame as root attaches the row's children directly to it, so the two
        // lookups below find them among its descendants.
        LayoutInflater.from(context).inflate(R.layout.contact_edit_info_item, this);
        titleTv = (TextView) findViewById(R.id.title_tv);
        editText = (ClearableEditText) findViewById(R.id.editText);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ClearableEditText getEditText() {
        return editText;
    }
}
