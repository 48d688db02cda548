/*
 * Handles push-notification broadcasts. It first dismisses the notification whose id arrives as
 * the type extra. A click then opens MainPage with the click action, the push id and, depending on
 * the action, the bean or a URL. A cancel starts PushFeedBackService with the bean and report
 * action 3.
 */
package com.cmcm.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.push.service.PushFeedBackService;
import com.yy.iheima.mainpage.MainPage;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // -1 marks a missing type extra, so nothing is cancelled; any other value is used as the
        // notification id.
        int type = intent.getIntExtra("type", -1);
        if (type != -1) {
            NotificationManager manager = (NotificationManager)context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.cancel(type);
        }
        PushReceivedBean bean = (PushReceivedBean)intent.getParcelableExtra(
                "extra_data_bean");

        if (action.equals("notification_action_clicked") && bean != null) {
            Intent launchIntent = new Intent(context, MainPage.class);
            launchIntent.putExtra(PushReceivedBean.CLICK_ACTION_TYPE, bean.click_action);
            launchIntent.putExtra(PushReceivedBean.EXTRA_PUSH_ID, bean.pushid);
            // Treasure hunt passes the whole bean, and the three URL actions pass
            // click_action_content as extra_url. Any other code, such as CLICK_ACTION_OPEN_GP,
            // adds nothing beyond the click action type and push id.
            switch (bean.click_action) {
                case PushReceivedBean.CLICK_ACTION_TREASURE_HUNT:
                    launchIntent.putExtra("extra_data_bean", bean);
                    break;
                case PushReceivedBean.CLICK_ACTION_LAUNCH_APP_WEB_VIEW:
                case PushReceivedBean.CLICK_ACTION_OPEN_DEFAULT_BROWSER:
                case PushReceivedBean.CLICK_ACTION_WEBVIEW:
                    launchIntent.putExtra("extra_url", bean.click_action_content);
                default:
            }
            launchIntent.setAction("action_from_notification");
            // A receiver's Context is not an Activity, and starting an activity from such a
            // context needs FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
        if (action.equals("notification_action_cancelled")) {
            Intent actionReceived = new Intent(context, PushFeedBackService.class);
            actionReceived.putExtra("extra_data_bean", bean);
            actionReceived.putExtra("extra_report_action", 3);
            context.startService(actionReceived);
        }
    }
}
