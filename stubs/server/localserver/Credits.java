/*
 * Local replacement of the app's own servers: the credits area (check-in, lucky wheel, invites,
 * rewarded ads, offer wall, balance). Not part of the app; state is kept in memory.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Credits kept per account (by uid): every request that grants credits adds to the balance that
 * /balance/getv2 and the dialback pull over linkd answer. Other areas take credits from the same
 * balance through {@link #balance(int)}, {@link #take(int, int)} and {@link #add(int, int, String)}.
 */
public final class Credits {

    /** Answer code of a mission already done (check-in today, the same offer or ad again). */
    public static final int DONE_BEFORE = 7;
    /** Answer code of /mission/confirm/5 for a rewarded ad already counted. */
    public static final int AD_DONE_BEFORE = 8;
    /** The lucky wheel's answer "error" when the day's quota is spent. */
    public static final int WHEEL_QUOTA_SPENT = 9;
    /** Points the lucky wheel may give in one day. */
    public static final int WHEEL_DAILY_QUOTA = 5000;
    /** What successive spins win, in turn (capped at the quota left). */
    static final int[] WHEEL_POINTS = {500, 1000, 200, 1500, 800};
    /** Check-in points of day 1..7 when the request names none. */
    static final String SIGN_POINTS = "50,100,150,180,200,250,800";
    /** Points an inviter gets for an invited user's sign-up when the request names none. */
    static final int INVITE_POINTS = 500;

    /** PUserCallbackPull (the dialback module's account query) and its answer PAccountDetailsRes. */
    static final int URI_PULL = 772808;
    static final int URI_ACCOUNT_DETAILS = 773064;

    /** One account's credits. Guarded by itself. */
    static final class Wallet {
        int balance;
        int granted;
        int used;
        LocalDate day = LocalDate.now();
        int todayGain;
        int todayEncourage;
        int todaySign;
        int wheelUsed;
        int spins;
        LocalDate signDay;
        int signCount;
        int invites;
        int inviteRewards;
        boolean rewardedRegistration;
        long rushStart;
        int rushDuration;
        int rushPoints;
        int appId;
        final Set<String> done = new HashSet<>();

        /** Starts a new day's counters when the day has changed. */
        void roll() {
            LocalDate today = LocalDate.now();
            if (!today.equals(day)) {
                day = today;
                todayGain = 0;
                todayEncourage = 0;
                todaySign = 0;
                wheelUsed = 0;
            }
        }

        /** Consecutive check-in days as of today (0 when the streak is broken or completed). */
        int signStreak() {
            LocalDate today = LocalDate.now();
            if (signDay == null) {
                return 0;
            }
            if (signDay.equals(today)) {
                return signCount;
            }
            if (signDay.equals(today.minusDays(1)) && signCount < 7) {
                return signCount;
            }
            return 0;
        }
    }

    private static final Map<Integer, Wallet> wallets = new ConcurrentHashMap<>();
    private static volatile Main server;

    private Credits() {
    }

    // ---------------------------------------------------------------- the API for other areas

    /** The account's balance in credits. */
    public static int balance(int uid) {
        Wallet w = wallet(uid);
        synchronized (w) {
            return w.balance;
        }
    }

    /** Takes credits from the account; false (and nothing taken) when the balance is short. */
    public static boolean take(int uid, int amount) {
        Wallet w = wallet(uid);
        synchronized (w) {
            if (amount < 0 || w.balance < amount) {
                return false;
            }
            w.balance -= amount;
            w.used += amount;
        }
        Main.log("credits: uid " + uid + " spent " + amount + ", balance " + balance(uid));
        pushBalance(uid);
        return true;
    }

    /** Grants credits to the account (for the given reason, printed); returns the new balance. */
    public static int add(int uid, int amount, String reason) {
        Wallet w = wallet(uid);
        int now;
        synchronized (w) {
            w.roll();
            w.balance += amount;
            w.granted += amount;
            w.todayGain += amount;
            now = w.balance;
        }
        Main.log("credits: uid " + uid + " +" + amount + " (" + reason + "), balance " + now);
        pushBalance(uid);
        return now;
    }

