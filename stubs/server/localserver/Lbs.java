package localserver;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.KeepAlive;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkdRes;
import sg.bigo.sdk.network.keyexchange.protocol.PrepareLoginRes;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdRequest;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdResponse;
import sg.bigo.sdk.network.service.proto.LogoutRes;
import sg.bigo.svcapi.proto.IpInfo;

/**
 * Sign-in over the Link. LBS: the GetLinkd login trades the account server's token (login type
 * 2: token = auth token, payload = cmuid) or the kept cookie (type 0: token = cookie) for the
 * uid, a cookie, the user name, the server time and this server's own linkd address (no UDP
 * addresses). Linkd: the prepare login (512279 -> 512535) names the account by the user name LBS
 * gave, the login (512791 -> 513047) signs the connection in; keep-alive 791 is echoed; the
 * sign-out request 4887 is answered on 5143 and ends the connection's login.
 */
final class Lbs {

    static final int LOGIN_TYPE_COOKIE = 0;
    static final int LOGIN_TYPE_PASSWORD = 1;
    static final int LOGIN_TYPE_TOKEN = 2;

    private final Main server;
    private final SecureRandom random = new SecureRandom();
    /** The user name LBS handed out -> the account's uid; linkd logins name the account by it. */
    private final Map<String, Integer> loginNames = new ConcurrentHashMap<>();

    private Lbs(Main server) {
        this.server = server;
    }

    static void register(Main server) {
        final Lbs lbs = new Lbs(server);
        server.link.on(LinkdRequest.URI, (session, uri, body) -> lbs.getLinkd(session, body));
        server.link.on(512279, (session, uri, body) -> lbs.prepareLogin(session, body));
        server.link.on(512791, (session, uri, body) -> lbs.login(session));
        server.link.on(791, (session, uri, body) -> {
            KeepAlive ka = new KeepAlive();
            ka.unmarshall(body);
            session.send(791, ka);
        });
        server.link.on(4887, (session, uri, body) -> lbs.logout(session));
    }

    private void getLinkd(Link.Session session, ByteBuffer body) throws Exception {
        LinkdRequest req = new LinkdRequest();
        req.unmarshall(body);
        LinkdResponse res = new LinkdResponse();
        Accounts.Account account = null;
        if (req.loginType == LOGIN_TYPE_TOKEN) {
            account = server.accounts.byCmUid(req.payload == null ? null : new String(req.payload, "UTF-8"));
            if (account == null || account.token == null || !account.token.equals(req.token)) {
                account = null;
                res.resCode = 401;
            }
        } else if (req.loginType == LOGIN_TYPE_COOKIE) {
            byte[] cookie = req.token == null ? new byte[0] : req.token.getBytes("UTF-8");
            for (Accounts.Account a : server.accounts.all()) {
                if (a.cookie != null && cookie.length > 0 && Arrays.equals(a.cookie, cookie)) {
                    account = a;
                }
            }
            if (account == null) {
                res.resCode = 527;
            }
        } else {
            // The replacement can't check a password (its hash is never kept here).
            res.resCode = 528;
        }
        if (account == null) {
            Main.log("LBS login type " + req.loginType + " refused (" + res.resCode + ")");
            session.send(LinkdResponse.URI, res);
            return;
        }
        if (req.loginType == LOGIN_TYPE_TOKEN || account.cookie == null) {
            byte[] cookie = new byte[16];
            random.nextBytes(cookie);
            account.cookie = hex(cookie).getBytes("UTF-8");
        }
        if (account.name == null) {
            account.name = account.mail != null ? account.mail : "user" + account.uid;
        }
        loginNames.put(account.name, account.uid);
        res.resCode = 200;
        res.tcpAddrs.add(linkdAddress());
        res.uid = account.uid;
        res.cookie = account.cookie;
        res.timestamp = (int) (System.currentTimeMillis() / 1000);
        res.userName = account.name;
        res.appId = 1;
        session.send(LinkdResponse.URI, res);
        Main.log("LBS login of uid " + account.uid + " (" + account.name + ")");
    }

    private IpInfo linkdAddress() throws Exception {
        byte[] ip = InetAddress.getByName(server.link.host()).getAddress();
        IpInfo info = new IpInfo();
        info.ip = (ip[0] & 0xFF) | (ip[1] & 0xFF) << 8 | (ip[2] & 0xFF) << 16 | (ip[3] & 0xFF) << 24;
        info.tcpPorts.add((short) server.link.port());
        return info;
    }

    private void prepareLogin(Link.Session session, ByteBuffer body) throws Exception {
        CallRecord record = new CallRecord();
        record.unmarshall(body);
        Integer uid = record.appName == null ? null : loginNames.get(record.appName);
        PrepareLoginRes res = new PrepareLoginRes();
        if (uid == null || server.accounts.byUid(uid) == null) {
            res.resCode = 527;
        } else {
            res.resCode = 200;
            session.values.put("login_uid", uid);
        }
        session.send(512535, res);
    }

    private void login(Link.Session session) {
        Integer uid = (Integer) session.values.get("login_uid");
        LoginLinkdRes res = new LoginLinkdRes();
        res.resCode = uid == null ? 527 : 200;
        if (uid != null) {
            session.signIn(uid);
            Main.log("linkd: uid " + uid + " signed in");
        }
        session.send(513047, res);
    }

    private void logout(Link.Session session) {
        LogoutRes res = new LogoutRes();
        res.resultCode = session.uid != 0 ? 1 : 0;
        session.send(5143, res);
        if (session.uid != 0) {
            Main.log("linkd: uid " + session.uid + " signed out");
        }
        session.values.remove("login_uid");
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
