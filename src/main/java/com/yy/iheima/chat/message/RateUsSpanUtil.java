/*
 * Finds the first occurrence of a resource-defined key phrase in the raw text and marks the same
 * range in the spannable with a click span and a colour span. A tap opens the rating flow unless
 * the listener says to skip it, and onSpanClick is routed to the listener's onLongClick2. The
 * spannable is changed in place and also returned.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.chat.message.view.TextClickSpan;
import com.yy.iheima.settings.RatingGuideToast;
import com.yy.iheima.util.LinkifyUtil;

public class RateUsSpanUtil {
    public static SpannableString applyRateUsSpan(Context context,SpannableString content,String raw,final LinkifyUtil.LinkClickListener listener){


        // With no context or empty raw text the content is returned untouched.
        if(context==null||TextUtils.isEmpty(raw)){
            return content;
        }
        String key = MyApplication.getAppContext().getString(R.string.chat_rate_us_key);
        // Offsets found in raw are applied to content, so both must hold the same text at the same
        // positions. E.g. if the key were "rate us" in "Please rate us now", start is 7 and the
        // span covers 7..14.
        if(raw.contains(key)){
            int start = raw.indexOf(key);
            // Only the first match is marked; later repeats of the key stay plain text.
            content.setSpan(new RateUsClickableSpan(context) {
                @Override
                public void onClick(View view) {
                    // The listener may veto the tap, for example when a long press has just been
                    // handled; otherwise the base class opens the rating flow.
                    if (!listener.shouldSkipClick(view))
                        super.onClick(view);
                }
                @Override
                public boolean onTagLongClick(View widget) {
                    return listener.onLongClick2(widget);
                }
            },start, start + key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span covers exactly the clickable range so the link is visible.
            content.setSpan(
                    new ForegroundColorSpan(MyApplication.getAppContext().getResources()
                            .getColor(R.color.n_color3)), start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * Base span that opens the rating flow on click and sends onSpanClick to a subclass-defined
     * onTagLongClick.
     */
    private static abstract class RateUsClickableSpan extends TextClickSpan {
        private Context context =null;
        RateUsClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            if (context==null) {
                Log.e("RateUsTagSpannableUtil","onClick: mContext == null");
                return;
            }
            // Passes the package name "net.call2me" to the rating helper.
            RatingGuideToast.openRating(context,"net.call2me");

        }

        @Override
        public boolean onSpanClick(View widget) {
            onTagLongClick(widget);
            return true;
        }
        public abstract boolean onTagLongClick(View view);
    }
}
