// Stand-in for the security common library (not served): holds the host callback and sends its
// log lines and crash reports there.
package security.common.lib.core.api;

import android.content.Context;

public class CommonLib {
    private final Context context;
    private CommonLibCallback callback;

    CommonLib(Context context) {
        this.context = context;
    }

    public void registerCallback(CommonLibCallback callback) {
        this.callback = callback;
    }

    public Context getContext() {
        return callback != null ? callback.getApplicationContext() : context;
    }

    public void log(String tag, String message) {
        if (callback != null) {
            callback.fileLog(tag, message);
        }
    }

    public void reportCrash(Exception ex, String message) {
        if (callback != null) {
            callback.reportCrash(ex, message);
        }
    }
}
