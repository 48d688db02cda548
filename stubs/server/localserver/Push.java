/*
 * Replacement of the app's push server (com.cmcm.push.api.PushApiClient: push/device, push/token,
 * push/received, push/click) and of the pushes the link hands a signed-in user. Not part of the app.
 */
package localserver;

import com.google.gson.JsonObject;
import com.yy.sdk.protocol.imchat.IMChatContent;
import com.yy.sdk.protocol.imchat.IMChatPush;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Keeps each device's push token (by uid where the app names one) and prints what the app reports
 * of its pushes. A push to a signed-in user goes over the link as the link's push dispatch hands
 * it to the app: an IMChatPush (uri 3360, read by the service's One2OneMsgReader) from the
 * replacement's own "Team" account (made at the first push), its text wrapped in an IMChatContent.
 * The app's reader takes only its special message forms (YYMessage.getInstanceAndValidate) from
 * 3360 and drops plain text there: plain text reaches a user through the messages part's inbox
 * (NOTIFY_PUSH and pull), not joined to this yet. Send one with
 * {@code GET /push/send?uid=<uid>&text=<text>} (the log prints the command).
 */
final class Push {
    /** The uri of IMChatPush on the link, which the app registers as a push handler. */
    static final int IM_CHAT_PUSH = 3360;
    /** The sender's name. */
    static final String TEAM_NAME = "Team";

    /** Push token of each user (by uid), as push/device and push/token gave it. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final Main server;
    private Accounts.Account team;

    private Push(Main server) {
        this.server = server;
    }

    static void register(Main server) {
        Push push = new Push(server);
        server.http.onRaw("/push/device", push::device);
        server.http.onRaw("/push/token", push::device);
        server.http.onRaw("/push/received", push::report);
        server.http.onRaw("/push/click", push::report);
        server.http.on("/push/send", push::send);
        Main.log("push: send one to a signed-in user with: curl '" + server.http.baseUrl()
                + "/push/send?uid=<uid>&text=<text>'");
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
        Main.log("push: " + call.path.substring(1) + " pushid=" + Http.str(form, "pushid", "")
                + " regid=" + Http.str(form, "regid", "") + " type=" + Http.str(form, "type", ""));
        answer(call);
    }

    /** The push server answers {"ret":0} (PushApiClient reads "ret"). */
    private static void answer(Http.Call call) throws Exception {
        Http.send(call.exchange, 200, "application/json", "{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
    }

    /** /push/send?uid=&text=: hands the text to the user's open link connections. */
    private JsonObject send(Http.Call call) {
        JsonObject form = call.json();
        int uid = (int) Long.parseLong(Http.str(form, "uid", "0"));
        String text = Http.str(form, "text", "");
        boolean sent = pushTo(uid, text);
        Main.log("push: to uid " + (uid & 0xFFFFFFFFL) + (sent ? " sent: " : " not online, dropped: ") + text);
        JsonObject data = new JsonObject();
        data.addProperty("sent", sent);
        return sent ? Http.ok(data) : Http.fail(1, "user not online");
    }

    /** Sends the text as a push from the Team account; false when the user has no open link. */
    synchronized boolean pushTo(int uid, String text) {
        if (team == null) {
            team = server.accounts.create();
            team.name = TEAM_NAME;
        }
        IMChatContent content = new IMChatContent();
        content.text = text;
        ByteBuffer body = ByteBuffer.allocate(content.size()).order(ByteOrder.LITTLE_ENDIAN);
        content.marshall(body);
        IMChatPush push = new IMChatPush();
        // both carry the sender: the app takes the chat from fromUid and the sender from uid
        push.fromUid = team.uid;
        push.uid = team.uid;
        push.seq = seq.incrementAndGet();
        push.text = body.array();
        push.sendTime = (int) (System.currentTimeMillis() / 1000);
        return server.link.sendPacketTo(uid, ProtoCodec.encode(IM_CHAT_PUSH, push));
    }
}
