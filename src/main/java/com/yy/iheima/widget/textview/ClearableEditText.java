/*
 * Composite input field that inflates a layout holding an EditText, a clear button and an
 * underline view, then keeps the button and underline in step with the text and focus. The text
 * watcher shows the button while there is text and hides it when the field is empty. Focus changes
 * recolor and thicken the underline, and also show the button only when the field is focused and
 * has text. Tapping the button empties the field, which runs back through the watcher and hides
 * the button. setEnabled passes the state on to the inner field and the button.
 */
package com.yy.iheima.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.iheima.R;

public class ClearableEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText editText;
    private View clearButton;
    private View underline;//输入框底线
    private Context context;


    /**
     * Runs only after an edit has been applied. Wiping a lone space calls setText(""), which runs
     * this method again with empty text and so hides the button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = "";
            if (s != null) {
                text = s.toString();
            }
            // Only a text of exactly one space is rejected; "a " or two spaces pass through and
            // show the button.
            if (" ".equals(text)) {
                editText.setText("");
            } else if (text != null && text.length() > 0) {//需要显示图标
                clearButton.setVisibility(View.VISIBLE);
            } else {
                // Reached when the editable is null or empty.
                clearButton.setVisibility(View.GONE);
            }
        }


    };
    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are looked up only after the superclass has
     * been set up.
     */
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // The ids looked up below must exist in this layout; otherwise findViewById returns null
        // and the listener calls that follow throw a NullPointerException.
        LayoutInflater.from(getContext()).inflate(R.layout.sms_login_cleartext_layout, this);
        editText = (EditText) findViewById(R.id.clearable_edittext);
        clearButton = findViewById(R.id.clezrable_button);
        underline = findViewById(R.id.input_line);
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(this);
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置默认字体
        clearButton.setOnClickListener(this);
    }


    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling also pulls focus to the field, and the focus change runs onFocusChange to
        // thicken the underline. Disabling clears focus, which reverses that.
        if (enabled) {
            editText.setEnabled(true);
            editText.requestFocus();
        } else {
            editText.setEnabled(false);
            editText.clearFocus();
        }
        // The button keeps its visibility when the view is disabled but no longer reacts to taps.
        clearButton.setClickable(enabled);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setEditTextHint(int hintStr) {
        editText.setHint(hintStr);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button's id is handled, spelled exactly as it appears in the layout.
        switch (v.getId()) {
            case R.id.clezrable_button:
                editText.setText("");
                break;
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast requires the underline's parent to be a RelativeLayout; any other parent throws
        // a ClassCastException here.
        RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) underline.getLayoutParams();
        if (hasFocus) {//获取焦点
            underline.setBackgroundResource(R.color.edit_focused_color);
            line.height = 4;//设置获取到焦点时，线的高度为4像素
        } else {
            underline.setBackgroundResource(R.color.divider_bg);
            // The unfocused line is 2 px, half the focused height. Both heights are raw pixels,
            // not dp.
            line.height = 2;
        }
        // Assigning the params again requests a layout pass, so the new height takes effect.
        underline.setLayoutParams(line);
        // Unlike the watcher, this check also requires focus, so losing focus hides the button
        // even when the field has text.
        if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
