package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Second ("burner") numbers, kept per account: the numbers free in an area code, taking one for
 * credits, its status and settings, giving it back, the SIP account that comes with it (this
 * machine is the SIP server, see {@link Sip}), texts from it, its block list, private contacts,
 * forwarding and voicemail. Answers in the formats NumberManager and the number screens read.
 */
public final class Numbers {

    /** What a number costs, in credits, and what a text from it costs. */
    static final int NUMBER_PRICE = 100;
    static final int TEXT_PRICE = 2;
    /** Area codes offered when the app asks without one; the first is the default. */
    static final int[] CODES = {202, 212, 415};

    /** One account's number and what goes with it. */
    static final class Line {
        final int uid;
        String number;
        String type = "normal";
        /** 0 in use, 1 expired, 2 given back. */
        int status;
        String sipUser;
        String sipPass;
        boolean voicemail = true;
        final JsonObject settings = new JsonObject();
        JsonObject redirect;
        String redirectCode;
        final Set<String> blacklist = ConcurrentHashMap.newKeySet();
        final Map<Long, JsonObject> contacts = new ConcurrentHashMap<>();

        Line(int uid) {
            this.uid = uid;
            // A new number plays the default voicemail greeting until one is uploaded.
            settings.addProperty("using_default", 1);
        }
    }

    private static volatile Numbers current;

    final Main server;
    final Sip sip;
    private final Map<Integer, Line> lines = new ConcurrentHashMap<>();
    /** number -> uid of the account holding it. */
    private final Map<String, Integer> holders = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();

    private Numbers(Main server) throws Exception {
        this.server = server;
        this.sip = new Sip(this, server.host);
    }

    /** The numbers area of the running server (the SIP part reaches it here). */
    static Numbers current() {
        return current;
    }

    public static void register(Main server) throws Exception {
        Numbers n = new Numbers(server);
        current = n;
        n.sip.start();
        Main.log("SIP (numbers' calls) on udp " + n.sip.address());
        Http h = server.http;
        h.on("/number/refresh", n::refresh);
        h.on("/number/assign", n::assign);
        h.on("/number/info2", n::info);
        h.on("/number/cancel", call -> n.giveBack(call, 2));
        h.on("/textone/burner/recycle", call -> n.giveBack(call, -1));
        h.on("/number/info/update", n::update);
        h.on("/sip/account/info", n::sipAccount);
        h.on("/sip/domain/ip_list", n::sipIpList);
        h.on("/number/message/send", n::sendText);
        h.on("/number/message/price", call -> n.signedIn(call, (req, a) -> {
            JsonObject d = new JsonObject();
            d.addProperty("points", TEXT_PRICE);
            return Http.ok(d);
        }));
        h.on("/number/message/confirm", n::report);
        h.on("/number/call/", n::report);
        h.on("/number/sip_report", n::report);
        h.on("/number/report", n::report);
        h.on("/rate/list/get", n::rates);
        h.on("/number/blacklist/", n::blacklist);
        h.on("/textone/pri_contacts/", n::contacts);
        h.on("/number/redirect/", n::redirect);
        h.on("/number/voicemail/switch", n::voicemail);
        server.link.on(DIALBACK_CALL, n::dialback);
        server.link.on(RATE_QUERY, n::telRates);
    }

    /** The service's dialback call request over linkd, and its answer. */
    static final int DIALBACK_CALL = 776136;
    static final int DIALBACK_RESULT = 776392;
    /** The answer to a dialback: no telephone network can be reached from here. */
    static final int NO_TELEPHONE_NETWORK = 503;

    /** A dialback asks the server to ring a telephone; there is none here, and it says so. */
    private void dialback(Link.Session session, int uri, java.nio.ByteBuffer in) throws Exception {
        final int appId = in.getInt();
        final String packetId = sg.bigo.svcapi.proto.ProtoCodec.readString(in);
        final int seqId = in.getInt();
        int uid = in.getInt();
        long showPhone = in.getLong();
        Main.log("dialback for uid " + (uid & 0xFFFFFFFFL) + " (phone " + showPhone + "): no telephone network here, answered "
                + NO_TELEPHONE_NETWORK);
        final String message = "No telephone network can be reached: dialback is not available";
        session.send(DIALBACK_RESULT, new sg.bigo.svcapi.proto.Marshallable() {
            @Override
            public java.nio.ByteBuffer marshall(java.nio.ByteBuffer out) {
                out.putInt(appId);
                sg.bigo.svcapi.proto.ProtoCodec.marshall(out, packetId);
                out.putInt(seqId);
                out.putInt(NO_TELEPHONE_NETWORK);
                out.putInt(0);
                sg.bigo.svcapi.proto.ProtoCodec.marshall(out, message);
                out.putInt(0);
                return out;
            }

            @Override
            public int size() {
                return 20 + sg.bigo.svcapi.proto.ProtoCodec.calcStringSize(packetId)
                        + sg.bigo.svcapi.proto.ProtoCodec.calcStringSize(message);
            }

            @Override
            public void unmarshall(java.nio.ByteBuffer in) {
                throw new UnsupportedOperationException();
            }
        });
    }

