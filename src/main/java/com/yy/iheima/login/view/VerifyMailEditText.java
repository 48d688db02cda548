/*
 * Shows an email input field whose text is checked against an email pattern after every edit,
 * reporting the outcome through OnVerifyResultListener. Each edit makes the watcher cancel the
 * pending check and start a new VerifyMailTask, which reports its match in onPostExecute. The
 * clear button empties the text, which runs the same path with an empty string. Focus changes
 * recolor and thicken an underline view.
 */
package com.yy.iheima.login.view;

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

import com.yy.sdk.util.AsyncTask;

import java.util.regex.Pattern;
import com.yy.iheima.R;

public class VerifyMailEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$";

    private Context context;
    private EditText editText;
    private View clearButton;
    private View underline;
    private OnVerifyResultListener resultListener;

    /**
     * Only the latest check is held, so a check for older text is cancelled before a new one
     * starts.
     */
    private VerifyMailTask verifyTask;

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
            // Text that is exactly one space is cleared. The setText call re-enters this watcher
            // with "", which hides the clear button and verifies the empty string as false.
            if (" ".equals(string)) {
                editText.setText("");
                return;
            }
            if (string != null && string.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // cancel(true) is requested before the replacement starts, so a superseded check is
            // asked to stop rather than left running beside the new one.
            if (verifyTask != null && !verifyTask.isCancelled()) {
                verifyTask.cancel(true);
                verifyTask = null;
            }
            verifyTask = new VerifyMailTask(string);
            verifyTask.execute();
        }
    };

    public VerifyMailEditText(Context context) {
        this(context, null);
    }

    public VerifyMailEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyMailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.verify_mail_edit_text, this);
        editText = (EditText) findViewById(2131690460);
        clearButton = findViewById(R.id.clear_button);
        underline = findViewById(2131690462);
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(this);
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        clearButton.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            editText.setEnabled(true);
            // Requesting focus also fires onFocusChange, which switches the underline to its
            // focused look.
            editText.requestFocus();
        } else {
            editText.setEnabled(false);
            editText.clearFocus();
        }
        clearButton.setClickable(enabled);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setOnVerifyResultListener(OnVerifyResultListener listener) {
        this.resultListener = listener;
    }

    public void setEditTextHint(int hintId) {
        this.editText.setHint(hintId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_button:
                editText.setText("");
                break;
            default:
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
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast requires the underline to sit inside a LinearLayout in the inflated layout.
        // Heights are in pixels: 6 when focused and 4 otherwise.
        LinearLayout.LayoutParams params = (LayoutParams) underline.getLayoutParams();

        if (hasFocus) {
            underline.setBackgroundResource(R.color.lp_cyan_color);
            params.height = 6;
        } else {
            underline.setBackgroundResource(R.color.title_line_color);
            params.height = 4;
        }
        underline.setLayoutParams(params);
    }

    class VerifyMailTask extends AsyncTask<Void, Integer, Boolean> {
        private String email;

        public VerifyMailTask(String mail) {
            this.email = mail;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Empty or null text is reported as not matching without running the pattern.
            if (TextUtils.isEmpty(email)) return false;
            return Pattern.matches(EMAIL_PATTERN, email);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String getTaskName() {
            return "VerifyMailEditText#VerifyMailTask";
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            super.onPostExecute(ret);
            if (resultListener != null) {
                // A null result is passed on as false.
                resultListener.onVerifyResult(ret == null ? false : ret);
            }
        }
    }

    /**
     * onVerifyResult receives true only when the text matched the email pattern.
     */
    public interface OnVerifyResultListener {
        void onVerifyResult(boolean ret);
    }
}
