package sg.bigo.svcapi.lbs;

import sg.bigo.svcapi.ReconnectCallback;

/** What the linkd connection asks of LBS: linkd addresses, with the cookie or with a password. */
public interface LbsClient {

    /** Asks for linkd addresses with the stored cookie; false when the request was not sent. */
    boolean requestLinkdAddr(ReconnectCallback callback);

    /** Logs in with name and password MD5, which also returns linkd addresses. */
    boolean loginWithPassword(String userName, String passwordMd5, ReconnectCallback callback);
}
