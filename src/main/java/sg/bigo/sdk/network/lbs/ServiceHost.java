package sg.bigo.sdk.network.lbs;

import android.content.Context;

import sg.bigo.sdk.network.lbs2.BaseLbsManager;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.NetworkRegistry;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.lbs.LbsClient;

/**
 * The LBS client the linkd connection uses: it runs login tasks, queueing each until the LBS
 * link is up.
 */
public class ServiceHost extends BaseLbsManager implements LbsClient {

    /** Login by the stored cookie; the request carries no payload. */
    static final int LOGIN_TYPE_COOKIE = 0;
    /** Login by account name and password MD5. */
    static final int LOGIN_TYPE_PASSWORD = 1;

    public ServiceHost(Context context, UserConfig svcConfig, NetworkRegistry registry) {
        super(context, svcConfig, registry);
    }

    /** Runs the task now when the link is up, else queues it and connects. */
    public void request(LbsTask task) {
        if (link != null && link.isConnected()) {
            handler.post(task);
            return;
        }
        synchronized (pendingRequests) {
            pendingRequests.add(task);
        }
        if (link != null) {
            link.connect();
        }
    }

    @Override
    public boolean requestLinkdAddr(ReconnectCallback callback) {
        request(new GetLinkdTask(context, this, svcConfig, connection, callback, LOGIN_TYPE_COOKIE, null));
        return true;
    }

    @Override
    public boolean loginWithPassword(String userName, String passwordMd5, ReconnectCallback callback) {
        byte[] payload = passwordMd5 == null ? null : passwordMd5.getBytes();
        request(new GetLinkdTask(context, this, svcConfig, connection, callback, LOGIN_TYPE_PASSWORD,
                userName, payload));
        return true;
    }
}
