// Stand-in for the security common library (not served): what it asks of the host app.
package security.common.lib.core.api;

import android.content.Context;

public interface CommonLibCallback {
    Context getApplicationContext();

    void reportCrash(Exception ex, String message);

    void fileLog(String tag, String message);
}
