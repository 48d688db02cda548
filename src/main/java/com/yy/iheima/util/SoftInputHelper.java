/*
 * Gives the view input focus and asks the input method manager to show the soft keyboard for it,
 * doing nothing when the view is null.
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputHelper {
    public static void showSoftKeyboard(Activity activity, View view) {
        if (view != null) {
            // The view needs focus first, because the keyboard is shown for the focused view.
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputManager != null) {
                inputManager.showSoftInput(view, 0);
            }
        }
    }
}
