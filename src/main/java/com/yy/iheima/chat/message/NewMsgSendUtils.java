/*
 * Wraps text, image and prank-report sends as server requests and runs them off the caller's
 * thread. The send methods read two credentials from the config manager: the getCdnUrl() value as
 * the token and the getHostName() value as cmuid. They pass these, with the target and a payload,
 * to a MessageSendRequest. Text goes as content with no URL list, while images go as empty content
 * plus a JSON array of URLs. executeRequest attaches the caller's callback and starts the request
 * on ThreadPoolUtil.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.infoc.report.LiteMessagePhotoUploadReport;
import com.cmcm.request.biz.number.MessageSendRequest;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.chat.message.ImageUploader.UploadItem;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.request.NetworkConfigurator;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

import java.util.List;

import org.json.JSONArray;

public class NewMsgSendUtils {

    public static void sendSms(Context context, final String otherUid, String content, ResponseCallback callback) {
        String token = null;
        String cmuid = null;
        try {
            IYYConfig config = YYGlobals.getConfigManager();
            if (config != null) {
                token = config.getCdnUrl();
                cmuid = config.getHostName();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // If the config is unavailable or either value is null, only an error is logged and the
        // callback is never invoked; sendImages and sendImageOnce behave the same way.
        if (token != null && cmuid != null) {
            executeRequest(new MessageSendRequest(context, token, cmuid, otherUid, content, null), callback);
        } else {
            SdkLog.error("NewMsgSendUtils", "pseudoSendSMS failed, token or cmuid is null");
        }
    }

    public static void sendImages(Context context, final String otherUid, final List<UploadItem> urls, ResponseCallback callback) {
        // A null or empty list returns at once, before any config lookup, and the callback is not
        // called.
        if (urls == null || urls.isEmpty()) { return; }
        String token = null;
        String cmuid = null;
        try {
            IYYConfig config = YYGlobals.getConfigManager();
            if (config != null) {
                token = config.getCdnUrl();
                cmuid = config.getHostName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (token != null && cmuid != null) {
            JSONArray urlsArr = new JSONArray();
            try {
                // Empty URLs are dropped and each kept URL is reported once. For example, items
                // with URLs "a", "" and "b" produce ["a","b"] and two reports.
                for (UploadItem item : urls) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        urlsArr.put(item.getUrl());
                        LiteMessagePhotoUploadReport.reportSend((byte) 1, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Images travel as an empty text body plus the JSON URL array in the last argument,
            // where sendSms passes null.
            executeRequest(new MessageSendRequest(context, token, cmuid, otherUid, "", urlsArr.toString()), callback);
        } else {
            SdkLog.error("NewMsgSendUtils", "pseudoSendImageSMS failed, token or cmuid is null");
        }
    }

    public static void sendImageOnce(Context context, final String otherUid, String url, ResponseCallback callback) {
        String token = null;
        String cmuid = null;
        try {
            IYYConfig config = YYGlobals.getConfigManager();
            if (config != null) {
                token = config.getCdnUrl();
                cmuid = config.getHostName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (token != null && cmuid != null) {
            JSONArray urlsArr = new JSONArray();
            // A one-element array, so the request has the same shape as a batch from sendImages.
            urlsArr.put(url);
            executeRequest(new MessageSendRequest(context, token, cmuid, otherUid, "", urlsArr.toString()), callback);
        } else {
            SdkLog.error("NewMsgSendUtils", "pseudoSendImageOnce failed, token or cmuid is null");
        }
    }

    public static void sendPrankReport(Context context, String account, String chatId, int type) {
        // The report's outcome is only logged; callers get no result back.
        executeRequest(new PrankRecordRequest(context, account, chatId, type), new ResponseCallback() {
            @Override
            public void onServerResponse(int rescode, Object result) {
                SdkLog.debug("KusoPrank", "prankSendReport resultCode: " + rescode);
            }
        });
    }

    private static void executeRequest(final NetworkConfigurator request, final ResponseCallback callback) {
        if (request == null) {
            // A null request answers at once on the caller's thread with code 1001 and is never
            // queued.
            callback.onServerResponse(1001, "the IRequest is null");
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The callback is attached before initialize() so the request has somewhere to
                // deliver its response.
                request.setCallback(callback);
                request.initialize();
            }
        });
    }

}
