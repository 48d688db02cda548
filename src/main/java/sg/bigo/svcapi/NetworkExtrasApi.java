package sg.bigo.svcapi;

import android.content.Context;

/** Screen and sleep tracking, wake locks and the clock alarm that the network code uses. */
public interface NetworkExtrasApi {
    void setListener(ScreenStateListener listener);

    void startSleepDetector();

    void onDestroy();

    WakeLockController createWakeLock(Context context);

    void scheduleClockAlarm(Context context);

    void cancelClockAlarm(Context context);

    boolean isScreenOn();
}
