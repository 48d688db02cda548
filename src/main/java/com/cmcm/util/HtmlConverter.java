/*
 * Renders HTML-marked text into a Spanned after turning newlines, escaped or real, into <br/>
 * tags. It can also flatten the result to a single line of plain text.
 */
package com.cmcm.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.yy.sdk.util.SdkLog;

public class HtmlConverter {
    private final static String TAG = "HtmlConverter";

    /**
     * Returns null for null input or when Html.fromHtml throws a RuntimeException; on API N and
     * later it passes flags 0.
     */
    public static CharSequence fromHtml(CharSequence text) {
        Spanned spanned = null;
        SdkLog.debug(TAG, "text: " + text);

        if (text != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String source = convertLineBreaksToHtml(text.toString());
                    spanned = Html.fromHtml(source, 0);
                } else {
                    String source = convertLineBreaksToHtml(text.toString());
                    spanned = Html.fromHtml(source);
                }
            } catch (RuntimeException e) {
                SdkLog.error(TAG, "from html failed: " + e);
            }
            SdkLog.debug(TAG, "spanned: " + spanned);
        }
        return spanned;
    }
    /**
     * Line breaks in the rendered text become spaces, so the result is one line; returns null
     * whenever fromHtml does.
     */
    public static CharSequence toPlainText(CharSequence html) {
        CharSequence ret = fromHtml(html);
        if (ret == null) {
            return null;
        } else {
            String text = ret.toString();
            text = text.replaceAll("<br>", " ");
            text = text.replaceAll("<br/>", " ");
            text = text.replaceAll("<br />", " ");
            text = text.replaceAll("\n", " ");
            return text;
        }
    }
    /**
     * Example: the characters a, backslash, n, b become "a\nb" and then "a<br/>b", so
     * Html.fromHtml keeps the line break instead of collapsing it.
     */
    public static String convertLineBreaksToHtml(String wtf) {
        wtf = unescapeNewlines(wtf);
        return wtf == null ? null : wtf.replaceAll("\n", "<br/>");
    }
    public static String unescapeNewlines(String wtf) {
        // The regex matches a literal backslash followed by n.
        return wtf == null ? null : wtf.replaceAll("\\\\n", "\n");
    }
}
