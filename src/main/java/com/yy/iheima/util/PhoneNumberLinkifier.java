/*
 * Finds phone-like runs in a message text and turns each into a tappable span on the given
 * SpannableString, colored by whether the message was sent. findPhoneNumbers collects regex
 * matches in text order; linkifyPhoneNumbers keeps those of 5 to 15 characters, finds each in the
 * text and adds a dial span and a color span. A tap opens the dialer unless the callback says to
 * skip it, and onSpanClick hands the view to the callback's onLongClick.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cmcm.infoc.report.TextPageReport;
import com.yy.iheima.chat.message.view.TextClickSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberLinkifier {
    /**
     * An optional "+digits" prefix, an optional "(digits)" group, then a core that starts and ends
     * with a digit and may contain hyphens, spaces and dots. "+86 (10) 1234-5678" matches as one
     * piece, and the core alone needs at least three characters.
     */
    private static final Pattern phonePattern = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])");

    public interface PhoneSpanCallback {
        boolean onLongClick(View view);

        boolean shouldSkipClick(View view);
    }

    /**
     * A click opens the system dialer with the number filled in and logs a report; onSpanClick
     * always reports the event as handled after calling onLongPressAction.
     */
    abstract static class DialPhoneSpan extends TextClickSpan {
        private Context context;
        private String phoneNumber = "";

        public DialPhoneSpan(Context context, String phone) {
            this.context = context;
            this.phoneNumber = phone;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.phoneNumber));
            // Lets the start succeed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            TextPageReport.reportNumber((byte) 1);
        }

        @Override
        public boolean onSpanClick(View view) {
            onLongPressAction(view);
            return true;
        }

        public abstract boolean onLongPressAction(View view);
    }

    public static SpannableString linkifyPhoneNumbers(final Context context, SpannableString spannableString, String resultText, boolean isSent, final PhoneSpanCallback callback) {
        ArrayList<String> phones = findPhoneNumbers(resultText);
        int size = phones.size();
        int searchOffsetStart = 0;
        for (int i = 0; i < size; i++) {
            String phone = phones.get(i);
            if (isValidPhoneLength(phone) && phone != null) {
                // The search starts at the end of the previous match, so repeated numbers each get
                // their own span: in "123456 or 123456" the second span lands on the second copy.
                // resultText must be the same text the spannable holds, or the indices will not
                // line up.
                int index = resultText.indexOf(phone, searchOffsetStart);
                searchOffsetStart = index + phone.length();
                spannableString.setSpan(new DialPhoneSpan(context, phone) {
                    @Override
                    public boolean onLongPressAction(View v) {
                        return callback.onLongClick(v);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (!callback.shouldSkipClick(widget)) {
                            super.onClick(widget);
                        }
                    }
                }, index, phone.length() + index, 33);
                if (isSent) {
                    // -1 is 0xFFFFFFFF, opaque white, for sent messages; received messages take a
                    // color resource.
                    spannableString.setSpan(new ForegroundColorSpan(-1), index, phone.length() + index, 33);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131558586)), index, phone.length() + index, 33);
                }
            }
        }
        return spannableString;
    }

    public static boolean isValidPhoneLength(String phone) {
        // Separators count toward the length, so "+86 138-1234-5678" at 17 characters is rejected
        // and gets no span.
        return phone != null && phone.length() > 0 && phone.length() >= 5 && phone.length() <= 15;
    }

    public static ArrayList<String> findPhoneNumbers(String text) {
        // A null text throws here, before any matching.
        Matcher matcher = phonePattern.matcher(text);
        ArrayList<String> phones = new ArrayList<>();
        while (matcher.find()) {
            String phone = matcher.group(0);
            phones.add(phone);
        }
        return phones;
    }
}