    /** The dialback module's rate query (PDialbackBatchReq) and its answer (PTelRateInfo). */
    static final int RATE_QUERY = 773832;
    static final int RATE_ANSWER = 774088;

    /**
     * Answers a rate query from the rate table: for each number, its country's highest rate (the
     * line type can't be told here) in credits a minute, and how many seconds of it the account's
     * balance pays for. A number of no country in the table gets no rate.
     */
    private void telRates(Link.Session session, int uri, java.nio.ByteBuffer in) throws Exception {
        in.getInt();
        in.getInt();
        final int reqId = in.getInt();
        List<String> phones = new ArrayList<>();
        sg.bigo.svcapi.proto.ProtoCodec.readList(in, phones, String.class);
        final String currency = sg.bigo.svcapi.proto.ProtoCodec.readString(in);
        final Map<String, Integer> seconds = new java.util.LinkedHashMap<>();
        final Map<String, sg.bigo.svcapi.proto.Marshallable> infos = new java.util.LinkedHashMap<>();
        int balance = Credits.balance(session.uid);
        for (String phone : phones) {
            String country = null;
            for (String prefix : RATES.keySet()) {
                if (("00" + digits(phone)).startsWith(prefix) && (country == null || prefix.length() > country.length())) {
                    country = prefix;
                }
            }
            if (country == null) {
                continue;
            }
            final String isp = country;
            final int rate = RATES.get(country)[1];
            seconds.put(phone, balance / rate * 60);
            infos.put(phone, new sg.bigo.svcapi.proto.Marshallable() {
                @Override
                public java.nio.ByteBuffer marshall(java.nio.ByteBuffer out) {
                    sg.bigo.svcapi.proto.ProtoCodec.marshall(out, isp);
                    out.putInt(rate);
                    out.putInt(1);
                    out.putInt(60);
                    return sg.bigo.svcapi.proto.ProtoCodec.marshall(out, currency);
                }

                @Override
                public int size() {
                    return 12 + sg.bigo.svcapi.proto.ProtoCodec.calcStringSize(isp)
                            + sg.bigo.svcapi.proto.ProtoCodec.calcStringSize(currency);
                }

                @Override
                public void unmarshall(java.nio.ByteBuffer in) {
                    throw new UnsupportedOperationException();
                }
            });
        }
        Main.log("rates for uid " + (session.uid & 0xFFFFFFFFL) + ": " + phones + " -> " + seconds.keySet()
                + " (balance " + balance + ")");
        session.send(RATE_ANSWER, new sg.bigo.svcapi.proto.Marshallable() {
            @Override
            public java.nio.ByteBuffer marshall(java.nio.ByteBuffer out) {
                out.putInt(session.uid);
                out.putInt(reqId);
                sg.bigo.svcapi.proto.ProtoCodec.marshall(out, seconds, Integer.class);
                sg.bigo.svcapi.proto.ProtoCodec.marshall(out, "");
                return sg.bigo.svcapi.proto.ProtoCodec.marshall(out, infos, sg.bigo.svcapi.proto.Marshallable.class);
            }

            @Override
            public int size() {
                return 8 + sg.bigo.svcapi.proto.ProtoCodec.calcMarshallSize(seconds)
                        + sg.bigo.svcapi.proto.ProtoCodec.calcStringSize("")
                        + sg.bigo.svcapi.proto.ProtoCodec.calcMarshallSize(infos);
            }

            @Override
            public void unmarshall(java.nio.ByteBuffer in) {
                throw new UnsupportedOperationException();
            }
        });
    }

    // ---- accounts and credits

    interface Signed {
        JsonObject handle(JsonObject req, Accounts.Account account) throws Exception;
    }

