/*
 * Local replacement of the app's own servers: the official accounts and the official lines. Not
 * part of the app; state is kept in memory.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yy.sdk.protocol.official.GetOfficialInfoRequest;
import com.yy.sdk.protocol.userinfo.UserExtraInfo;
import com.yy.sdk.protocol.userinfo.UserStringMapInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The official accounts are accounts the replacement creates at its start, with uids of the
 * official range the app knows (10000-19999), kept here apart from the users' accounts; they
 * answer the app's official-account fetch (522781 GetOfficialInfoRequest -> 518941, the asked
 * columns of each). The official lines (the app's built-in phones) answer the call module's
 * request (514583 UserStringMapInfo with flag 3 -> 514839 UserExtraInfo with extra 3 and
 * "official_phones": {"type", "phones"}).
 */
public final class Officials {

    /** The official account the replacement holds. */
    public static final int TEAM_UID = 10000;
    public static final String TEAM_NAME = "Team";
    /** The official lines: their phone type and numbers. */
    public static final int PHONE_TYPE = 1;
    public static final String[] PHONES = {"+18005550100", "+18005550101"};

    private final List<Accounts.Account> accounts = new ArrayList<>();

    private Officials() {
    }

    public static void register(Main server) {
        Officials officials = new Officials();
        Accounts.Account team = new Accounts.Account(TEAM_UID);
        team.name = TEAM_NAME;
        officials.accounts.add(team);
        server.link.on(522781, (session, uri, body) -> officials.onOfficialInfo(session, body));
        server.link.on(514583, (session, uri, body) -> onStringMap(session, body));
    }

    /** 518941: the official accounts with the asked columns, the request's seq in resCode. */
    private void onOfficialInfo(Link.Session session, ByteBuffer body) throws Exception {
        GetOfficialInfoRequest req = new GetOfficialInfoRequest();
        req.unmarshall(body);
        Map<Integer, Messages.UserInfo> infos = new LinkedHashMap<>();
        for (Accounts.Account a : accounts) {
            infos.put(a.uid, Messages.UserInfo.of(a, req.names));
        }
        session.send(518941, Messages.userInfoRes(req.seqId, infos));
        Main.log("official accounts sent to uid " + (session.uid & 0xFFFFFFFFL));
    }

    /** 514839: the official phones for flag 3, with the request's seq (mode) and flag (extra). */
    private static void onStringMap(Link.Session session, ByteBuffer body) throws Exception {
        UserStringMapInfo req = new UserStringMapInfo();
        req.unmarshall(body);
        if (req.flag != 3) {
            Main.log("string map request with flag " + req.flag + " not served");
            return;
        }
        JsonArray phones = new JsonArray();
        for (String phone : PHONES) {
            phones.add(phone);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", PHONE_TYPE);
        answer.add("phones", phones);
        UserExtraInfo res = new UserExtraInfo();
        res.appId = req.appId;
        res.version = req.version;
        res.mode = req.mode;
        res.extra = req.flag;
        res.strExtras.put("official_phones", answer.toString());
        session.send(514839, res);
        Main.log("official phones sent to uid " + (session.uid & 0xFFFFFFFFL));
    }
}
