/*
 * Turns a message with a "<h>...</h>" tag into a SpannableString whose tag text is coloured and
 * clickable. A click either shows a toast or requests credit, depending on an app preference, and
 * the caller's listener can veto it. A long press goes to the listener.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.CreditHelper;
import com.yy.iheima.chat.message.view.TextClickSpan;
import com.yy.iheima.prefs.AppPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagSpannableStringUtil {

    /**
     * The base click shows a toast when AppPrefs.isCallForwardAwardClick is true and otherwise
     * calls CreditHelper.requestCredit. A long press goes to onLongPressAction.
     */
    private static abstract class TagClickableSpan extends TextClickSpan {
        private Context mContext = null;

        public abstract boolean onLongPressAction(View view);

        TagClickableSpan(Context context) {
            this.mContext = context;
        }

        @Override
        public void onClick(View widget) {
            if (this.mContext == null) {
                Log.e("TagSpannableStringUtil", "onClick: mContext == null");
            } else if (AppPrefs.isCallForwardAwardClick()) {
                Toast.makeText(this.mContext, MyApplication.getAppContext().getString(2131231089), Toast.LENGTH_SHORT).show();
            } else {
                CreditHelper.requestCredit(this.mContext);
            }
        }

        @Override
        public boolean onSpanClick(View view) {
            // The event is reported as handled whatever onLongPressAction returns.
            onLongPressAction(view);
            return true;
        }
    }

    // the text inside <h>...</h> is moved to the end of the message and made clickable
    public static SpannableString createTagSpan(Context context, String text, final LinkifyUtil.LinkClickListener listener) {
        // Returns null for a null context or empty text, and also when no tag is found.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString tagSpannable = null;
        // The non-greedy group matches each tag on its own. replaceAll removes every tag, but only
        // the first tag's inner text is appended. For "Get <h>bonus</h> now" the result is "Get
        // nowbonus", and the span covers positions 8 to 13.
        Matcher matcher = Pattern.compile("<h>(.+?)</h>", 2).matcher(text);
        if (matcher.find()) {
            String content = matcher.group(1);
            String msgCtnt = matcher.replaceAll("") + content;
            // The appended tag text always sits at the end of the message, so the span starts there.
            int tagPos = msgCtnt.length() - content.length();
            tagSpannable = new SpannableString(msgCtnt);
            tagSpannable.setSpan(new TagClickableSpan(context) {
                @Override
                public void onClick(View widget) {
                    // The listener must be non-null; returning false runs the default
                    // credit behaviour.
                    if (!listener.shouldSkipClick(widget)) {
                        super.onClick(widget);
                    }
                }

                @Override
                public boolean onLongPressAction(View view) {
                    return listener.onLongClick2(view);
                }
            }, tagPos, msgCtnt.length(), 33);
            // The colour span covers the same range as the click span, so exactly the clickable
            // text is recoloured.
            tagSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131558586)), tagPos, msgCtnt.length(), 33);
        }
        return tagSpannable;
    }
}
