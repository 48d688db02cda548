package localserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.user.api.ApiConfig;

/**
 * The account server's API over HTTP (the paths of com.cmcm.request.biz.account.*, the tourist's
 * burner proposal/approve and the Facebook/Google token trades). Bodies are the app's JSON, signed
 * as AuthSigner signs; answers are {"code","message","data"}. A code mail is "sent" by printing it.
 * Codes the screens branch on: verify_mail 0 free / 1 taken / 22 not a mail address; signup 1
 * taken, 34 wrong code; signin 21 no such account; forgot_mail and relogin 11 no such account,
 * relogin and bind 34 wrong code; the Facebook/Google token trades 22 without a token. A sign-in answer carries cmuid, token, auth_token (what LBS
 * takes) and access_token. Passwords come RSA-encrypted under the app's built-in key whose private
 * half is not here, so no password is checked.
 */
public final class AccountApi {

    private final Main server;
    private final SecureRandom random = new SecureRandom();
    /** mail -> the last code sent to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** tourist phone -> the code of its proposal. */
    private final Map<String, String> proposals = new ConcurrentHashMap<>();
    /** Facebook/Google token -> uid (the replacement can't ask those services who the token is). */
    private final Map<String, Integer> oauthIds = new ConcurrentHashMap<>();

    /** Each running server's account API, for codeSentTo. */
    private static final Map<Main, AccountApi> APIS = new ConcurrentHashMap<>();

    private AccountApi(Main server) {
        this.server = server;
    }

    /** The last code the server "mailed" to the address (what its console printed), or null. */
    public static String codeSentTo(Main server, String mail) {
        AccountApi api = APIS.get(server);
        return api == null || mail == null ? null : api.codes.get(mail.toLowerCase());
    }

    static void register(Main server) {
        final AccountApi api = new AccountApi(server);
        APIS.put(server, api);
        Http http = server.http;
        http.on("/textone/verify_mail", call -> api.signed(call) ? api.verifyMail(call.json()) : bad());
        http.on("/textone/send_mail", call -> api.signed(call) ? api.sendMail(call.json()) : bad());
        http.on("/textone/signup", call -> api.signed(call) ? api.signUp(call.json()) : bad());
        http.on("/textone/signin", call -> api.signed(call) ? api.signIn(call.json()) : bad());
        http.on("/textone/password/forgot_mail", call -> api.signed(call) ? api.forgotMail(call.json()) : bad());
        http.on("/textone/password/relogin", call -> api.signed(call) ? api.relogin(call.json()) : bad());
        http.on("/textone/bind", call -> api.signed(call) ? api.bind(call.json()) : bad());
        http.on("/textone/burner/proposal", call -> api.signed(call) ? api.proposal() : bad());
        http.on("/textone/burner/approve", call -> api.signed(call) ? api.approve(call.json()) : bad());
        http.on("/textone/facebook/oauth", call -> api.signed(call) ? api.oauth("fb:" + Http.str(call.json(), "fb_token", "")) : bad());
        http.on("/textone/google/oauth", call -> api.signed(call) ? api.oauth("google:" + Http.str(call.json(), "gle_token", "")) : bad());
        http.on("/textone/facebook/bind", call -> api.signed(call) ? api.oauthBind(Http.str(call.json(), "fb_access_token", null)) : bad());
        http.on("/textone/google/bind", call -> api.signed(call) ? api.oauthBind(Http.str(call.json(), "id_token", null)) : bad());
    }

    /** True when the Authorization header is the HMAC AuthSigner makes of the body. */
    private boolean signed(Http.Call call) {
        String auth = call.header("Authorization");
        return auth != null && auth.equals(AuthSigner.sign(call.text(), ApiConfig.secret));
    }

    private static JsonObject bad() {
        return Http.fail(401, "bad signature");
    }

