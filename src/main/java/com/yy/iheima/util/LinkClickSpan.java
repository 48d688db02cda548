/*
 * A clickable text span that opens its URL on a tap in a way chosen by an action code, and hands
 * onSpanClick to the abstract handleLongClick that subclasses supply.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.view.View;

import com.cmcm.push.PushWebViewActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.view.TextClickSpan;
import com.yy.sdk.util.AppUtil;

public abstract class LinkClickSpan extends TextClickSpan {
    private String url = null;
    private int clickAction;
    private Context context = null;

    LinkClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Actions 0 and 2 open the link through AppUtil.openLink with the span's own context.
        // Action 1 opens PushWebViewActivity in a new task with the application context. Any other
        // value does nothing. An unset action is 0.
        switch (clickAction) {
            case 0:
            case 2:
                AppUtil.openLink(url, context);
                break;
            case 1:
                PushWebViewActivity.startPageInNewTask(MyApplication.getAppContext(), null, url);
                break;
            default:
                break;

        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAction(int action) {
        this.clickAction = action;
    }

    @Override
    public boolean onSpanClick(View widget) {
        // Always reports the event as handled, whatever handleLongClick returns.
        handleLongClick(widget);
        return true;
    }

    public abstract boolean handleLongClick(View widget);

}
