package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.im.protobuf.ImMessageCodec;
import com.cmcm.im.protobuf.ImResponseParser;
import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.protocol.imchat.message.ChatMessageFromUser;
import com.yy.sdk.protocol.offline.OfflineMsgReq;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import localserver.Accounts;
import localserver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.sdk.network.channel.BaseChannel;
import sg.bigo.sdk.network.channel.NetworkLink;
import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkd;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdRequest;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdResponse;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Messages between two signed-in users, from the start: Ann signs up from SplashActivity and
 * writes to Bob through the app's send path (MsgSendUtils, as the call screens send) with Bob's
 * chat open. Bob and Carl are users of their own link connections, made of the app's channel and
 * protocol classes (one JVM runs one app), reading messages as the app's MsgReader does: told by
 * a NOTIFY_PUSH, they pull. Bob gets the text at once and Ann's message turns sent; Carl, signed
 * out when Ann writes, gets his at his next sign-in, when he asks for his offline messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChainTest {

    @Test
    public void textReachesTheOtherUserNowOrAtHisNextSignIn() throws Exception {
        Main server = ServerRun.startServer();
        ServerRun.signUp(server, "ann@example.org");
        final Accounts.Account ann = server.accounts.byMail("ann@example.org");
        final Accounts.Account bob = account(server, "bob");
        Accounts.Account carl = account(server, "carl");
        LinkUser b = LinkUser.signIn(server, bob);

        openChat(bob.uid);
        send(bob.uid, "Hello Bob");

        b.awaitResponse(Im.Operation.NOTIFY_PUSH);
        MsgOuterClass.Msg got = b.pull();
        assertEquals(ann.uid, got.getMsgHead().getFrom());
        assertEquals("Hello Bob", got.getMsgBody().getElems(0).getText().getStr());
        ServerRun.waitFor(() -> statusIn(bob.uid, "Hello Bob") == YYMessage.STATUS_ACK, 20);

        send(carl.uid, "Hello Carl");
        ServerRun.waitFor(() -> statusIn(carl.uid, "Hello Carl") == YYMessage.STATUS_ACK, 20);
        LinkUser c = LinkUser.signIn(server, carl);
        c.channel.write(ProtoCodec.encode(1460, new OfflineMsgReq()));
        c.awaitResponse(Im.Operation.NOTIFY_PUSH);
        assertEquals("Hello Carl", c.pull().getMsgBody().getElems(0).getText().getStr());
        server.stop();
    }

    private static Accounts.Account account(Main server, String name) {
        Accounts.Account a = server.accounts.create();
        a.mail = name + "@example.org";
        a.token = name + "-token";
        return a;
    }

    /** A text to the chat, as the app's screens hand a message to MsgSendUtils. */
    private static void send(long chatId, String text) throws Exception {
        YYMessage msg = YYMessage.getInstance(text);
        msg.chatId = chatId;
        msg.uid = com.yy.iheima.outlets.AccountOutlets.getUid();
        msg.direction = 0;
        msg.status = 1;
        msg.content = text;
        msg.time = MsgSendUtils.getSendTime();
        MsgSendUtils.sendMsg(msg);
    }

    /** The chat screen for a chat, as the chat list opens it. */
    static Activity openChat(long chatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra("extra_chat_id", chatId);
        Activity chat = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        ServerRun.idle(Duration.ofMillis(500));
        return chat;
    }

    /** The status of the chat's message with the text in the list the chat screen shows, -1 when absent. */
    private static int statusIn(long chatId, String content) {
        for (YYMessage m : ChatMessageCache.getInstance().getMsgList(chatId)) {
            if (content.equals(m.content)) {
                return m.status;
            }
        }
        return -1;
    }

    /** A second user on a link connection of his own, signed in as the app signs in. */
    static final class LinkUser implements NetworkLink {
        private final BlockingQueue<ByteBuffer> in = new LinkedBlockingQueue<>();
        private final BlockingQueue<Boolean> up = new LinkedBlockingQueue<>();
        private BaseChannel channel;
        private int uid;

        static LinkUser signIn(Main server, Accounts.Account account) throws Exception {
            LinkUser user = new LinkUser();
            user.uid = account.uid;
            user.channel = BaseChannel.createChannel(new InetSocketAddress(server.link.host(), server.link.port()),
                    null, user, new TcpKeyExchange());
            assertTrue(user.channel.connect());
            ServerRun.waitFor(() -> !user.up.isEmpty(), 10);
            assertTrue(user.up.poll());
            LinkdRequest lbs = new LinkdRequest();
            lbs.loginType = 2;
            lbs.token = account.token;
            lbs.payload = account.cmUid.getBytes("UTF-8");
            user.channel.write(ProtoCodec.encode(LinkdRequest.URI, lbs));
            LinkdResponse res = new LinkdResponse();
            res.unmarshall(user.await(LinkdResponse.URI));
            assertEquals(200, res.resCode);
            CallRecord prepare = new CallRecord();
            prepare.appName = res.userName;
            user.channel.write(ProtoCodec.encode(512279, prepare));
            user.await(512535);
            user.channel.write(ProtoCodec.encode(512791, new LoginLinkd()));
            user.await(513047);
            ServerRun.waitFor(() -> server.link.isOnline(account.uid), 10);
            return user;
        }

        /** The next Im.Response of the operation on 426, read as MsgReader reads it. */
        Im.Response awaitResponse(Im.Operation operation) {
            while (true) {
                ByteBuffer body = await(426);
                ProtoCodec.readCookie(body);
                body.position(body.position() + 8);
                Im.Response response = ImResponseParser.parseResponse(body);
                if (response.getOperation() == operation) {
                    return response;
                }
            }
        }

        /** Pulls as MsgReader pulls (from seq 0) and returns the one message the answer holds. */
        MsgOuterClass.Msg pull() {
            ChatMessageFromUser req = new ChatMessageFromUser();
            req.senderUid = uid;
            req.sendSeqId = 1;
            channel.write(ProtoCodec.encode(682, ImMessageCodec.encodeRequest(req, 0L)));
            MsgSync.MsgSyncResp res = ImResponseParser.parseMsgSyncResp(awaitResponse(Im.Operation.C2C_MESSAGE_PULL).getBody());
            assertEquals(1, res.getSyncMsgsCount());
            return res.getSyncMsgs(0).getMsg(0);
        }

        /** The body of the next packet of the uri, the main looper idling meanwhile. */
        ByteBuffer await(int uri) {
            final ByteBuffer[] found = new ByteBuffer[1];
            ServerRun.waitFor(() -> {
                for (ByteBuffer b; (b = in.poll()) != null; ) {
                    b.order(ByteOrder.LITTLE_ENDIAN);
                    if (ProtoCodec.readUri(b.duplicate().order(ByteOrder.LITTLE_ENDIAN)) == uri) {
                        found[0] = b;
                        return true;
                    }
                }
                return false;
            }, 20);
            ProtoCodec.skipHeader(found[0]);
            return found[0];
        }

        @Override
        public void onConnected() {
            up.add(true);
        }

        @Override
        public void onData(ByteBuffer data) {
            in.add(data);
        }

        @Override
        public void onConnectFailed() {
            up.add(false);
        }
    }
}
