package localserver;

import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgElems;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.cmcm.im.protobuf.bean.Sendmsg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.sdk.protocol.imchat.ChatSendAck;
import com.yy.sdk.protocol.imchat.ChatSendRequest;
import com.yy.sdk.protocol.offline.OfflineMsgRes;
import com.yy.sdk.protocol.userinfo.ExtraInfoRequest;
import com.yy.sdk.protocol.userinfo.UidListRequest;
import com.yy.sdk.protocol.userinfo.UidVersionMapRequest;
import com.yy.sdk.protocol.userinfo.UserAuthResultInfo;
import com.yy.sdk.protocol.userinfo.UserListInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Messages between users: the 1:1 send over linkd (682 with an Im.Request C2C_MESSAGE_SEND,
 * answered on 426 with a SendMsgResp), kept in the receiver's inbox under a server seq; a
 * receiver that is online is told with a NOTIFY_PUSH (426) and pulls (682 C2C_MESSAGE_PULL,
 * answered on 426 with a MsgSyncResp of what it doesn't have yet), which is how the app's
 * MsgReader takes in messages; a receiver that was offline is told when it asks for its offline
 * messages after its sign-in (1460, answered on 1716). Also the group send (3360 ChatSendRequest
 * answered on 5920) and the chat's picture upload (/upload/v2/request, a PUT to the upload url,
 * /upload/v2/confirm).
 * Users are found by phone (520477 -> 520733, 563485 -> 563741) and named (518685 -> 518941) from
 * the accounts held; a phone is bound to the signed-in account with 136989 -> 137245.
 */
public final class Messages {

    private final Main server;
    /** Each receiver's messages not yet pulled, in server seq order. */
    private final Map<Integer, List<MsgOuterClass.Msg>> inbox = new ConcurrentHashMap<>();
    /** Server seqs grow with the clock (the app takes them for times), one after another. */
    private long lastSeq;
    private final Map<Integer, AtomicInteger> groupSeqs = new ConcurrentHashMap<>();
    /** Uploaded pictures by upload id. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private static volatile Messages current;

    private Messages(Main server) {
        this.server = server;
    }

    /** The messages area of the running server (the numbers' texts reach their holders here). */
    static Messages current() {
        return current;
    }

    public static void register(Main server) {
        Messages m = new Messages(server);
        current = m;
        Link link = server.link;
        link.on(682, (session, uri, body) -> m.onImRequest(session, body));
        link.on(1460, (session, uri, body) -> m.onOfflineRequest(session));
        link.on(1972, (session, uri, body) -> { });
        link.on(3360, (session, uri, body) -> m.onGroupSend(session, body));
        link.on(520477, (session, uri, body) -> m.onUidsByPhone(session, body));
        link.on(563485, (session, uri, body) -> m.onUidTypesByPhone(session, body));
        link.on(518685, (session, uri, body) -> m.onUserInfo(session, body));
        link.on(136989, (session, uri, body) -> m.onBindPhone(session, body));
        server.http.on("/upload/v2/request", m::onUploadRequest);
        server.http.on("/upload/v2/confirm", m::onUploadConfirm);
        server.http.onRaw("/upload/v2/put/", m::onUploadPut);
        server.http.onRaw("/upload/v2/file/", m::onDownload);
    }

    // ---- 1:1 messages over linkd ----

    private void onImRequest(Link.Session session, ByteBuffer body) throws Exception {
        byte[] content = ProtoCodec.unMarshallByteArray(body);
        Im.Request request = Im.Request.parseFrom(content);
        if (request.getOperation() == Im.Operation.C2C_MESSAGE_SEND) {
            onSend(session, request);
        } else if (request.getOperation() == Im.Operation.C2C_MESSAGE_PULL) {
            onPull(session, request);
        } else {
            Main.log("im: operation " + request.getOperation() + " not served");
        }
    }