    static Wallet wallet(int uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    // ---------------------------------------------------------------- handlers

    public static void register(Main main) {
        server = main;
        Http http = main.http;

        http.on("/mission/sign/status", call -> withAccount(call, (acc, body, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("continue", w.signStreak());
            data.addProperty("is_signed_today", LocalDate.now().equals(w.signDay));
            return Http.ok(data);
        }));

        http.on("/mission/sign", call -> withAccount(call, (acc, body, w) -> {
            if (!call.path.equals("/mission/sign")) {
                return Http.fail(404, "no such endpoint");
            }
            LocalDate today = LocalDate.now();
            if (today.equals(w.signDay)) {
                return Http.fail(DONE_BEFORE, "already checked in today");
            }
            int streak = w.signStreak() % 7 + 1;
            String[] table = Http.str(body, "points", SIGN_POINTS).split(",");
            int points = Integer.parseInt(table[Math.min(streak, table.length) - 1].trim());
            w.signDay = today;
            w.signCount = streak;
            w.todaySign = points;
            JsonObject data = new JsonObject();
            data.addProperty("continue", streak);
            data.addProperty("is_signed_today", true);
            data.addProperty("points", points);
            grantLater(acc.uid, points, "check-in day " + streak);
            return Http.ok(data);
        }));

        http.on("/mission/info", call -> withAccount(call, (acc, body, w) -> {
            JsonObject mission = new JsonObject();
            // the day's gains from ads, wheel and offers; the day's gains of every kind (shown)
            mission.addProperty("daily_total_gain", w.todayGain - w.todaySign);
            mission.addProperty("display_daily_total", w.todayGain);
            mission.addProperty("history_gain", w.granted);
            mission.addProperty("daily_total_gain_encourage", w.todayEncourage);
            JsonObject data = new JsonObject();
            data.add("mission", mission);
            return Http.ok(data);
        }));

        http.on("/mission/confirm/4/remain", call -> withAccount(call, (acc, body, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("remain_quota", WHEEL_DAILY_QUOTA - w.wheelUsed);
            return Http.ok(data);
        }));

        http.on("/mission/confirm/4", call -> withAccount(call, (acc, body, w) -> {
            if (!call.path.equals("/mission/confirm/4")) {
                return Http.fail(404, "no such endpoint");
            }
            int remain = WHEEL_DAILY_QUOTA - w.wheelUsed;
            JsonObject data = new JsonObject();
            if (remain <= 0) {
                data.addProperty("type", 1);
                data.addProperty("points", 0);
                data.addProperty("error", WHEEL_QUOTA_SPENT);
                data.addProperty("remain_quota", 0);
                return Http.ok(data);
            }
            int points = Math.min(WHEEL_POINTS[w.spins % WHEEL_POINTS.length], remain);
            w.spins++;
            w.wheelUsed += points;
            data.addProperty("type", 2);
            data.addProperty("points", points);
            data.addProperty("error", 0);
            data.addProperty("remain_quota", WHEEL_DAILY_QUOTA - w.wheelUsed);
            grantLater(acc.uid, points, "lucky wheel");
            return Http.ok(data);
        }));

        http.on("/mission/confirm/5", call -> withAccount(call, (acc, body, w) -> {
            JsonObject mission = mission(body);
            String txid = Http.str(mission, "txid", null);
            int points = num(mission, "points");
            if (txid != null && !w.done.add("ad:" + txid)) {
                return Http.fail(AD_DONE_BEFORE, "this ad was counted already");
            }
            if (points <= 0) {
                return Http.fail(2, "no points");
            }
            JsonObject data = new JsonObject();
            data.addProperty("points", points);
            grantLater(acc.uid, points, "rewarded ad " + Http.str(mission, "mid", ""));
            return Http.ok(data);
        }));

        http.on("/mission/ad_credits", call -> withAccount(call, (acc, body, w) -> {
            JsonObject mission = mission(body);
            String mid = Http.str(mission, "mid", "");
            int credits = num(mission, "credits");
            if (!w.done.add("offer:" + mid)) {
                return Http.fail(DONE_BEFORE, "done before");
            }
            JsonObject data = new JsonObject();
            data.addProperty("credits", credits);
            if (credits > 0) {
                grantLater(acc.uid, credits, "ad credits " + mid);
            }
            return Http.ok(data);
        }));

        http.on("/mission/encourage/add", call -> withAccount(call, (acc, body, w) -> {
            JsonObject mission = mission(body);
            String txid = Http.str(mission, "txid", Http.str(body, "offerid", ""));
            int points = num(mission, "points");
            if (!w.done.add("encourage:" + txid)) {
                return Http.fail(DONE_BEFORE, "done before");
            }
            w.todayEncourage += points;
            JsonObject data = new JsonObject();
            data.addProperty("points", points);
            grantLater(acc.uid, points, "offer " + Http.str(body, "offerid", txid));
            return Http.ok(data);
        }));

        http.on("/mission/encourage/query_me", call -> withAccount(call, (acc, body, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("daily_total_gain_encourage", w.todayEncourage);
            return Http.ok(data);
        }));

        http.on("/mission/invite/status", call -> withAccount(call, (acc, body, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("invites", w.invites);
            data.addProperty("reward_points", w.inviteRewards);
            return Http.ok(data);
        }));

        http.on("/reg/reward/rush", call -> withAccount(call, (acc, body, w) -> {
            w.rushStart = System.currentTimeMillis();
            w.rushDuration = num(body, "duration");
            w.rushPoints = num(body, "init_points");
            JsonObject data = new JsonObject();
            data.addProperty("duration", w.rushDuration);
            data.addProperty("init_points", w.rushPoints);
            data.addProperty("start_time", w.rushStart);
            return Http.ok(data);
        }));

        http.on("/reg/reward", call -> withAccount(call, (acc, body, w) -> {
            String inviteBy = Http.str(body, "invite_by", "");
            Accounts.Account inviter = main.accounts.byCmUid(inviteBy);
            if (inviter == null) {
                try {
                    inviter = main.accounts.byPhone(Long.parseLong(inviteBy.replaceAll("[^0-9]", "")));
                } catch (NumberFormatException e) {
                    inviter = null;
                }
            }
            if (inviter == null || inviter.uid == acc.uid) {
                return Http.fail(2, "no such inviter");
            }
            if (w.rewardedRegistration) {
                return Http.fail(DONE_BEFORE, "done before");
            }
            w.rewardedRegistration = true;
            int fee = num(body, "invite_fee") > 0 ? num(body, "invite_fee") : INVITE_POINTS;
            Wallet iw = wallet(inviter.uid);
            synchronized (iw) {
                iw.invites++;
                iw.inviteRewards += fee;
            }
            grantLater(inviter.uid, fee, "invited uid " + acc.uid);
            JsonObject data = new JsonObject();
            data.addProperty("reward_points", fee);
            return Http.ok(data);
        }));

        http.on("/balance/getv2", call -> withAccount(call, (acc, body, w) -> {
            JsonObject data = new JsonObject();
            data.addProperty("data", w.balance);
            data.addProperty("thefee", w.todayGain);
            return Http.ok(data);
        }));

        main.link.on(URI_PULL, (session, uri, body) -> {
            int appId = body.getInt();
            body.getInt();
            int seqId = body.getInt();
            if (session.uid == 0) {
                Main.log("credits: account query before sign-in on linkd");
                return;
            }
            Wallet w = wallet(session.uid);
            synchronized (w) {
                w.appId = appId;
            }
            session.send(URI_ACCOUNT_DETAILS, details(session.uid, seqId));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** What a handler does with the request's account (its wallet locked, the day rolled). */
    interface AccountHandler {
        JsonObject handle(Accounts.Account account, JsonObject body, Wallet wallet) throws Exception;
    }

    /** Grants that a handler made, applied after its wallet lock is released. */
    private static final ThreadLocal<Map<Integer, Integer>> pending = new ThreadLocal<>();
    private static final ThreadLocal<Map<Integer, String>> pendingReason = new ThreadLocal<>();

    private static void grantLater(int uid, int amount, String reason) {
        pending.get().merge(uid, amount, Integer::sum);
        pendingReason.get().put(uid, reason);
    }

    /** Finds the request's account (cmuid, else bigouid as uid), checks its token, runs the handler. */
    private static JsonObject withAccount(Http.Call call, AccountHandler handler) throws Exception {
        JsonObject body = call.json();
        String cmUid = Http.str(body, "cmuid", null);
        Accounts.Account acc = server.accounts.byCmUid(cmUid);
        if (acc == null) {
            try {
                acc = server.accounts.byUid(Integer.parseInt(Http.str(body, "bigouid", "0")));
            } catch (NumberFormatException e) {
                acc = null;
            }
        }
        if (acc == null) {
            return Http.fail(2, "no such account");
        }
        String token = Http.str(body, "token", null);
        if (acc.token != null && !acc.token.equals(token)) {
            return Http.fail(5, "token error");
        }
        Wallet w = wallet(acc.uid);
        JsonObject answer;
        pending.set(new HashMap<>());
        pendingReason.set(new HashMap<>());
        try {
            synchronized (w) {
                w.roll();
                answer = handler.handle(acc, body, w);
            }
            for (Map.Entry<Integer, Integer> e : pending.get().entrySet()) {
                add(e.getKey(), e.getValue(), pendingReason.get().get(e.getKey()));
            }
        } finally {
            pending.remove();
            pendingReason.remove();
        }
        return answer;
    }

    private static JsonObject mission(JsonObject body) {
        JsonElement m = body.get("mission");
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
    }

    private static int num(JsonObject o, String name) {
        try {
            return Integer.parseInt(Http.str(o, name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** PAccountDetailsRes: quota 0 (the app keeps the figures), remain = the balance. */
    private static Marshallable details(final int uid, final int seqId) {
        final Wallet w = wallet(uid);
        final int appId;
        final int total;
        final int used;
        final int remain;
        synchronized (w) {
            appId = w.appId;
            total = w.granted;
            used = w.used;
            remain = w.balance;
        }
        return new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                out.putInt(appId);
                out.putInt(uid);
                out.putInt(0);
                out.putInt(total);
                out.putInt(used);
                out.putInt(remain);
                out.putInt(0);
                out.putInt(seqId);
                out.putInt(0);
                return out;
            }

            @Override
            public int size() {
                return 9 * 4;
            }

            @Override
            public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
                throw new UnsupportedOperationException();
            }
        };
    }

    /** Tells the account's open linkd connections the new balance. */
    private static void pushBalance(int uid) {
        Main main = server;
        if (main != null) {
            main.link.sendTo(uid, URI_ACCOUNT_DETAILS, details(uid, 0));
        }
    }
}
