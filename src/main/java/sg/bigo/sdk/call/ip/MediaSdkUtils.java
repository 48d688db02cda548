package sg.bigo.sdk.call.ip;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorlator.mobile.mediasdk.YYMedia;

import sg.bigo.svcapi.log.LogHelper;

/**
 * Small jobs on the audio engine that CallMediaController shares: hooking the call's listeners to
 * a bound engine, dumping its figures and giving it the in-call notification.
 */
public class MediaSdkUtils {
    private static final String TAG = "sdk-call";

    /**
     * Hooks the listener to the engine for whichever engine callbacks it takes (link state,
     * engine events).
     */
    public static void bindMediaListener(YYMedia engine, IpCallManager.MediaBindListener listener) {
        if (engine == null || listener == null) {
            return;
        }
        if (listener instanceof YYMedia.OnMediaStatusListener) {
            engine.setOnMediaStatusListener((YYMedia.OnMediaStatusListener) listener);
        }
        if (listener instanceof YYMedia.OnMediaEventListener) {
            engine.setOnMediaEventListener((YYMedia.OnMediaEventListener) listener);
        }
    }

    public static void dumpStats(YYMedia engine, StringBuilder sb) {
        if (engine == null || !engine.isBound()) {
            sb.append("media: not connected\n");
            return;
        }
        sb.append("media: mic volume ").append(engine.e())
                .append(", rtt in/out ").append(engine.getInputRtt()).append('/').append(engine.getOutputRtt())
                .append(", traffic ").append(engine.getSentBytes() + engine.getReceivedBytes()).append('\n');
    }

    /**
     * The engine keeps the call alive in the foreground with this notification, posted under the
     * id the app cancels it by; without an engine there is nothing to keep alive.
     */
    public static void setForegroundNotification(Context context, YYMedia engine, int id, Notification notification) {
        if (engine == null) {
            LogHelper.verbose(TAG, "setForegroundNotification without engine, id=" + id);
            return;
        }
        LogHelper.verbose(TAG, "setForegroundNotification id=" + id);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notification != null) {
            nm.notify(id, notification);
        }
    }
}
