/*
 * Marks the first occurrence of a given substring in a TextView as a clickable link, drawn in a
 * chosen color and underlined. applyLink finds the substring and hands its range to setLinkSpan.
 * setLinkSpan attaches a LinkClickSpan and an UnderlineSpan, then makes sure the view uses
 * LinkMovementMethod so that touches reach the span. A tap runs onClick, which forwards to the
 * optional LinkClickListener.
 */
package com.yy.iheima.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Simple class that applies a clickable, underlined span to part of a TextView's text
 */
public class LinkClickSpan extends ClickableSpan {

    private LinkClickListener listener;

    private final int linkColor;

    public static void applyLink(TextView textView, String spanString, int linkTextColor, LinkClickListener listener) {
        final String fullText = textView.getText().toString();
        // Only the first match is linked. If the substring is absent, start is -1 and setLinkSpan
        // leaves the text untouched. An empty substring gives start 0 and end 0, which is a
        // zero-length span.
        int start = fullText.indexOf(spanString);
        int end = start + spanString.length();
        setLinkSpan(textView, start, end, linkTextColor, listener);
    }

    private static void setLinkSpan(TextView textView, int start, int end, int linkColor, LinkClickListener listener) {
        CharSequence text = textView.getText();
        ClickableSpan linkClickSpan = new LinkClickSpan(listener, linkColor);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        if (start == -1 || start > end) {
            return;
        }
        // Spannable text is changed in place. Any other text is copied into a SpannableString and
        // set back on the view, because plain CharSequence text cannot hold spans.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(linkClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) text).setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString buffer = SpannableString.valueOf(text);
            buffer.setSpan(linkClickSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            buffer.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(buffer);
        }
        // Without LinkMovementMethod the view does not route touches to ClickableSpans, so onClick
        // would never fire. A LinkMovementMethod the view already has is kept.
        MovementMethod m = textView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    public LinkClickSpan(LinkClickListener listener, int linkColor) {
        super();
        this.listener = listener;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        // A null listener turns a click on the link into a no-op.
        if (listener != null) {
            listener.onLinkClicked();
        }
    }

    /**
     * This overrides the ClickableSpan default without calling super, so only the color is applied
     * here and the underline comes from the separate UnderlineSpan.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
    }

    public interface LinkClickListener {
        void onLinkClicked();
    }
}
