/*
 * Clickable text span that opens its URL with a VIEW intent on a normal click and hands span
 * clicks to the subclass's handleLongClick. setUrl must be called before any click, because
 * onClick parses the stored url.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yy.iheima.chat.message.view.TextClickSpan;

public abstract class LinkClickHandler extends TextClickSpan {
    private Context context = null;
    private String url = null;

    public interface LinkActionListener {
        boolean onLongClick2(View view);

        boolean shouldSkipClick(View view);
    }

    public abstract boolean handleLongClick(View view);

    LinkClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(this.url);
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            this.context.startActivity(intent);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean onSpanClick(View widget) {
        // The result of handleLongClick is ignored, and the span click always reports as handled.
        handleLongClick(widget);
        return true;
    }
}
