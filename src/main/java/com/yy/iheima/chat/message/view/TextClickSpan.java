/*
 * Declares an abstract clickable span whose subclasses add a boolean-returning click hook.
 */
package com.yy.iheima.chat.message.view;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TextClickSpan extends ClickableSpan {

    public abstract boolean onSpanClick(View widget);

}
