/*
 * Replacement of the app's push server (com.cmcm.push.api.PushApiClient: push/device, push/token,
 * push/received, push/click) and of the pushes it sends. Not part of the app.
 */
package localserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps each device's push token (by uid where the app names one) and prints what the app reports
 * of its pushes. A push goes to the app as Google's messaging service hands it a message (a
 * c2dm RECEIVE intent to GCMBroadcastReceiver, read by GCMIntentService, PushDispatcher and
 * PushReceiver): its data field "msg" holds the push as the app's PushReceivedBean reads it
 * (pushid, pushType 1 = notification, title, content, start_time and expired_time in ms). That
 * service is outside: {@code GET /push/send?uid=<uid>&text=<text>} answers the message as it
 * would be handed to Google's service ({"to": the device's token, "data": {"msg": ...}}) and
 * prints it; a device-side stand-in of that service delivers it.
 */
public final class Push {
    private static final Map<Main, Push> BY_SERVER = new WeakHashMap<>();
    /** PushReceivedBean.PUSH_TYPE_NOTIFICATION. */
    static final int TYPE_NOTIFICATION = 1;
    /** How long a push stays valid. */
    static final long VALID_MS = 24 * 3600 * 1000L;

    /** Push token of each user (by uid; "" for a token sent with no owner), as push/device and push/token gave it. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What the app reported of its pushes ("push/received pushid=..."), in order. */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();

    private Push() {
    }

    static void register(Main server) {
        Push push = new Push();
        synchronized (Push.class) {
            BY_SERVER.put(server, push);
        }
        server.http.onRaw("/push/device", push::device);
        server.http.onRaw("/push/token", push::device);
        server.http.onRaw("/push/received", push::report);
        server.http.onRaw("/push/click", push::report);
        server.http.on("/push/send", push::send);
        Main.log("push: send one to a signed-in user with: curl '" + server.http.baseUrl()
                + "/push/send?uid=<uid>&text=<text>'");
    }

    /** What the app reported of its pushes so far (push/received, push/click), one line each. */
    public static synchronized List<String> reports(Main server) {
        Push push = BY_SERVER.get(server);
        return push == null ? new ArrayList<String>() : new ArrayList<>(push.reports);
    }

    /** push/device and push/token: the device's token, tied to its account when named. */
    private void device(Http.Call call) throws Exception {
        JsonObject form = call.json();
        String regid = Http.str(form, "regid", "");
        String owner = Http.str(form, "uid", Http.str(form, "yyid", Http.str(form, "phone", "")));
        tokens.put(owner, regid);
        Main.log("push: " + call.path.substring(1) + " token=" + regid + " uid=" + owner + " " + form);
        answer(call);
    }

    /** push/received and push/click: what became of a push. */
    private void report(Http.Call call) throws Exception {
        JsonObject form = call.json();
        String line = call.path.substring(1) + " pushid=" + Http.str(form, "pushid", "")
                + " regid=" + Http.str(form, "regid", "") + " type=" + Http.str(form, "type", "");
        reports.add(line);
        Main.log("push: " + line);
        answer(call);
    }

    /** The push server answers {"ret":0} (PushApiClient reads "ret"). */
    private static void answer(Http.Call call) throws Exception {
        Http.send(call.exchange, 200, "application/json", "{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
    }

    /** /push/send?uid=&text=: the message for the user's device, as Google's service takes it. */
    private JsonObject send(Http.Call call) {
        JsonObject form = call.json();
        String uid = String.valueOf(Long.parseLong(Http.str(form, "uid", "0")) & 0xFFFFFFFFL);
        String token = tokens.containsKey(uid) ? tokens.get(uid) : tokens.getOrDefault("", "");
        long now = System.currentTimeMillis();
        JsonObject push = new JsonObject();
        push.addProperty("pushid", String.valueOf(seq.incrementAndGet()));
        push.addProperty("pushType", TYPE_NOTIFICATION);
        push.addProperty("title", Http.str(form, "title", "Team"));
        push.addProperty("content", Http.str(form, "text", ""));
        push.addProperty("start_time", now);
        push.addProperty("expired_time", now + VALID_MS);
        JsonObject data = new JsonObject();
        data.addProperty("msg", push.toString());
        JsonObject message = new JsonObject();
        message.addProperty("to", token);
        message.add("data", data);
        Main.log("push: to uid " + uid + " (token " + (token.isEmpty() ? "none yet" : token)
                + "), for Google's messaging service: " + message);
        return Http.ok(message);
    }
}
