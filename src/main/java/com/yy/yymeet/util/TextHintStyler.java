/*
 * Sets a TextView's text to the confirm-code prefix string from resources, shown entirely in
 * opaque light grey italics.
 */
package com.yy.yymeet.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.yy.yymeet.R;

import java.util.regex.Pattern;

public class TextHintStyler {
    private static final Pattern pattern = Pattern.compile(":(\\d{6})");
    /**
     * Created on first use and then shared by every later call.
     */
    private static ForegroundColorSpan foregroundSpan;
    private static StyleSpan styleSpan;

    public static void applyHintStyle(TextView text) {
        if(foregroundSpan == null){
            foregroundSpan = new ForegroundColorSpan(0xFFB2B2B2);
        }
        if(styleSpan == null){
            styleSpan = new StyleSpan(Typeface.ITALIC);
        }
        String string = text.getResources().getString(R.string.signup_enter_confirm_code_prefix);
        // A fresh SpannableString is built on each call, and both spans cover the whole string,
        // from 0 to its length.
        SpannableString spanStr = new SpannableString(string);
        spanStr.setSpan(foregroundSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(styleSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spanStr, TextView.BufferType.SPANNABLE);
    }
}
