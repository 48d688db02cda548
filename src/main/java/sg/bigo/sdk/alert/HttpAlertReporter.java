/*
 * Turns a Report into a flat JSON alert and posts it through AlertHttpUploader when the network is
 * available, with no callback. composeAlertJson fills fields from the report, the session and the
 * device state. Any exception while building gives null, which reportAlert skips.
 */
package sg.bigo.sdk.alert;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.util.AppUtil;

public class HttpAlertReporter {
    private Context context;
    private UserConfig session;
    private String version;
    private int defaultAppId;

    private final String tag = "HttpAlertEventManager";

    public HttpAlertReporter(Context context, UserConfig session, int version, int defaultAppId) {
        this.context = context;
        this.session = session;
        this.version = String.valueOf(version);
        this.defaultAppId = defaultAppId;
    }

    public void reportAlert(Report report) {
        if (AppUtil.isNetworkAvailable(context)) {
            String msg = composeAlertJson(report);
            if (!TextUtils.isEmpty(msg)) {
                AlertHttpUploader.post(context, msg, defaultAppId, null);
                LogHelper.warning(tag, "uploadAlertInfo:" + msg);
            }
        }
    }

    private String composeAlertJson(Report info) {
        try {
            JSONObject json = new JSONObject();
            int mUid = session != null ? session.getUid() : 0;
            // Masking turns the signed int into its unsigned 32-bit value; -1 becomes 4294967295.
            json.put("uid", mUid & 0xFFFFFFFFL);
            int appId = session != null ? session.getAppId() : defaultAppId;
            // Any non-positive app id, from the session or the default, becomes 14.
            if (appId <= 0) {
                appId = 14;
            }
            json.put("appid", appId);
            // Reports of a request step carry their kind in type or category, the step in subType
            // or stage, the result in resCode, resultCode or reasonCode, and the uri pending at
            // the time in prevStat; the alert fields take them where they are not set themselves.
            json.put("seqid", info.seqId & 0xFFFFFFFFL);
            json.put("event_type", firstSet(info.eventType, info.type, info.category));
            json.put("error_type", firstSet(info.errorType, info.subType, info.stage));
            // Takes the first non-zero code. Example: errorCode 0, resCode 0, resultCode 0 and
            // reasonCode 7 give 7.
            json.put("error_code", firstSet(info.errorCode, info.resCode, firstSet(info.resultCode, info.reasonCode, 0)));
            json.put("uri", info.uri != 0 ? info.uri : info.prevStat);
            json.put("version", version);
            json.put("phone", info.phone != null ? info.phone : "");
            json.put("network_type", AppUtil.getNetworkType(context));
            json.put("payload", "");
            // The report's device id wins, then the session's, then an empty string.
            json.put("device_id", info.deviceId != null ? info.deviceId : session != null ? session.getDeviceId() : "");
            json.put("platform", 2);

            // extra is preferred over message; if both are empty the key is left out.
            if (!TextUtils.isEmpty(info.extra))
                json.put("extra", info.extra);
            else if (!TextUtils.isEmpty(info.message))
                json.put("extra", info.message);

            return json.toString();
        } catch (Exception e) {
            LogHelper.info(tag, "compose alert string failed", e);
        }
        return null;
    }

    /**
     * Returns the first non-zero argument: (0, 5, 9) gives 5, and all zeros give 0.
     */
    private static int firstSet(int first, int second, int third) {
        return first != 0 ? first : second != 0 ? second : third;
    }
}
