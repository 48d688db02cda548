/*
 * Shows a full-width dialog for entering a phone number without its leading country code 1. A
 * given number that starts with 1 is shown with that digit removed. While the user types, an error
 * hint and an error-coloured underline appear once the text is longer than ten characters. Confirm
 * passes a valid number back with 1 prepended, and cancel calls the callback's onConfirm.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcm.util.InputFocusHelper;
import com.yy.iheima.widget.TextChangeWatcher;
import com.yy.iheima.R;

public class PhoneInputDialog extends FullWidthDialog {

    /**
     * Must not be null, because both buttons call it without a check.
     */
    private InputCallback callback;
    private String phone;

    public PhoneInputDialog(Activity activity, String phone, InputCallback callback) {
        super(activity);
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        final EditText editText = findViewById(R.id.edit_phone);

        // Example: "12025550143" is shown as "2025550143", with the cursor after the tenth
        // character. A number that does not start with 1 leaves the field empty.
        if(!TextUtils.isEmpty(phone) && phone.charAt(0) == '1') {
            String ret = phone.substring(1);
            editText.setText(ret);
            editText.setSelection(ret.length());
        }
        editText.addTextChangedListener(new TextChangeWatcher(editText, new TextChangeWatcher.TextChangeListener() {
            @Override
            public void onBeforeTextChange(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextEdited(Editable cs) {

            }

            @Override
            public void onEditTextChanged(EditText editText2, String text) {
                // Only text longer than ten characters reaches the validity check, and any such
                // text fails its length test. So typing an eleventh character shows the hint, and
                // deleting back to ten or fewer clears it.
                if (text.length() > 10) {
                    if (isValidPhone(text)) {
                        hideError();
                    } else {
                        showError(R.string.cs_number_setting_edit_hint);
                    }
                } else {
                    hideError();
                }
            }
        }));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input "2025550143" passes and is sent as "12025550143". Any other input
                // leaves the dialog open with the hint shown.
                String phoneNumber = editText.getText().toString().trim();
                if (isValidPhone(phoneNumber)) {
                    // prepend the country code again
                    callback.onPhoneEntered("1" + phoneNumber);
                } else {
                    showError(R.string.cs_number_setting_edit_hint);
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onConfirm();
            }
        });
        InputFocusHelper.showSoftInput2(editText);
    }

    // ten digits, without the leading country code 1
    private boolean isValidPhone(String phone) {
        // Examples: "2025550143" passes, "1202555014" fails because of its leading 1, and
        // "202555014" fails because it has nine characters.
        return !(TextUtils.isEmpty(phone) || (phone.length() != 10) || (phone.charAt(0) == '1'));
    }

    private void showError(int resId) {
        TextView hint = findViewById(R.id.edit_hint);
        View tvBottomLine = findViewById(R.id.tv_line);
        // The hint text plus the underline colour form the error state. hideError puts back the
        // normal colour and empties the hint.
        tvBottomLine.setBackgroundColor(hostActivity.getResources().getColor(R.color.edittext_bottomline_error));
        hint.setText(resId);
    }

    private void hideError() {
        TextView hint = findViewById(R.id.edit_hint);
        View tvBottomLine = findViewById(R.id.tv_line);
        tvBottomLine.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_106BFF));
        hint.setText("");
    }

    public interface InputCallback {
        void onPhoneEntered(String phone);
        void onConfirm();
    }
}