    /** Runs the handler for the account named by the request's cmuid and token. */
    JsonObject signedIn(Http.Call call, Signed handler) throws Exception {
        JsonObject req = call.json();
        Accounts.Account a = server.accounts.byCmUid(Http.str(req, "cmuid", null));
        String token = Http.str(req, "token", null);
        if (a == null || a.token == null || !a.token.equals(token)) {
            return Http.fail(1, "not signed in (cmuid/token)");
        }
        return handler.handle(req, a);
    }

    /** Takes the given credits from the account's balance (Credits); false when it has too few. */
    static boolean takeCredits(int uid, int amount) {
        return Credits.take(uid, amount);
    }

    Line line(int uid) {
        return lines.computeIfAbsent(uid, Line::new);
    }

    /** The account holding the number (digits only, with or without the country code), or null. */
    Line holderOf(String number) {
        Integer uid = holders.get(digits(number));
        return uid == null ? null : lines.get(uid);
    }

    /** A phone number as the numbers here are kept: digits with the country code (1 for 10 digits). */
    static String digits(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.startsWith("00")) {
            digits = digits.substring(2);
        }
        return digits.length() == 10 ? "1" + digits : digits;
    }

    /** The line whose SIP account has this user name, or null. */
    Line bySipUser(String user) {
        for (Line l : lines.values()) {
            if (l.status == 0 && l.sipUser != null && l.sipUser.equals(user)) {
                return l;
            }
        }
        return null;
    }

    // ---- choosing, taking and giving back a number

    private JsonObject refresh(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            String asked = Http.str(req, "area_code", "");
            int amount = req.has("amount") ? req.get("amount").getAsInt() : 5;
            String area = asked.isEmpty() ? String.valueOf(CODES[0]) : asked;
            if (!area.matches("[2-9][0-9]{2}")) {
                return Http.fail(2603, "no numbers in area code " + asked);
            }
            JsonArray numbers = new JsonArray();
            for (int i = 0; numbers.size() < amount && i < 10000; i++) {
                String number = "1" + area + "555" + String.format("%04d", random.nextInt(10000));
                if (holders.containsKey(number) || numbers.toString().contains(number)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("number", number);
                o.addProperty("area_code", area);
                o.addProperty("t", 1);
                o.addProperty("type", "normal");
                numbers.add(o);
            }
            JsonArray codes = new JsonArray();
            for (int c : CODES) {
                codes.add(c);
            }
            JsonObject d = new JsonObject();
            d.add("numbers", numbers);
            d.add("codes", codes);
            d.addProperty("rates", NUMBER_PRICE);
            return Http.ok(d);
        });
    }

    private JsonObject assign(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            String number = Http.str(req, "number", "").replaceAll("[^0-9]", "");
            synchronized (this) {
                Line line = line(a.uid);
                if (line.status == 0 && line.number != null) {
                    return Http.fail(2604, "this account already holds " + line.number);
                }
                if (number.length() != 11 || holders.containsKey(number)) {
                    return Http.fail(2609, "number " + number + " is not free");
                }
                if (!takeCredits(a.uid, NUMBER_PRICE)) {
                    return Http.fail(2100, "too few credits (" + NUMBER_PRICE + " needed)");
                }
                line.number = number;
                line.type = Http.str(req, "type", "normal");
                line.status = 0;
                line.sipUser = number;
                line.sipPass = Long.toString(Math.abs(random.nextLong()), 36);
                holders.put(number, a.uid);
                Main.log("number " + number + " taken by uid " + a.uid);
                JsonObject d = new JsonObject();
                d.add("data", lineJson(line));
                return Http.ok(d);
            }
        });
    }

    private JsonObject lineJson(Line line) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : line.settings.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("number", line.number);
        o.addProperty("status", line.status);
        o.addProperty("type", line.type);
        if (line.status == 0) {
            o.addProperty("sip", line.sipUser + "@" + sip.address());
            o.addProperty("sip_pass", line.sipPass);
        }
        o.addProperty("rates", NUMBER_PRICE);
        return o;
    }

    private JsonObject info(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = lines.get(a.uid);
            JsonArray data = new JsonArray();
            if (line != null && line.number != null) {
                data.add(lineJson(line));
            }
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Http.ok(d);
        });
    }

    /** Gives the number back: status 2 keeps it shown as given back, -1 forgets the line. */
    private JsonObject giveBack(Http.Call call, int status) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = lines.get(a.uid);
            if (line == null || line.number == null || line.status == 2) {
                return status < 0 ? Http.ok(null) : Http.fail(2602, "no number to give back");
            }
            holders.remove(line.number);
            sip.forget(line.sipUser);
            Main.log("number " + line.number + " given back by uid " + a.uid);
            if (status < 0) {
                lines.remove(a.uid);
            } else {
                line.status = status;
                line.sipUser = null;
                line.sipPass = null;
            }
            return Http.ok(null);
        });
    }

    private JsonObject update(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = lines.get(a.uid);
            if (line == null || line.number == null || line.status != 0) {
                return Http.fail(2602, "no number");
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                String k = e.getKey();
                if (k.startsWith("disturb_") || k.equals("msg_disturb_switch") || k.startsWith("voicemail_")
                        || k.equals("using_default")) {
                    line.settings.add(k, e.getValue());
                }
            }
            JsonArray data = new JsonArray();
            data.add(lineJson(line));
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Http.ok(d);
        });
    }

    // ---- SIP account

    private JsonObject sipAccount(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = lines.get(a.uid);
            if (line == null || line.status != 0 || line.sipUser == null) {
                return Http.fail(2602, "no number, no SIP account");
            }
            JsonObject d = new JsonObject();
            d.addProperty("error", 0);
            d.addProperty("sip_account", line.sipUser);
            d.addProperty("sip_pwd", line.sipPass);
            // host:port, so the account reaches this SIP server before the ip list is in.
            d.addProperty("domain", sip.address());
            d.addProperty("link_type", "udp");
            return Http.ok(d);
        });
    }

    private JsonObject sipIpList(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            JsonArray ips = new JsonArray();
            ips.add(sip.address());
            JsonObject d = new JsonObject();
            d.addProperty("error", 0);
            d.add("ip_list", ips);
            return Http.ok(d);
        });
    }

    // ---- texts and reports

    private final Map<Integer, List<JsonObject>> inboxes = new ConcurrentHashMap<>();

    /** Texts that reached the account's number, oldest first. */
    List<JsonObject> inbox(int uid) {
        return inboxes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject sendText(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line from = lines.get(a.uid);
            if (from == null || from.status != 0) {
                return Http.fail(2602, "no number to text from");
            }
            String to = Http.str(req, "to", "");
            if (!takeCredits(a.uid, TEXT_PRICE)) {
                return Http.fail(2100, "too few credits (" + TEXT_PRICE + " needed)");
            }
            String id = "m-" + nextId.getAndIncrement();
            Line target = holderOf(to);
            JsonObject text = new JsonObject();
            text.addProperty("message_id", id);
            text.addProperty("from", from.number);
            text.addProperty("to", to);
            text.addProperty("content", Http.str(req, "content", ""));
            // The pictures' urls, a JSON array the app reads back from a string.
            JsonElement media = req.get("media");
            if (media != null && !media.isJsonNull()) {
                text.addProperty("media", media.isJsonArray() ? media.toString() : media.getAsString());
            }
            if (target == null || target.status != 0 || target.blacklist.contains(from.number)) {
                Main.log("text " + id + " from " + from.number + " to " + to + ": no such user's number here, not delivered");
            } else {
                synchronized (inbox(target.uid)) {
                    inbox(target.uid).add(text);
                }
                Messages.current().deliverText(a.uid, target.uid, text);
                Main.log("text " + id + " from " + from.number + " to " + to + " (uid " + target.uid + ")");
            }
            JsonObject d = new JsonObject();
            d.addProperty("message_id", id);
            d.addProperty("rates", TEXT_PRICE);
            return Http.ok(d);
        });
    }

    private JsonObject report(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Main.log(call.path + " from uid " + a.uid + ": " + req);
            return Http.ok(null);
        });
    }

    /** Call rates per country prefix: the lowest and highest credits a minute. */
    static final Map<String, int[]> RATES = new java.util.LinkedHashMap<>();

    static {
        RATES.put("001", new int[] {1, 2});
        RATES.put("0044", new int[] {3, 5});
        RATES.put("0086", new int[] {2, 4});
    }

    private JsonObject rates(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            JsonObject shown = new JsonObject();
            for (Map.Entry<String, int[]> r : RATES.entrySet()) {
                shown.add(r.getKey(), pair(r.getValue()[0], r.getValue()[1]));
            }
            JsonObject d = new JsonObject();
            d.add("show_rates", shown);
            return Http.ok(d);
        });
    }

    private static JsonArray pair(int min, int max) {
        JsonArray a = new JsonArray();
        a.add(min);
        a.add(max);
        return a;
    }

    // ---- block list, private contacts, forwarding, voicemail

    private JsonObject blacklist(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = line(a.uid);
            String phone = digits(Http.str(req, "phone", ""));
            JsonObject d = new JsonObject();
            if (call.path.endsWith("/all")) {
                JsonArray list = new JsonArray();
                for (String p : line.blacklist) {
                    JsonObject o = new JsonObject();
                    o.addProperty("phone", p);
                    list.add(o);
                }
                d.add("blacklist", list);
            } else if (call.path.endsWith("/edit")) {
                if (phone.isEmpty()) {
                    return Http.fail(2, "no phone");
                }
                if ("block".equals(Http.str(req, "action", ""))) {
                    line.blacklist.add(phone);
                } else {
                    line.blacklist.remove(phone);
                }
            } else if (call.path.endsWith("/check")) {
                d.addProperty("block_status", line.blacklist.contains(phone) ? "block" : "unblock");
            } else {
                return Http.fail(404, "no such endpoint");
            }
            return Http.ok(d);
        });
    }

    private JsonObject contacts(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = line(a.uid);
            JsonObject d = new JsonObject();
            if (call.path.endsWith("/search")) {
                JsonArray list = new JsonArray();
                for (JsonObject c : line.contacts.values()) {
                    list.add(c);
                }
                d.add("data", list);
            } else if (call.path.endsWith("/add") || call.path.endsWith("/modify")) {
                long id = call.path.endsWith("/add") ? nextId.getAndIncrement() : req.get("contacts_id").getAsLong();
                if (!line.contacts.containsKey(id) && call.path.endsWith("/modify")) {
                    return Http.fail(2, "no such contact");
                }
                JsonObject c = new JsonObject();
                c.addProperty("contacts_ids", id);
                c.addProperty("nicknames", Http.str(req, "nickname", ""));
                JsonElement nums = req.get("numbers");
                c.add("numbers", nums != null && nums.isJsonArray() ? nums : new JsonArray());
                line.contacts.put(id, c);
                d.addProperty("contacts_id", id);
            } else if (call.path.endsWith("/delete")) {
                JsonElement ids = req.get("contacts_id");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement e : ids.getAsJsonArray()) {
                        line.contacts.remove(e.getAsLong());
                    }
                } else if (ids != null) {
                    line.contacts.remove(ids.getAsLong());
                }
            } else {
                return Http.fail(404, "no such endpoint");
            }
            return Http.ok(d);
        });
    }

    private JsonObject redirect(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = line(a.uid);
            String phone = Http.str(req, "phone", "");
            if (call.path.endsWith("/verify/sms")) {
                line.redirectCode = String.format("%04d", random.nextInt(10000));
                Main.log("forwarding code for uid " + a.uid + " (no SMS can be sent here): " + line.redirectCode);
                return Http.ok(null);
            }
            if (call.path.endsWith("/active") || call.path.endsWith("/update")) {
                // The app's forwarding screen sends no code; a code asked for by SMS must match.
                if (line.redirectCode != null && !line.redirectCode.equals(Http.str(req, "code", ""))) {
                    return Http.fail(2611, "wrong verification code");
                }
                JsonObject r = new JsonObject();
                r.addProperty("phone", phone);
                // Status 0 is forwarding on, 1 off (as the app's forwarding screen reads it).
                r.addProperty("status", 0);
                r.addProperty("is_expire", false);
                // A forwarding runs a month from when it is set; the app reads its end in GMT.
                r.addProperty("expire_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .format(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).plusMonths(1)));
                line.redirect = r;
                line.redirectCode = null;
            } else if (call.path.endsWith("/switch")) {
                if (line.redirect == null) {
                    return Http.fail(2602, "no forwarding set");
                }
                line.redirect.addProperty("status", "on".equals(Http.str(req, "status", "")) ? 0 : 1);
            } else if (!call.path.endsWith("/info")) {
                return Http.fail(404, "no such endpoint");
            }
            JsonObject d = new JsonObject();
            if (line.redirect != null) {
                d.add("redirect", line.redirect);
            }
            d.addProperty("rates", 0);
            d.addProperty("error", 0);
            return Http.ok(d);
        });
    }

    private JsonObject voicemail(Http.Call call) throws Exception {
        return signedIn(call, (req, a) -> {
            Line line = line(a.uid);
            if (!call.path.endsWith("/status")) {
                line.voicemail = req.has("action") && req.get("action").getAsBoolean();
            }
            JsonObject d = new JsonObject();
            d.addProperty("action", line.voicemail);
            return Http.ok(d);
        });
    }
}
