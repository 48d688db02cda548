package sg.bigo.svcapi;

import android.os.Bundle;

/**
 * Receives the outcome of a connect, login or LBS request. The bundle carries "result_code"
 * (0 for success) and, depending on the request, more keys such as "result_data".
 */
public interface ReconnectCallback {
    void onResult(Bundle data);
}
