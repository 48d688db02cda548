package com.cmcm.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yy.sdk.util.ThreadHandlers;

public class InputFocusHelper {
    /**
     * Focuses the field and shows the soft keyboard 500 ms later, posted to the UI handler.
     * The field must still be usable then.
     */
    public static void showSoftInput2(final EditText et) {
        ThreadHandlers.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 500);
    }
}
