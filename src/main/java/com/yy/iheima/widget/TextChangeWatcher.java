/*
 * Adapts the three TextWatcher callbacks to a TextChangeListener and passes each one through
 * unchanged. The exception is onTextChanged, which adds the watched EditText and gives the new
 * text as a String, so one listener can tell several fields apart. The listener is called without
 * a null check, so it must be non-null.
 */
package com.yy.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeWatcher implements TextWatcher {

    private final TextChangeListener listener;
    private final EditText editText;

    public TextChangeWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onEditTextChanged(editText, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        listener.onBeforeTextChange(s, start,
                count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextEdited(s);
    }

    public interface TextChangeListener {
        void onEditTextChanged(EditText editText, String text);

        void onBeforeTextChange(CharSequence s, int start,
                                int count, int after);

        void onTextEdited(Editable s);
    }
}