    private void onSend(Link.Session session, Im.Request request) throws Exception {
        Sendmsg.SendMsgReq req = Sendmsg.SendMsgReq.parseFrom(request.getBody());
        int from = session.uid;
        int to = (int) req.getRouteHead().getC2C().getTo();
        MsgOuterClass.Msg msg = req.getMsg();
        StringBuilder text = new StringBuilder();
        for (MsgOuterClass.MsgElem elem : msg.getMsgBody().getElemsList()) {
            if (elem.hasText()) {
                text.append(elem.getText().getStr());
            }
        }
        long now = System.currentTimeMillis();
        int code;
        if (from == 0) {
            code = 401;
        } else if (server.accounts.byUid(to) == null) {
            code = 404;
        } else if (msg.getMsgBody().getElemsCount() == 0
                || msg.getMsgBody().getElemsCount() == 1 && msg.getMsgBody().getElems(0).hasText() && text.length() == 0) {
            code = 400;
        } else {
            code = 200;
            long seq = nextSeq();
            MsgOuterClass.Msg kept = msg.toBuilder().setMsgHead(msg.getMsgHead().toBuilder()
                    .setFrom(from).setTo(to).setMsgSeq(seq).setMsgTime(now)).build();
            List<MsgOuterClass.Msg> box = inbox.computeIfAbsent(to, k -> new ArrayList<>());
            synchronized (box) {
                box.add(kept);
            }
            notify(to, seq);
        }
        Main.log("message " + (from & 0xFFFFFFFFL) + " -> " + (to & 0xFFFFFFFFL) + ": " + code
                + (code == 200 ? " \"" + text + "\"" + (server.link.isOnline(to) ? "" : " (kept until "
                + (to & 0xFFFFFFFFL) + " signs in)") : ""));
        answer(session, request, Sendmsg.SendMsgResp.newBuilder().setCode(code).setServerTime(now)
                .build().toByteString());
    }

    /**
     * A text that reached a number an account holds: kept in the holder's inbox as the IM the app
     * reads as an SMS (a sub-account SMS element whose content is the text's JSON: from, to,
     * content, message_id, media), from the sender's uid, and the holder told as for any message.
     * Its server seq is its client seq too: the app tells a chat's messages apart by that seq.
     */
    void deliverText(int from, int to, JsonObject text) {
        long seq = nextSeq();
        MsgOuterClass.Msg kept = MsgOuterClass.Msg.newBuilder()
                .setMsgHead(MsgOuterClass.MsgHead.newBuilder().setFrom(from).setTo(to).setMsgSeq(seq)
                        .setMsgSeqClient(seq).setMsgTime(System.currentTimeMillis()))
                .setMsgBody(MsgOuterClass.MsgBody.newBuilder().addElems(MsgOuterClass.MsgElem.newBuilder()
                        .setSubAccountSms(MsgElems.C2CSubAccountSMS.newBuilder().setContent(text.toString())).build()))
                .build();
        List<MsgOuterClass.Msg> box = inbox.computeIfAbsent(to, k -> new ArrayList<>());
        synchronized (box) {
            box.add(kept);
        }
        notify(to, seq);
    }

    private synchronized long nextSeq() {
        lastSeq = Math.max(lastSeq + 1, System.currentTimeMillis());
        return lastSeq;
    }

    /** Tells the receiver's open connections that messages up to seq wait for it. */
    private void notify(int to, long seq) {
        for (Link.Session s : server.link.sessionsOf(to)) {
            Im.Request pseudo = Im.Request.newBuilder().setOperation(Im.Operation.NOTIFY_PUSH).build();
            answer(s, pseudo, MsgSync.MsgSyncNotify.newBuilder().setCurServerMsgSeq(seq).build().toByteString());
        }
    }

    /** The messages after the client's seq, one SyncMsg each (the app keeps one per SyncMsg). */
    private void onPull(Link.Session session, Im.Request request) throws Exception {
        MsgSync.MsgSyncReq req = MsgSync.MsgSyncReq.parseFrom(request.getBody());
        long after = req.getCurClientMsgSeq();
        MsgSync.MsgSyncResp.Builder res = MsgSync.MsgSyncResp.newBuilder().setCode(0);
        List<MsgOuterClass.Msg> box = inbox.get(session.uid);
        if (box != null) {
            synchronized (box) {
                // What the client has (up to its seq) is dropped; the rest waits for its next pull.
                box.removeIf(m -> m.getMsgHead().getMsgSeq() <= after);
                for (MsgOuterClass.Msg m : box) {
                    res.addSyncMsgs(MsgSync.SyncMsg.newBuilder().setPeerUin(m.getMsgHead().getFrom()).addMsg(m));
                }
            }
            if (res.getSyncMsgsCount() > 0) {
                Main.log("messages pulled by " + (session.uid & 0xFFFFFFFFL) + ": " + res.getSyncMsgsCount());
            }
        }
        answer(session, request, res.build().toByteString());
    }

