// Stand-in for a weak-reference handler library (not served; shrunk names): a main-thread
// handler built from a callback. z(Message) sends a message, z(Object) removes the callbacks and
// messages with that token (all of them for null).
package android.z;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class v {
    private final Handler handler;

    public v(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public final boolean z(Message msg) {
        return handler.sendMessage(msg);
    }

    public final void z(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
