/*
 * EditText with divider lines and a clear icon in the right compound-drawable slot. The icon shows
 * only while the field is focused and not empty, and releasing a touch over it empties the text.
 * The view installs itself as its own touch, focus and text-change listener. Its overrides of
 * setOnTouchListener and setOnFocusChangeListener only store the caller's listener, which is then
 * called from inside this class's handlers. OnTextChangedListener receives both the clear event
 * and each text change.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends DividerEditText implements View.OnFocusChangeListener, View.OnTouchListener,
        TextChangeWatcher.TextChangeListener {
    /**
     * Kept even while hidden, because hiding sets the right compound slot to null.
     */
    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private OnTextChangedListener textChangeListener;

    public void setOnTextChangedListener(OnTextChangedListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public ClearableEditText(Context context) {
        super(context);
        // This calls ClearableEditText's own private initDivider. DividerEditText's private method
        // of the same name has already run inside the super constructor.
        initDivider();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Only stored here. Calling super would replace this view's own touch handling.
        this.touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled;
        // A hit requires a visible icon and x to the right of width minus right padding minus icon
        // width. For example, with width 300, padding 10 and icon 40, any x above 250 hits.
        if (getCompoundDrawables()[2] == null || event.getX() <= ((float) ((getWidth() - getPaddingRight()) - this.clearIcon.getIntrinsicWidth()))) {
            handled = false;
        } else {
            handled = true;
        }
        if (handled) {
            // The text clears on ACTION_UP, that is on release. Every event in the icon area
            // is consumed, so none reaches the EditText.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (this.textChangeListener != null) {
                    this.textChangeListener.onClear();
                }
            }
            return true;
        } else if (this.touchListener != null) {
            // Touches outside the icon go to the caller's listener, if one is set.
            return this.touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only when text exists, and losing focus always hides
            // it.
            setClearIconVisible(hasText(getText().toString()));
        } else {
            setClearIconVisible(false);
        }
        if (this.focusListener != null) {
            this.focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onBeforeTextChange(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onEditTextChanged(EditText editText, String text) {
        // The icon is only updated while the field has focus, matching the focus rule in
        // onFocusChange.
        if (isFocused()) {
            setClearIconVisible(hasText(text));
        }
        if (this.textChangeListener != null) {
            this.textChangeListener.onTextChanged(editText, text);
        }
    }

    @Override
    public void onTextEdited(Editable editable) {
    }

    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    private void initDivider() {
        // An icon set as the right drawable in XML is used. Otherwise the default icon is loaded.
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(getDefaultClearIconId());
        }
        // Bounds must be set by hand because setCompoundDrawables uses the drawable's existing
        // bounds.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls go to super because this class's overrides only store listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextChangeWatcher(this, this));
    }

    private int getDefaultClearIconId() {
        // Looks up a drawable named btn_close in the app's package. If none exists the id is 0,
        // and the platform's presence_offline drawable is used instead.
        int id = getResources().getIdentifier("btn_close", "drawable", getContext().getPackageName());
        return id == 0 ? android.R.drawable.presence_offline : id;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = null;
        if (visible) {
            drawable = this.clearIcon;
        }
        // Only the right slot changes, and the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public interface OnTextChangedListener {
        void onClear();

        void onTextChanged(EditText editText, String text);
    }
}