    /** The app asks for its offline messages after its sign-in: it is told of those kept. */
    private void onOfflineRequest(Link.Session session) {
        session.send(1716, new OfflineMsgRes());
        List<MsgOuterClass.Msg> box = inbox.get(session.uid);
        if (box != null && !box.isEmpty()) {
            synchronized (box) {
                notify(session.uid, box.get(box.size() - 1).getMsgHead().getMsgSeq());
            }
        }
    }

    /** 426: a short cookie and 8 bytes, then the Im.Response (MsgReader reads it so). */
    private static void answer(Link.Session session, Im.Request request, com.google.protobuf.ByteString body) {
        final byte[] response = Im.Response.newBuilder()
                .setOperation(request.getOperation())
                .setSeq(request.getSeq())
                .setTimestamp(System.currentTimeMillis())
                .setBody(body)
                .build().toByteArray();
        session.send(426, new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                out.putShort((short) 0);
                out.putLong(0L);
                out.put(response);
                return out;
            }

            @Override
            public int size() {
                return 10 + response.length;
            }

            @Override
            public void unmarshall(ByteBuffer in) {
            }
        });
    }

    // ---- users: found by phone, named ----

    private Accounts.Account byPhone(long phone) {
        return phone == 0 ? null : server.accounts.byPhone(phone);
    }

    /** 520733: the uid of each phone that belongs to an account. */
    private void onUidsByPhone(Link.Session session, ByteBuffer body) throws Exception {
        UidListRequest req = new UidListRequest();
        req.unmarshall(body);
        UidVersionMapRequest res = new UidVersionMapRequest();
        res.uid = req.uid;
        res.appId = req.appId;
        res.seqId = req.seqId;
        for (Long phone : req.uids) {
            Accounts.Account a = byPhone(phone);
            if (a != null) {
                res.uidVersions.put(phone, a.uid);
            }
        }
        session.send(520733, res);
    }

    /** 563741: uid, app id and phone of each phone that belongs to an account. */
    private void onUidTypesByPhone(Link.Session session, ByteBuffer body) {
        final int uid = body.getInt();
        final int appId = body.getInt();
        final int seqId = body.getInt();
        final List<Accounts.Account> found = new ArrayList<>();
        for (int i = 0, n = body.getInt(); i < n; i++) {
            Accounts.Account a = byPhone(body.getLong());
            if (a != null) {
                found.add(a);
            }
        }
        session.send(563741, new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                out.putInt(uid).putInt(appId).putInt(seqId).putInt(found.size());
                for (Accounts.Account a : found) {
                    out.putInt(a.uid).putInt(appId).putLong(a.phone);
                }
                return out;
            }

            @Override
            public int size() {
                return 16 + 16 * found.size();
            }

            @Override
            public void unmarshall(ByteBuffer in) {
            }
        });
    }

    /** 518941 for 518685: the asked columns of each account (the seq travels in status). */
    private void onUserInfo(Link.Session session, ByteBuffer body) throws Exception {
        UserListInfo req = new UserListInfo();
        req.unmarshall(body);
        Map<Integer, UserInfo> infos = new LinkedHashMap<>();
        for (Integer uid : req.uids) {
            Accounts.Account a = server.accounts.byUid(uid);
            if (a != null) {
                infos.put(uid, UserInfo.of(a, req.names));
            }
        }
        session.send(518941, userInfoRes(req.status, infos));
    }

    /** PAppGetUserInfoRes: the request's seq in resCode, then the infos by uid. */
    static Marshallable userInfoRes(final int seq, final Map<Integer, UserInfo> infos) {
        return new Marshallable() {
            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                out.putInt(seq);
                return ProtoCodec.marshall(out, infos, UserInfo.class);
            }

            @Override
            public int size() {
                return 4 + ProtoCodec.calcMarshallSize(infos);
            }

            @Override
            public void unmarshall(ByteBuffer in) {
            }
        };
    }

    /** One account's columns as AppUserInfoMap carries them (version, then name/value pairs). */
    static final class UserInfo implements Marshallable {
        final Map<String, String> infos = new HashMap<>();

        static UserInfo of(Accounts.Account a, List<String> columns) {
            Map<String, String> all = new HashMap<>();
            String nick = a.name != null ? a.name : a.mail != null ? a.mail.split("@")[0] : String.valueOf(a.uid);
            all.put("nick_name", nick);
            all.put("user_name", a.mail != null ? a.mail : String.valueOf(a.uid));
            all.put("account_mail", a.mail);
            all.put("telphone", a.phone != 0 ? String.valueOf(a.phone) : null);
            UserInfo info = new UserInfo();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (e.getValue() != null && (columns == null || columns.isEmpty() || columns.contains(e.getKey()))) {
                    info.infos.put(e.getKey(), e.getValue());
                }
            }
            return info;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(0);
            return ProtoCodec.marshall(out, infos, String.class);
        }

        @Override
        public int size() {
            return 4 + ProtoCodec.calcMarshallSize(infos);
        }

        @Override
        public void unmarshall(ByteBuffer in) {
        }
    }

    /** 137245: binds the phone to the signed-in account (409 when another account has it). */
    private void onBindPhone(Link.Session session, ByteBuffer body) throws Exception {
        ExtraInfoRequest req = new ExtraInfoRequest();
        req.unmarshall(body);
        UserAuthResultInfo res = new UserAuthResultInfo();
        res.value = req.status;
        Accounts.Account me = server.accounts.byUid(session.uid);
        long phone = 0;
        try {
            phone = req.phone == null ? 0 : Long.parseLong(req.phone.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            phone = 0;
        }
        Accounts.Account owner = byPhone(phone);
        if (me == null) {
            res.type = 401;
        } else if (owner != null && owner != me) {
            res.type = 409;
        } else {
            if (phone != 0) {
                me.phone = phone;
                Main.log("phone " + phone + " bound to uid " + (me.uid & 0xFFFFFFFFL));
            }
            res.type = 200;
        }
        session.send(137245, res);
    }

    // ---- group messages ----

    /** Acks a group send with the chat's next server seq; the members aren't held here. */
    private void onGroupSend(Link.Session session, ByteBuffer body) throws Exception {
        ChatSendRequest req = new ChatSendRequest();
        req.unmarshall(body);
        ChatSendAck ack = new ChatSendAck();
        ack.chatId = req.chatId;
        ack.seq = req.seq;
        ack.prevSeq = req.prevSeq;
        ack.ackStatus = 0;
        ack.serverSeq = groupSeqs.computeIfAbsent(req.chatId, k -> new AtomicInteger()).incrementAndGet();
        Main.log("group message " + (session.uid & 0xFFFFFFFFL) + " -> chat " + (req.chatId & 0xFFFFFFFFL)
                + ": seq " + ack.serverSeq);
        session.send(5920, ack);
    }

    // ---- the chat's picture upload ----

    private JsonObject onUploadRequest(Http.Call call) {
        int amount = Integer.parseInt(Http.str(call.json(), "amount", "1"));
        JsonArray items = new JsonArray();
        for (int i = 0; i < amount; i++) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, new byte[0]);
            JsonObject item = new JsonObject();
            item.addProperty("upload_id", id);
            item.addProperty("upload_url", server.http.baseUrl() + "/upload/v2/put/" + id);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("error", 0);
        data.add("upload", items);
        return Http.ok(data);
    }

    private void onUploadPut(Http.Call call) throws Exception {
        String id = call.path.substring("/upload/v2/put/".length());
        boolean known = uploads.containsKey(id);
        if (known) {
            uploads.put(id, call.body);
            Main.log("picture " + id + " uploaded (" + call.body.length + " bytes)");
        }
        Http.send(call.exchange, known ? 200 : 404, "text/plain", new byte[0]);
    }

    private JsonObject onUploadConfirm(Http.Call call) {
        JsonArray success = new JsonArray();
        JsonArray fail = new JsonArray();
        JsonElement ids = call.json().get("upload");
        if (ids == null || !ids.isJsonArray()) {
            ids = new JsonParser().parse(ids == null ? "[]" : ids.getAsString());
        }
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.getAsString();
            byte[] data = uploads.get(id);
            JsonObject item = new JsonObject();
            item.addProperty("upload_id", id);
            if (data != null && data.length > 0) {
                item.addProperty("url", server.http.baseUrl() + "/upload/v2/file/" + id + ".jpg");
                success.add(item);
            } else {
                fail.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("error", 0);
        data.add("success", success);
        data.add("fail", fail);
        return Http.ok(data);
    }

    private void onDownload(Http.Call call) throws Exception {
        String name = call.path.substring("/upload/v2/file/".length());
        byte[] data = uploads.get(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
        if (data == null || data.length == 0) {
            Http.send(call.exchange, 404, "text/plain", new byte[0]);
        } else {
            Http.send(call.exchange, 200, "image/jpeg", data);
        }
    }
}
