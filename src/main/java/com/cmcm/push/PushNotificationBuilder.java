/*
 * Builds the notification views for a received push. One method fills a custom RemoteViews layout
 * from PushReceivedBean; the other builds a big-picture style. All text in both is parsed as HTML.
 */
package com.cmcm.push;

import com.cmcm.phone.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.cmcm.push.bean.PushReceivedBean;

public class PushNotificationBuilder {
    public RemoteViews buildRemoteViews(Context context, PushReceivedBean msg) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.push_smallicon_notification_layout);
        String title = "TextOne";
        String message = "Free Calls";
        String buttons = "";
        // A null message or an empty field falls back to the defaults above. Empty buttons text
        // hides the buttons view instead of showing blank text.
        if (msg != null) {
            title = TextUtils.isEmpty(msg.title) ? title : msg.title;
            message = TextUtils.isEmpty(msg.content) ? message : msg.content;
            buttons = TextUtils.isEmpty(msg.buttons) ? buttons : msg.buttons;
        }

        remoteView.setTextViewText(R.id.notif_txt_line_title, Html.fromHtml(title));
        remoteView.setTextViewText(R.id.notif_txt_line_content, Html.fromHtml(message));
        if (!TextUtils.isEmpty(buttons)) {
            remoteView.setTextViewText(R.id.notif_big_buttons, Html.fromHtml(buttons));
        } else {
            remoteView.setViewVisibility(R.id.notif_big_buttons, View.GONE);
        }

        return remoteView;
    }

    public NotificationCompat.BigPictureStyle buildBigPictureStyle(String title, String content, Bitmap bigPic, Bitmap bigLargeIcon) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // Without a picture, the style carries only the title, large icon and summary.
        if (bigPic != null) {
            bigPictureStyle.bigPicture(bigPic);
        }
        bigPictureStyle.setBigContentTitle(Html.fromHtml(title));
        bigPictureStyle.bigLargeIcon(bigLargeIcon);
        bigPictureStyle.setSummaryText(Html.fromHtml(content));

        return bigPictureStyle;
    }
}
