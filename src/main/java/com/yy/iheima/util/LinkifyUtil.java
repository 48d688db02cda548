/*
 * Finds web addresses in message text with the platform WEB_URL pattern and puts a LinkClickSpan
 * and a color span over each range in the given SpannableString. A match made only of ASCII
 * characters is linked whole. A match containing other characters is scanned for ASCII domain-like
 * pieces, and each piece is linked only if it matches WEB_URL by itself. A match directly preceded
 * by '@' is skipped. The listener decides whether a tap goes through and handles long presses, and
 * the action code is passed on to each span.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.yy.iheima.R;

public class LinkifyUtil {
    /**
     * Used with matches(), so the whole URL match must be ASCII.
     */
    private static final Pattern ASCII_PATTERN = Pattern.compile("\\p{ASCII}+");
    /**
     * A piece starts with a letter or digit followed by at least one more allowed character, so
     * every piece is two or more characters long.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("[a-zA-Z0-9]+[.\\a-zA-Z0-9]+");

    /**
     * Offsets found in text are applied to content, so both must hold the same characters. With
     * empty text, content is returned untouched.
     */
    public static SpannableString linkify(Context context, SpannableString content,
                                          String text, boolean selfIsSender,
                                          int action,
                                          final LinkifyUtil.LinkClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher1 = android.util.Patterns.WEB_URL.matcher(text);
            while (matcher1.find()) {
                String temp = matcher1.group();
                if (ASCII_PATTERN.matcher(temp).matches()) {
                    int start = matcher1.start();
                    if (start > 0 && text.substring(start - 1, start).equals("@")) {
                        continue;
                    }

                    int end = start + temp.length();

                    LinkClickSpan span = new LinkClickSpan(context) {
                        @Override
                        public boolean handleLongClick(View widget) {
                            return listener.onLongClick2(widget);
                        }

                        @Override
                        public void onClick(View view) {
                            // A true result from shouldSkipClick swallows the tap, so the URL is
                            // not opened.
                            if (!listener.shouldSkipClick(view)) {
                                super.onClick(view);
                            }
                        }
                    };
                    span.setUrl(toHttpUrl(temp));
                    span.setAction(action);
                    content.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The sender's own bubble gets white link text; incoming messages use the link
                    // color resource.
                    if (selfIsSender) {
                        content.setSpan(new ForegroundColorSpan(0xffffffff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_msg_in_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The match is already linked whole, so the domain scan below is skipped.
                    continue;
                }

                // 含非ASCII字符时，在匹配内容中逐个查找域名
                Matcher matcher2 = DOMAIN_PATTERN.matcher(temp);
                while (matcher2.find()) {
                    String url = matcher2.group();
                    // Drops pieces that are not web addresses by themselves, such as a bare word
                    // before the non-ASCII text.
                    if (!android.util.Patterns.WEB_URL.matcher(url).matches()) {
                        continue;
                    }
                    // matcher2 offsets are relative to the URL match, so adding matcher1.start()
                    // converts them to positions in text. For example, a piece at offset 3 inside
                    // a match that starts at 5 begins at 8.
                    int start = matcher2.start() + matcher1.start();
                    if (start > 0 && text.substring(start - 1, start).equals("@")) {
                        continue;
                    }
                    int end = start + url.length();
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
                    span.setUrl(toHttpUrl(url));
                    span.setAction(action);
                    content.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (selfIsSender) {
                        content.setSpan(new ForegroundColorSpan(0xffffffff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_msg_in_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return content;
    }

    private static String toHttpUrl(String url) {
        if (-1 == url.indexOf("://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * shouldSkipClick returns true to block a tap; onLongClick2 receives long presses forwarded
     * through handleLongClick.
     */
    public interface LinkClickListener {
        public boolean shouldSkipClick(View v);
        public boolean onLongClick2(View v);
    }
}
