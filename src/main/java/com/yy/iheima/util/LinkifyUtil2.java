package com.yy.iheima.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

import com.yy.iheima.R;

/**
 * Links the e-mail addresses in a message (LinkifyUtil leaves them out of its web links): each
 * address gets a click span opening "mailto:" and the link colour.
 */
public class LinkifyUtil2 {

    public static SpannableString linkifyText(Context context, SpannableString content, String text,
                                              boolean selfIsSender, final LinkifyUtil.LinkClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return content;
        }
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            LinkClickSpan span = new LinkClickSpan(context) {
                @Override
                public boolean handleLongClick(View widget) {
                    return listener.onLongClick2(widget);
                }

                @Override
                public void onClick(View view) {
                    if (!listener.shouldSkipClick(view)) {
                        super.onClick(view);
                    }
                }
            };
            span.setUrl("mailto:" + matcher.group());
            content.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int color = selfIsSender ? 0xffffffff : context.getResources().getColor(R.color.link_msg_in_text_color);
            content.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }
}
