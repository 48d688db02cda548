package localserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.yy.sdk.proto.account.GetAuthTokenRequest;
import com.yy.sdk.proto.account.GetAuthTokenWithSignRequest;
import com.yy.sdk.proto.account.PCS_GetAuthTokenRes;

/**
 * Tokens for other apps (linkd 527389 -> 527645, AppUserManager): a token for the signed-in
 * account of the connection and the requesting package (kept per uid and package, so a second
 * request for the same package gets the same token). A connection with no sign-in gets an empty
 * token.
 */
public final class Tokens {

    /** The tokens given out, by uid and package ("" for the app's own request). */
    public static final Map<Integer, Map<String, String>> ISSUED = new ConcurrentHashMap<>();

    public static void register(Main server) {
        server.link.on(527389, (session, uri, body) -> {
            // The same uri carries the plain request (uid, seq) and the one naming a package.
            String pkg = "";
            String signature = null;
            int seqId;
            if (body.remaining() > 8) {
                GetAuthTokenWithSignRequest req = new GetAuthTokenWithSignRequest();
                req.unmarshall(body);
                seqId = req.seqId;
                pkg = req.packageName == null ? "" : req.packageName;
                signature = req.signature;
            } else {
                GetAuthTokenRequest req = new GetAuthTokenRequest();
                req.unmarshall(body);
                seqId = req.seqId;
            }
            PCS_GetAuthTokenRes res = new PCS_GetAuthTokenRes();
            res.seqId = seqId;
            if (session.uid == 0 || server.accounts.byUid(session.uid) == null) {
                res.authToken = "";
                res.status = 1;
                Main.log("token for " + pkg + " refused: no account signed in on this connection");
            } else {
                res.authToken = ISSUED.computeIfAbsent(session.uid, k -> new ConcurrentHashMap<>())
                        .computeIfAbsent(pkg, k -> UUID.randomUUID().toString().replace("-", ""));
                res.status = 0;
                Main.log("token for " + (pkg.isEmpty() ? "the app" : pkg) + " (uid " + (session.uid & 0xFFFFFFFFL)
                        + (signature == null || signature.isEmpty() ? "" : ", signature " + signature) + "): " + res.authToken);
            }
            session.send(527645, res);
        });
    }
}
