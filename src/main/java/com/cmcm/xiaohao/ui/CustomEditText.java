/*
 * Takes a three-digit code through one EditText and mirrors it into three separate boxes, one
 * character each, after every text change. When the text reaches exactly three characters, the
 * EditDoneListener receives it. A delete key press moves the caret to the end and notifies the
 * DeleteActionListener. Tapping the whole layout toggles the soft keyboard.
 */
package com.cmcm.xiaohao.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.yy.iheima.R;

public class CustomEditText extends LinearLayout {

    private EditText editText;

    private EditDoneListener editDoneListener;

    private DeleteActionListener deleteListener;

    public CustomEditText(Context context) {
        super(context);
        initViews();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All three constructors end here, inflating the layout into this view.
     */
    private void initViews() {
        inflate(getContext(), R.layout.xiaohao_custom_edit_text, this);
        setGravity(Gravity.CENTER);
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final TextView number_0 = (TextView) findViewById(R.id.number_0);
        final TextView number_1 = (TextView) findViewById(R.id.number_1);
        final TextView number_2 = (TextView) findViewById(R.id.number_2);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("xh_input", "beforeTextChanged : s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("xh_input", "onTextChanged : s = " + s + ", start = " + start + ", count = " + count + ", before = " + before);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("xh_input", "afterTextChange : s = " + s.toString());
                String value = s.toString();
                // Lengths above three match no branch, so the boxes keep their old digits and no
                // callback fires. For example, "12" gives "1", "2" and an empty third box.
                if (s.length() == 0) {
                    number_0.setText("");
                    number_1.setText("");
                    number_2.setText("");
                } else if (s.length() == 1) {
                    number_0.setText(value.substring(0, 1));
                    number_1.setText("");
                    number_2.setText("");
                } else if (s.length() == 2) {
                    number_0.setText(value.substring(0, 1));
                    number_1.setText(value.substring(1, 2));
                    number_2.setText("");
                } else if (s.length() == 3) {
                    number_0.setText(value.substring(0, 1));
                    number_1.setText(value.substring(1, 2));
                    number_2.setText(value.substring(2));
                    // Fires every time the length becomes exactly three, including after deleting
                    // a digit and typing it again.
                    if (editDoneListener != null) {
                        editDoneListener.onEditDone(s.toString());
                    }
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The caret moves to the end before the key is handled, so backspace removes
                    // the last digit. Returning false lets the EditText still process the key.
                    editText.setSelection(editText.length());
                    if (deleteListener != null) {
                        deleteListener.onDeleteKey();
                    }
                }
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the keyboard if hidden, or hides it if shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    public void setText(String text) {
        // The text watcher runs here as well, so setting three characters also calls onEditDone.
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * CustomEditText输入完成的监听
     */
    public static interface EditDoneListener {
        public void onEditDone(String text);
    }

    public static interface DeleteActionListener {
        public void onDeleteKey();
    }

    /**
     * A null listener turns the completion callback off.
     */
    public void setEditDoneListener(EditDoneListener editDoneListener) {
        this.editDoneListener = editDoneListener;
    }

    public void setDelActionListener(DeleteActionListener listener) {
        deleteListener = listener;
    }

}
