package sg.bigo.sdk.network.lbs;

import android.content.Context;

import sg.bigo.sdk.network.lbs2.BaseLbsManager;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.NetworkRegistry;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.lbs.LbsClient;
import sg.bigo.svcapi.lbs.SvcClient;
import sg.bigo.sdk.network.NetworkConfig;

/**
 * The LBS client the linkd connection uses: it runs login tasks, queueing each until the LBS
 * link is up. It also runs the account requests of the service (SvcClient) as LBS tasks: the
 * phone they concern is the one kept from the last sign-in.
 */
public class ServiceHost extends BaseLbsManager implements LbsClient, SvcClient {

    /** Login by the stored cookie, sent as the token; the request carries no payload. */
    static final int LOGIN_TYPE_COOKIE = 0;
    /** Login by account name and password MD5. */
    static final int LOGIN_TYPE_PASSWORD = 1;
    /** Login by the account server's token; the payload is the account's cmuid. */
    static final int LOGIN_TYPE_TOKEN = 2;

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
        byte[] cookie = svcConfig.getCookie();
        request(new GetLinkdTask(context, this, svcConfig, connection, callback, LOGIN_TYPE_COOKIE,
                cookie == null ? null : new String(cookie), null));
        return true;
    }

    /** Trades the account server's token of the account cmUid for the linkd address and cookie. */
    public void loginWithToken(String cmUid, String authToken, ReconnectCallback callback) {
        request(new GetLinkdTask(context, this, svcConfig, connection, callback, LOGIN_TYPE_TOKEN,
                authToken, cmUid == null ? null : cmUid.getBytes()));
    }

    @Override
    public boolean loginWithPassword(String userName, String passwordMd5, ReconnectCallback callback) {
        byte[] payload = passwordMd5 == null ? null : passwordMd5.getBytes();
        request(new GetLinkdTask(context, this, svcConfig, connection, callback, LOGIN_TYPE_PASSWORD,
                userName, payload));
        return true;
    }

    private String cachedPhone() {
        return svcConfig.getAccountInfo() == null ? null : svcConfig.getAccountInfo().getCachedKey();
    }

    /** Asks for a PIN code by SMS; the result carries "sms_template". */
    @Override
    public void requestUpdates(long uid, int requestType, ReconnectCallback callback) {
        request(new GetPinCodeTask(context, this, connection, callback, NetworkConfig.getInstance().appId,
                cachedPhone(), uid, svcConfig, svcConfig.getAppId(), svcConfig.getVersion()));
    }

    /** Checks the phone's PIN for the pin type; the result carries the cookie. */
    @Override
    public void checkPhone(long uid, int pinType, ReconnectCallback callback) {
        request(new LbsCheckPinCodeTask(context, this, connection, callback, cachedPhone(), null, uid, pinType, 0));
    }

    @Override
    public void checkVersion(int clientAppId, int lang, String channel, ReconnectCallback callback) {
        request(new CheckVersionTask(context, this, svcConfig, connection, callback, clientAppId, lang, channel));
    }

    @Override
    public void getAudioAuthCode(long uid, ReconnectCallback callback) {
        request(new GetAudioAuthCodeTask(context, this, connection, callback, svcConfig.getCountryCode(), cachedPhone(), uid));
    }

    /** Ready while the LBS link is up or coming up. */
    @Override
    public boolean isReady() {
        return link != null && (link.isConnected() || link.isConnecting());
    }
}
