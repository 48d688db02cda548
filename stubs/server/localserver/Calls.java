package localserver;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.call.proto.PChannelRes;
import sg.bigo.sdk.call.proto.PGetCallConfigs;
import sg.bigo.sdk.call.proto.PJoinChannel;
import sg.bigo.sdk.call.proto.PLeaveChannel;
import sg.bigo.sdk.call.proto.PRegetMsList;
import sg.bigo.sdk.call.proto.PRequestChannel;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.forward.ForwardPacket;

/**
 * App-to-app calls: the call signalling is peer to peer, carried in 2340 ForwardPackets that linkd
 * relays unchanged to their toUid while that user is signed in (a signed-out callee hears nothing,
 * so the caller's peer-offline wait ends the call). The channel requests (request, join, leave,
 * reget, call configs) are answered with a PChannelRes under the request's seqId; each party gets
 * a media server entry under its own uid (mSrcId). The call's report at its end is taken.
 */
public final class Calls {

    private static final int FORWARD = 2340;
    private static final int CALL_REPORT = 1051165;

    /** One call channel: its parties. */
    private static final class Channel {
        final int sid;
        final Set<Integer> members = ConcurrentHashMap.newKeySet();

        Channel(int sid) {
            this.sid = sid;
        }
    }

    private final Main server;
    private final Map<Integer, Channel> channels = new ConcurrentHashMap<>();
    private final AtomicInteger nextSid = new AtomicInteger(7001);

    private Calls(Main server) {
        this.server = server;
    }

    public static void register(Main server) {
        final Calls calls = new Calls(server);
        Link link = server.link;
        link.on(FORWARD, (session, uri, body) -> calls.forward(session, body));
        link.on(PRequestChannel.URI, (session, uri, body) -> {
            PRequestChannel req = new PRequestChannel();
            req.unmarshall(body);
            calls.requestChannel(session, req);
        });
        link.on(PJoinChannel.URI, (session, uri, body) -> {
            PJoinChannel req = new PJoinChannel();
            req.unmarshall(body);
            calls.joinChannel(session, req.seqId, req.sid);
        });
        link.on(PLeaveChannel.URI, (session, uri, body) -> {
            PLeaveChannel req = new PLeaveChannel();
            req.unmarshall(body);
            calls.leaveChannel(session, req);
        });
        link.on(PRegetMsList.URI, (session, uri, body) -> {
            PRegetMsList req = new PRegetMsList();
            req.unmarshall(body);
            calls.joinChannel(session, req.seqId, req.sid);
        });
        // The call's report (CallStatPacket) at its end: taken, nothing to answer.
        link.on(CALL_REPORT, (session, uri, body) -> Main.log("call report from uid " + (session.uid & 0xFFFFFFFFL)));
        link.on(PGetCallConfigs.URI, (session, uri, body) -> {
            PGetCallConfigs req = new PGetCallConfigs();
            req.unmarshall(body);
            PChannelRes res = new PChannelRes();
            res.seqId = req.seqId;
            // This replacement keeps no media settings: the call gets none of the keys it asks for.
            session.send(PChannelRes.URI, res);
        });
    }

    /** Relays a call message to its addressee as it came; a signed-out addressee gets nothing. */
    private void forward(Link.Session session, ByteBuffer body) throws Exception {
        if (session.uid == 0) {
            return;
        }
        ByteBuffer packet = ByteBuffer.wrap(body.array(), 0, body.limit()).order(ByteOrder.LITTLE_ENDIAN);
        ForwardPacket forward = new ForwardPacket();
        forward.unmarshall(body);
        int toUid = forward.header.toUid;
        if (!server.link.sendPacketTo(toUid, packet)) {
            Main.log("call message " + forward.uri + " from uid " + (session.uid & 0xFFFFFFFFL) + " not delivered: uid "
                    + (toUid & 0xFFFFFFFFL) + " is signed out");
        }
    }

    /**
     * A new channel for the caller and the callees it names (a call placed to a number finds its
     * account by phone); the answer lists a server entry for each of them.
     */
    private void requestChannel(Link.Session session, PRequestChannel req) {
        PChannelRes res = new PChannelRes();
        res.seqId = req.seqId;
        int calleeUid = req.calleeUid;
        if (calleeUid == 0 && req.calleeUids.isEmpty() && req.calleeAccount != null) {
            Accounts.Account callee = byPhone(req.calleeAccount);
            if (callee != null) {
                calleeUid = callee.uid;
            }
        }
        int callerUid = session.uid;
        if (callerUid == 0) {
            res.resCode = 13;
            session.send(PChannelRes.URI, res);
            return;
        }
        Channel channel = new Channel(nextSid.getAndIncrement());
        channels.put(channel.sid, channel);
        channel.members.add(callerUid);
        res.sid = channel.sid;
        res.msInfos.add(serverEntry(callerUid, channel.sid));
        if (calleeUid != 0 && calleeUid != callerUid) {
            res.msInfos.add(serverEntry(calleeUid, channel.sid));
        }
        for (Integer uid : req.calleeUids) {
            if (uid != 0 && uid != calleeUid && uid != callerUid) {
                res.msInfos.add(serverEntry(uid, channel.sid));
            }
        }
        Main.log("call channel " + channel.sid + " for uid " + (callerUid & 0xFFFFFFFFL) + " to uid "
                + (calleeUid & 0xFFFFFFFFL));
        session.send(PChannelRes.URI, res);
    }

    /** Joining (or asking again for the servers of) a channel: the party's own entry. */
    private void joinChannel(Link.Session session, int seqId, int sid) {
        PChannelRes res = new PChannelRes();
        res.seqId = seqId;
        Channel channel = channels.get(sid);
        if (channel == null || session.uid == 0) {
            res.resCode = 13;
        } else {
            channel.members.add(session.uid);
            res.sid = sid;
            res.msInfos.add(serverEntry(session.uid, sid));
        }
        session.send(PChannelRes.URI, res);
    }

    private void leaveChannel(Link.Session session, PLeaveChannel req) {
        PChannelRes res = new PChannelRes();
        res.seqId = req.seqId;
        res.sid = req.sid;
        Channel channel = channels.get(req.sid);
        if (channel != null) {
            channel.members.remove(session.uid);
            if (channel.members.isEmpty()) {
                channels.remove(req.sid);
                Main.log("call channel " + req.sid + " closed");
            }
        }
        session.send(PChannelRes.URI, res);
    }

    /** A party's media server: this host, the link port, a cookie naming the channel and party. */
    private PYYMediaServerInfo serverEntry(int uid, int sid) {
        PYYMediaServerInfo info = new PYYMediaServerInfo();
        info.mSrcId = uid;
        info.mTimestamp = (int) (System.currentTimeMillis() / 1000);
        info.mCookie = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(sid).putInt(uid).array();
        IpInfo ip = new IpInfo();
        try {
            byte[] a = InetAddress.getByName(server.link.host()).getAddress();
            ip.ip = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } catch (Exception e) {
            ip.ip = 0;
        }
        ip.tcpPorts.add((short) server.link.port());
        ip.udpPorts.add((short) server.link.port());
        info.mMediaProxyInfo.add(ip);
        return info;
    }

    private Accounts.Account byPhone(String account) {
        String digits = account.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        try {
            return server.accounts.byPhone(Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
