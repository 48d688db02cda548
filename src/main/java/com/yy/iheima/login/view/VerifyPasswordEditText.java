/*
 * Shows a password input with a clear button, a show/hide toggle and an underline that reacts to
 * focus. Every text change updates the clear button and passes the whole current text to
 * OnPasswordChangeListener; no validation happens here. Input filters cap the length and drop
 * typed spaces. The toggle switches the input type between hidden and visible password.
 */
package com.yy.iheima.login.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.yy.iheima.R;

public class VerifyPasswordEditText extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private EditText editText;
    private View clearButton;
    private View underline;
    private OnPasswordChangeListener resultListener;
    private AppCompatImageView toggleButton;
    /**
     * Decides which input type and icon the toggle applies next. It starts false, so the text is
     * hidden after initViews.
     */
    private boolean passwordVisible;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String string = "";
            if (s != null) {
                string = s.toString();
            }
            if (string != null && string.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when text appears.
                clearButton.setVisibility(View.INVISIBLE);
            }
            if (resultListener != null) {
                // This is also called with "" after the clear button empties the field.
                resultListener.onPasswordChanged(string);
            }
        }
    };

    public VerifyPasswordEditText(Context context) {
        this(context, null);
    }

    public VerifyPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.verify_password_edit_text, this);
        editText = (EditText) findViewById(2131690797);
        clearButton = findViewById(R.id.clear_button);
        underline = findViewById(2131690799);
        toggleButton = (AppCompatImageView) findViewById(R.id.toggle_password);
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(this);
        clearButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        passwordVisible = false;
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // limit the length and drop typed spaces
        InputFilter[] filters = {
                new InputFilter.LengthFilter(20),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                        // Only an insertion that equals " " is replaced by an empty string.
                        // Returning null keeps any other insertion unchanged, so pasted text with
                        // inner spaces still gets through.
                        if (charSequence.equals(" ")) {
                            return new String();
                        }
                        return null;
                    }
                },
        };
        // setFilters replaces any filters set from the layout, so the 20-character cap here is the
        // one in force.
        editText.setFilters(filters);
    }

    public void setEditTextHint(int hintId) {
        if (editText != null) {
            this.editText.setHint(hintId);
        }
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setOnVerifyResultListener(OnPasswordChangeListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_button:
                editText.setText("");
                break;
            case R.id.toggle_password:
                // Each tap flips the state: the first tap shows the text and sets the visible
                // icon, and the next tap hides it again.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    toggleButton.setImageResource(R.drawable.password_visible);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    toggleButton.setImageResource(R.drawable.password_invisible);
                }
                // Changing the input type can reset the cursor and typeface. The cursor is
                // therefore moved to the end of the text (0 when empty), and the normal typeface
                // is set again.
                String text = this.getInputText();
                int len = TextUtils.isEmpty(text) ? 0 : text.length();
                editText.setSelection(len);
                editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focusability is switched along with enabled, so a disabled field cannot take focus.
        // Enabling restores focusability but, unlike the email field, does not request focus.
        if (enabled) {
            editText.setEnabled(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        clearButton.setClickable(enabled);
        toggleButton.setClickable(enabled);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // This cast requires the underline's parent to be a LinearLayout, even though this view is
        // a FrameLayout. Heights are in pixels: 6 when focused and 4 otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) underline.getLayoutParams();

        if (hasFocus) {
            underline.setBackgroundResource(R.color.lp_cyan_color);
            params.height = 6;
        } else {
            underline.setBackgroundResource(R.color.title_line_color);
            params.height = 4;
        }
        underline.setLayoutParams(params);
    }

    public interface OnPasswordChangeListener {
        void onPasswordChanged(String ret);
    }
}
