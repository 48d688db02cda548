/*
 * TextView that shows a length/max counter for a bound EditText. The counter appears only once the
 * text is within 10 characters of the maximum and is hidden otherwise. The visibility rule is
 * applied once to the current text at bind time, then again on every text change.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextLengthIndicate extends TextView {
    private int maxLength;

    public EditTextLengthIndicate(Context context) {
        super(context);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindEditText(EditText editText, int MAX_LEN) {
        // maxLength is a field that the watcher reads on each change, so binding again with a new
        // maximum also changes the limit used by earlier watchers.
        this.maxLength = MAX_LEN;
        int initlen = editText.getText().length();
        // With max 140 it stays GONE up to 129 characters and shows "130/140" as VISIBLE at 130.
        if (this.maxLength - initlen <= 10) {
            setText(initlen + "/" + this.maxLength);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // No watcher is added when MAX_LEN is 0 or less, so the counter keeps the state set at
        // bind time.
        if (editText != null && MAX_LEN > 0) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The length counts UTF-16 chars, so a character outside the Basic
                    // Multilingual Plane counts as 2.
                    int len = s.toString().length();
                    if (EditTextLengthIndicate.this.maxLength - len <= 10) {
                        EditTextLengthIndicate.this.setText(len + "/" + EditTextLengthIndicate.this.maxLength);
                        EditTextLengthIndicate.this.setVisibility(View.VISIBLE);
                        return;
                    }
                    EditTextLengthIndicate.this.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
