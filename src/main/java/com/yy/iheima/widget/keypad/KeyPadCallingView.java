/*
 * Builds one vertical key for the calling keypad. It inflates a layout holding a label TextView
 * and a value TextView, and splits spare height between them 2:3 by weight. It reads the label,
 * value and tone id from the KeyPadView styleable attributes. T9PanelCallingView's click handler
 * casts each key to this class and reads getValue and getToneId to append text and choose a tone.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.call2me.R;

public final class KeyPadCallingView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private String value;
    /**
     * A value of -1 means no tone; it stays -1 when attrs is null or attribute index 3 is absent,
     * and playTone skips -1.
     */
    private int toneId = -1;

    private Context context;

    @SuppressLint("NewApi")
    public KeyPadCallingView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // This must run before init(), because configureView reads the theme through this field.
        this.context = context;
        init();
        applyAttributes(attrs);
    }

    public KeyPadCallingView(Context context) {
        this(context, null);
    }

    public KeyPadCallingView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    private void init() {
        // The layout is inflated before configureView here, and both findViewById lookups below
        // depend on the inflated children.
        inflate(getContext(), 2130903436, this);
        configureView();
        labelView = (TextView) findViewById(R.id.text_key);
        valueView = (TextView) findViewById(R.id.value);
        //Display area layout：Vertical up and down layout
        LinearLayout.LayoutParams label_lp = (LayoutParams) labelView.getLayoutParams();
        // With weights 2 and 3, leftover vertical space goes 2/5 to the label and 3/5 to the
        // value.
        label_lp.weight = 2;
        labelView.setLayoutParams(label_lp);
        LinearLayout.LayoutParams value_lp = (LayoutParams) valueView.getLayoutParams();
        value_lp.weight = 3;
        valueView.setLayoutParams(value_lp);
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        // Only the label mirrors the enabled state; the value text keeps its own.
        labelView.setEnabled(enabled);
    }

    private void configureView() {
        // The borderless selectable background attribute is read only from Lollipop on; older
        // versions keep the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] attrs = new int[] {
                    android.R.attr.selectableItemBackgroundBorderless
            };
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
            Drawable drawable = ta.getDrawable(0);
            ta.recycle();
            setBackground(drawable);
        }
        //Sets whether this view reacts to click events.
        setClickable(true);
        //Sets whether this view plays a sound when clicked.
        setSoundEffectsEnabled(false);
        setOrientation(LinearLayout.VERTICAL);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER_HORIZONTAL);

    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KeyPadView);
            String label = a.getString(0);
            String value = a.getString(1);
            setTexts(label, value);
            // The value is kept apart from the shown text, so a later setTexts call changes what
            // is displayed but not what getValue returns.
            this.value = value;
            // Index 3 of the styleable is the tone id; index 2 is not read.
            this.toneId = a.getInt(3, -1);
            a.recycle();
        }
    }

    public void setTexts(String label, String value) {
        labelView.setText(label);
        valueView.setText(value);
    }

    public int getToneId() {
        return toneId;
    }

    public String getValue() {
        return value;
    }
}
