/*
 * Handles a forced logout in the service process. It broadcasts a kickoff intent carrying the
 * error code, the notification flag and the message, then resets the SDK. For any code other than
 * 403, it also writes a kick flag first and shows the app-launch notification last. Without a
 * context, or outside the service process, only the log line runs.
 */
package com.cmcm.session;

import android.content.Context;
import android.content.Intent;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

public class SessionUtil {
    public static void logout(Context context, int errCode, boolean needToShowNotification, String showMessage) {
        SdkLog.error("SessionUtil", "logoutForSessionError!!! code:" + errCode);
        if (context != null && AppUtil.isServiceProcess(context)) {
            if (errCode != 403) {
                YYClient.writeKickFlag(context, 300);
            }
            Intent i = new Intent("net.call2me.action.KICKOFF");
            i.putExtra("EXTRA_KICKOFF_ERROR_CODE", errCode);
            i.putExtra("EXTRA_KICKOFF_NEED_SHOW_MSG", needToShowNotification);
            i.putExtra("EXTRA_KICKOFF_NEED_SHOW", showMessage);
            context.sendBroadcast(i);
            YYService.getBigoSdk().reset();
            if (errCode != 403) {
                NotificationHelper.showAppLaunchNotification(context);
            }
        }
    }
}
