package com.yy.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.permission.PermissionGroups;
import com.cmcm.im.protobuf.ImMessageCodec;
import com.cmcm.im.protobuf.ImResponseParser;
import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.iheima.R;
import com.yy.iheima.chat.message.HistoryItemWrapper;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.testing.PhoneBook;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.protocol.imchat.message.ChatMessageFromUser;
import com.yy.sdk.protocol.offline.OfflineMsgReq;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.sdk.network.channel.BaseChannel;
import sg.bigo.sdk.network.channel.NetworkLink;
import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkd;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdRequest;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdResponse;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Texts between two users' second numbers, from the start: Ann signs up from SplashActivity and
 * takes a number through the number list. Bob is an account of the replacement with a number of
 * his own, texting over the replacement's HTTP with his token and reading his messages on a link
 * connection of his own (the app's channel and protocol classes), as the app's MsgReader does.
 * Bob's text shows in Ann's open chat with his number and no notification, and so does a picture
 * he uploaded; her reply turns sent and reaches Bob, who
 * was signed out, at his next sign-in; with the chat closed, his next text is a notification
 * titled with his number and its one unread text;
 * an empty text isn't sent. Once Bob is in her phone book, the Chats tab's round button opens a
 * new chat whose search finds him by his number; his row opens his chat, which sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChainTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void textsTravelBetweenTheUsersNumbers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.CALL_PERMISSIONS);
        PhoneBook book = PhoneBook.install();
        server = ServerRun.startServer();
        Activity offered = ServerRun.signUp(server, "ann@example.org");
        Accounts.Account ann = server.accounts.byMail("ann@example.org");
        Credits.add(ann.uid, 120, "bought");
        ServerRun.waitFor(() -> ((ListView) offered.findViewById(R.id.number_list)).getCount() == 5, 20);
        ServerRun.click(offered, R.id.select_number_bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> number(ann) != null, 20);
        // The main page (the app opened again) hands the settings' notification switches to the service.
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        String annNumber = number(ann);

        Accounts.Account bob = server.accounts.create();
        bob.mail = "bob@example.org";
        bob.token = "bob-token";
        Credits.add(bob.uid, 120, "bought");
        String bobNumber = "14155550123";
        assertEquals(0, post("/number/assign", bob, "number", bobNumber).get("code").getAsInt());

        ActivityController<TimelineActivity> chat = openChat(bobNumber);
        assertEquals(0, post("/number/message/send", bob, "to", annNumber, "content", "Hi Ann").get("code").getAsInt());
        ServerRun.waitFor(() -> shownTexts(chat.get()).contains("Hi Ann"), 20);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, notification(nm, "Hi Ann"));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String picture = upload(bob, jpeg.toByteArray());
        JsonArray media = new JsonArray();
        media.add(picture);
        JsonObject withPicture = new JsonObject();
        withPicture.add("media", media);
        assertEquals(0, post("/number/message/send", bob, withPicture, "to", annNumber, "content", "").get("code").getAsInt());
        ServerRun.waitFor(() -> shownPictures(chat.get()).contains(picture), 20);
        // One text with the same new picture twice shows it in two rows.
        String twice = upload(bob, jpeg.toByteArray());
        JsonArray same = new JsonArray();
        same.add(twice);
        same.add(twice);
        withPicture.add("media", same);
        assertEquals(0, post("/number/message/send", bob, withPicture, "to", annNumber, "content", "").get("code").getAsInt());
        ServerRun.waitFor(() -> java.util.Collections.frequency(shownPictures(chat.get()), twice) == 2, 20);

        EditText input = (EditText) chat.get().findViewById(R.id.msg_tv_input);
        input.setText("");
        ServerRun.click(chat.get(), R.id.btn_send);
        assertEquals(chat.get().getString(R.string.free_txt_nt_input), ShadowToast.getTextOfLatestToast());
        input.setText("Hi Bob");
        ServerRun.click(chat.get(), R.id.btn_send);
        // Handed on (2) by the service and sent (3) by the send request's answer, whichever comes
        // first: the row ends sent, with no spinner.
        ServerRun.waitFor(() -> statusIn(Long.parseLong(bobNumber), "Hi Bob") == 3, 20);
        ServerRun.idle(Duration.ofMillis(500));
        assertEquals(3, statusIn(Long.parseLong(bobNumber), "Hi Bob"));
        assertEquals(View.GONE, rowShowing(chat.get(), "Hi Bob").findViewById(R.id.action_text).getVisibility());

        LinkUser b = LinkUser.signIn(server, bob);
        b.channel.write(ProtoCodec.encode(1460, new OfflineMsgReq()));
        b.awaitResponse(Im.Operation.NOTIFY_PUSH);
        JsonObject got = new JsonParser().parse(b.pull().getMsgBody().getElems(0).getSubAccountSms().getContent()).getAsJsonObject();
        assertEquals("Hi Bob", got.get("content").getAsString());
        assertEquals(annNumber, got.get("from").getAsString());

        chat.pause().stop().destroy();
        post("/number/message/send", bob, "to", annNumber, "content", "Are you there?");
        ServerRun.waitFor(() -> notification(nm, "Are you there?") != null, 20);
        // Bob by his number (no contact of Ann's), with the one unread text counted.
        assertEquals("(415) 555-0123(1 message)",
                String.valueOf(notification(nm, "Are you there?").extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The chat list previews Bob's last text as his chat shows it, not as it is stored.
        ListView chats = (ListView) main.findViewById(R.id.n7f0f02dc);
        List<String> previews = new ArrayList<>();
        ServerRun.waitFor(() -> {
            previews.clear();
            for (int i = 0; chats.getAdapter() != null && i < chats.getAdapter().getCount(); i++) {
                collect(chats.getAdapter().getView(i, null, chats), previews);
            }
            return previews.contains("Are you there?");
        }, 20);

        // A new chat from the main page's round button (the page opens on the Chats tab).
        book.addContact("Bob", "+1 415-555-0123");
        ServerRun.waitFor(() -> "Bob".equals(ContactInfoUtils.getNameByPhone(main, "+" + bobNumber)), 20);
        ServerRun.click(main, R.id.imgClickHere);
        TimelineActivity newChat = ServerRun.next(TimelineActivity.class);
        ((EditText) newChat.findViewById(R.id.contact_search_query)).setText("4155550123");
        ListView found = ((YYContactListView) newChat.findViewById(R.id.contact_search_list)).getListView();
        ServerRun.waitFor(() -> rowOf(found, "Bob") != null, 20);
        assertTrue(found.getHeight() > 0);
        rowOf(found, "Bob").performClick();
        assertEquals(Long.parseLong(bobNumber), newChat.getChatId());
        ((EditText) newChat.findViewById(R.id.msg_tv_input)).setText("New chat");
        ServerRun.click(newChat, R.id.btn_send);
        ServerRun.waitFor(() -> statusIn(Long.parseLong(bobNumber), "New chat") == 3, 20);
        assertTrue(newChat.findViewById(R.id.history_listview).getHeight() > 0);
    }

    /** The search list's row of the contact with the name, or null. */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContactAndFriendSearchItem && name.equals(((ContactAndFriendSearchItem) item).name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** The notification showing the text, or null. */
    private static Notification notification(NotificationManager nm, String text) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** Ann's number as the replacement's numbers area answers her app. */
    private String number(Accounts.Account account) {
        try {
            JsonObject res = post("/number/info2", account);
            return res.getAsJsonObject("data").getAsJsonArray("data").size() == 0 ? null
                    : res.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("number").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A picture put through the replacement's upload (request, put, confirm), as the chat uploads; its url. */
    private String upload(Accounts.Account account, byte[] picture) throws Exception {
        JsonObject item = post("/upload/v2/request", account, "amount", "1").getAsJsonObject("data")
                .getAsJsonArray("upload").get(0).getAsJsonObject();
        HttpURLConnection c = (HttpURLConnection) new URL(item.get("upload_url").getAsString()).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        try (OutputStream out = c.getOutputStream()) {
            out.write(picture);
        }
        assertEquals(200, c.getResponseCode());
        JsonArray ids = new JsonArray();
        ids.add(item.get("upload_id").getAsString());
        JsonObject confirm = new JsonObject();
        confirm.add("upload", ids);
        return post("/upload/v2/confirm", account, confirm).getAsJsonObject("data").getAsJsonArray("success")
                .get(0).getAsJsonObject().get("url").getAsString();
    }

    private JsonObject post(String path, Accounts.Account account, String... fields) throws Exception {
        return post(path, account, new JsonObject(), fields);
    }

    /** A request of the account to the replacement's HTTP, signed in with its cmuid and token. */
    private JsonObject post(String path, Accounts.Account account, JsonObject body, String... fields) throws Exception {
        body.addProperty("cmuid", account.cmUid);
        body.addProperty("token", account.token);
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.http.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Ann's chat with the number, as TimelineActivity.start opens it. */
    private static ActivityController<TimelineActivity> openChat(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra("extra_free_sms_number", number.substring(1))
                .putExtra("extra_free_sms_country_code", number.substring(0, 1))
                .putExtra("extra_free_sms_launch", true);
        ActivityController<TimelineActivity> chat = Robolectric.buildActivity(TimelineActivity.class, intent).setup();
        ServerRun.idle(Duration.ofMillis(500));
        return chat;
    }

    /** The texts of the chat's rows as its list shows them. */
    private static List<String> shownTexts(Activity chat) {
        List<String> out = new ArrayList<>();
        ListView list = (ListView) chat.findViewById(R.id.history_listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), out);
        }
        return out;
    }

    /** The urls of the picture rows the chat's list shows. */
    private static List<String> shownPictures(Activity chat) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.history_listview)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof HistoryItemWrapper && ((HistoryItemWrapper) row).item instanceof YYImageMessage) {
                out.add(((YYImageMessage) ((HistoryItemWrapper) row).item).getImageUrl());
            }
        }
        return out;
    }

    /** The chat's row showing the text (its spinner/resend sign is R.id.action_text). */
    private static View rowShowing(Activity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.history_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The status of the chat's message with the text in the list the chat screen shows, -1 when absent. */
    private static int statusIn(long chatId, String text) {
        for (YYMessage m : ChatMessageCache.getInstance().getMsgList(chatId)) {
            if (m.content != null && m.content.contains(text)) {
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