    static boolean isMail(String mail) {
        return mail != null && mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private JsonObject verifyMail(JsonObject in) {
        String mail = Http.str(in, "email", null);
        if (!isMail(mail)) {
            return Http.fail(22, "not a mail address");
        }
        return server.accounts.byMail(mail) != null ? Http.fail(1, "account exists") : Http.ok(null);
    }

    private JsonObject sendMail(JsonObject in) {
        String mail = Http.str(in, "email", null);
        if (!isMail(mail)) {
            return Http.fail(22, "not a mail address");
        }
        sendCode(mail);
        return Http.ok(null);
    }

    private void sendCode(String mail) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mail.toLowerCase(), code);
        Main.log("mail to " + mail + ": your verification code is " + code);
    }

    private boolean codeMatches(String mail, String code) {
        return code != null && code.equals(codes.get(mail.toLowerCase()));
    }

    private JsonObject signUp(JsonObject in) {
        String mail = Http.str(in, "email", null);
        if (!isMail(mail)) {
            return Http.fail(22, "not a mail address");
        }
        if (server.accounts.byMail(mail) != null) {
            return Http.fail(1, "account exists");
        }
        if (!codeMatches(mail, Http.str(in, "verify_code", null))) {
            return Http.fail(34, "wrong verification code");
        }
        codes.remove(mail.toLowerCase());
        Accounts.Account account = server.accounts.create();
        account.mail = mail;
        account.name = mail;
        Main.log("account " + account.uid + " created for " + mail);
        return signedIn(account);
    }

    private JsonObject signIn(JsonObject in) {
        Accounts.Account account = server.accounts.byMail(Http.str(in, "email", null));
        if (account == null) {
            return Http.fail(21, "no account with this mail");
        }
        return signedIn(account);
    }

    private JsonObject forgotMail(JsonObject in) {
        String mail = Http.str(in, "email", null);
        if (!isMail(mail)) {
            return Http.fail(22, "not a mail address");
        }
        if (server.accounts.byMail(mail) == null) {
            return Http.fail(11, "no account with this mail");
        }
        sendCode(mail);
        return Http.ok(null);
    }

    private JsonObject relogin(JsonObject in) {
        String mail = Http.str(in, "email", null);
        Accounts.Account account = server.accounts.byMail(mail);
        if (account == null) {
            return Http.fail(11, "no account with this mail");
        }
        if (!codeMatches(mail, Http.str(in, "code", null))) {
            return Http.fail(34, "wrong verification code");
        }
        codes.remove(mail.toLowerCase());
        return signedIn(account);
    }

    /** Binds a mail to the account of the given cmuid (a tourist's or a Facebook/Google one). */
    private JsonObject bind(JsonObject in) {
        String mail = Http.str(in, "email", null);
        if (!isMail(mail)) {
            return Http.fail(22, "not a mail address");
        }
        Accounts.Account account = server.accounts.byCmUid(Http.str(in, "cmuid", null));
        if (account == null) {
            return Http.fail(11, "no such account");
        }
        Accounts.Account owner = server.accounts.byMail(mail);
        if (owner != null && owner != account) {
            return Http.fail(8, "mail bound to another account");
        }
        if (!codeMatches(mail, Http.str(in, "verify_code", null))) {
            return Http.fail(34, "wrong verification code");
        }
        codes.remove(mail.toLowerCase());
        account.mail = mail;
        account.name = mail;
        return signedIn(account);
    }

    /** A tourist's phone, password and code: the app approves them to get its account. */
    private JsonObject proposal() {
        String phone;
        do {
            phone = "1999" + (1000000 + random.nextInt(9000000));
        } while (proposals.containsKey(phone));
        String code = String.valueOf(1000 + random.nextInt(9000));
        proposals.put(phone, code);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("pwd", Lbs.hex(bytes(6)));
        data.addProperty("code", code);
        return Http.ok(data);
    }

    private JsonObject approve(JsonObject in) {
        String phone = Http.str(in, "phone", null);
        String code = proposals.get(phone == null ? "" : phone);
        if (code == null || !code.equals(Http.str(in, "code", null))) {
            return Http.fail(34, "wrong code");
        }
        Accounts.Account account = server.accounts.byPhone(Long.parseLong(phone));
        if (account == null) {
            account = server.accounts.create();
            account.phone = Long.parseLong(phone);
            account.name = "tourist" + account.uid;
            Main.log("tourist account " + account.uid + " created with phone " + phone);
        }
        return signedIn(account);
    }

    /**
     * A Facebook/Google sign-in: the token stands for the user; its account is made on the first
     * sign-in ("init": "1").
     */
    private JsonObject oauth(String id) {
        if (id.endsWith(":")) {
            return Http.fail(22, "no token");
        }
        Integer uid = oauthIds.get(id);
        Accounts.Account account = uid == null ? null : server.accounts.byUid(uid);
        boolean made = account == null;
        if (made) {
            account = server.accounts.create();
            account.name = "user" + account.uid;
            oauthIds.put(id, account.uid);
            Main.log("account " + account.uid + " created for " + id.substring(0, id.indexOf(':')) + " sign-in");
        }
        JsonObject answer = signedIn(account);
        answer.getAsJsonObject("data").addProperty("init", made ? "1" : "0");
        answer.getAsJsonObject("data").addProperty("is_bind", account.phone != 0 ? "1" : "0");
        return answer;
    }

    /** A phone bound to a Facebook/Google account: taken when its token is given. */
    private JsonObject oauthBind(String token) {
        return token == null || token.isEmpty() ? Http.fail(22, "no token") : Http.ok(null);
    }

    /** The sign-in answer: a fresh token for the account (the HTTP token and the one LBS takes). */
    JsonObject signedIn(Accounts.Account account) {
        account.token = Lbs.hex(bytes(16));
        JsonObject data = new JsonObject();
        data.addProperty("cmuid", account.cmUid);
        data.addProperty("token", account.token);
        data.addProperty("auth_token", account.token);
        data.addProperty("access_token", account.token);
        data.addProperty("phone", account.phone == 0 ? "" : String.valueOf(account.phone));
        return Http.ok(data);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
