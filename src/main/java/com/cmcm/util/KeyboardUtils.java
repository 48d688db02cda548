/*
 * Shows the soft keyboard and detects it appearing or disappearing by watching the window's
 * visible height on every global layout. addKeyboardListener attaches a GlobalLayoutWatcher and
 * keeps it in the view's tag. removeKeyboardListener later reads that tag to detach it, so both
 * must be called on the same view.
 */
package com.cmcm.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Makes the view focusable in touch mode before asking the input method manager to show the
     * keyboard with SHOW_FORCED.
     */
    public static void showKeyboard(final View view, Context context) {
        view.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden();
    }

    public static class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private int lastDelta = 0;
        private int lastHeight = 0;
        private View view;
        private KeyboardListener listener;

        public GlobalLayoutWatcher(View view, KeyboardListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            if(lastHeight == 0) {
                lastHeight = height;
                return;
            } else if(lastHeight == height) {
                return;
            }
            lastDelta = lastHeight - height;
            lastHeight = height;
            if(lastDelta > 0) {
                if(listener != null) listener.onKeyboardShown(lastDelta);
            } else {
                if(listener != null) listener.onKeyboardHidden();
            }
        }
    }

    public static void addKeyboardListener(View view, KeyboardListener listener) {
        GlobalLayoutWatcher watcher = new GlobalLayoutWatcher(view, listener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        // Overwrites any existing tag on the view.
        view.setTag(watcher);
    }

    /**
     * Does nothing unless the tag holds a GlobalLayoutWatcher; the JELLY_BEAN check picks the
     * removal method name available on that API level.
     */
    public static void removeKeyboardListener(View view) {
        if(view.getTag() == null) return;
        if(view.getTag() instanceof GlobalLayoutWatcher) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener((GlobalLayoutWatcher) view.getTag());
            } else {
                view.getViewTreeObserver().removeGlobalOnLayoutListener((GlobalLayoutWatcher) view.getTag());
            }
        }
    }

}
