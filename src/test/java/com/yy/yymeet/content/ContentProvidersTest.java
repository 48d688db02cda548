package com.yy.yymeet.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.content.ChatSession;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestDao2;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.ContactStruct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

/** Each provider writes, reads, changes and removes a row through its content URI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentProvidersTest {
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // The database helper is process-wide; every test starts from a fresh database.
        Field f = CallDatabaseFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Robolectric.setupContentProvider(CallLogProvider.class, "net.call2me.provider.calllog");
        Robolectric.setupContentProvider(ChatProvider.class, "net.call2me.provider.chat");
        Robolectric.setupContentProvider(HistoryProvider.class, "net.call2me.provider.history");
        Robolectric.setupContentProvider(AppUserProvider.class, "net.call2me.provider.appuser");
        Robolectric.setupContentProvider(ContactProvider.class, "net.call2me.provider.contact");
        Robolectric.setupContentProvider(FriendIntroduceProvider.class, "net.call2me.provider.friendintroduce");
        Robolectric.setupContentProvider(FriendRequestProvider.class, "net.call2me.provider.friendrequest");
        Robolectric.setupContentProvider(NewFriendProvider.class, "net.call2me.provider.newfriend");
        Robolectric.setupContentProvider(OrderHistoryProvider.class, "net.call2me.provider.orderhistory");
        Robolectric.setupContentProvider(PrivacyContactProvider.class, "net.call2me.provider.privacy_contact");
        Robolectric.setupContentProvider(PrivacyContactPhoneProvider.class, "net.call2me.provider.privacy_contact_phone");
        Robolectric.setupContentProvider(SearchMessageProvider.class, "net.call2me.provider.SearchMessage");
        Robolectric.setupContentProvider(StrangerProvider.class, "net.call2me.provider.stranger");
        Robolectric.setupContentProvider(TaskProvider.class, "net.call2me.provider.task");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static int count(Cursor c) {
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void callLogRowLifecycle() {
        ContentValues v = new ContentValues();
        v.put("phone", "+15550001111");
        v.put("cb_format_phone", "+15550001111");
        v.put("date", 1000L);
        v.put("end_reason", 6);
        Uri row = resolver.insert(CallLogProvider.callsUri, v);
        long id = ContentUris.parseId(row);
        assertTrue(id > 0);

        Uri byId = ContentUris.withAppendedId(CallLogProvider.callsByIdUri, id);
        Cursor c = resolver.query(byId, new String[]{"phone", "is_read"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("+15550001111", c.getString(0));
        assertEquals(0, c.getInt(1));
        c.close();

        ContentValues read = new ContentValues();
        read.put("is_read", 1);
        assertEquals(1, resolver.update(CallLogProvider.callsUri, read, "_id = ?", new String[]{String.valueOf(id)}));
        assertEquals(1, count(resolver.query(CallLogProvider.callsUri, null, "is_read = 1", null, null)));

        assertEquals(1, resolver.delete(byId, null, null));
        assertEquals(0, count(resolver.query(CallLogProvider.callsUri, null, null, null, null)));
    }

    /** A number's call list, as the call log screen shows it, is told when one of its calls is deleted. */
    @Test
    public void deletingACallRefreshesTheNumbersCallList() {
        Uri row = resolver.insert(CallLogProvider.callsUri, values("phone", "+15550001111", "cb_format_phone", "+15550001111"));
        final boolean[] changed = {false};
        resolver.registerContentObserver(CallLogProvider.totalCallsByPhoneUri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(CallLogProvider.callsByIdUri, ContentUris.parseId(row)), null, null));
        assertTrue(changed[0]);
    }

    @Test
    public void chatRowLifecycle() {
        ContentValues v = new ContentValues();
        v.put("chat_id", 42L);
        v.put("chat_name", "Ann");
        assertNotNull(resolver.insert(ChatProvider.CHATS_URI, v));

        Uri byChat = Uri.withAppendedPath(ChatProvider.CHAT_ID_URI, "42");
        Cursor c = resolver.query(byChat, new String[]{"chat_name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Ann", c.getString(0));
        c.close();

        ContentValues rename = new ContentValues();
        rename.put("chat_name", "Annie");
        assertEquals(1, resolver.update(ChatProvider.CHATS_URI, rename, "chat_id = ?", new String[]{"42"}));
        c = resolver.query(byChat, new String[]{"chat_name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Annie", c.getString(0));
        c.close();

        assertEquals(1, resolver.delete(ChatProvider.CHATS_URI, "chat_id = ?", new String[]{"42"}));
        assertEquals(0, count(resolver.query(byChat, null, null, null, null)));
    }

    @Test
    public void chatWithLastMessageShowsInTimeline() {
        ContentValues v = new ContentValues();
        v.put("chat_id", 7L);
        v.put("chat_name", "Bob");
        v.put("last_content_id", 3L);
        v.put("last_content", "hello");
        v.put("last_active_time", 5000L);
        v.put("unread", 2);
        resolver.insert(ChatProvider.CHATS_URI, v);
        // A chat with no message yet stays off the timeline.
        ContentValues empty = new ContentValues();
        empty.put("chat_id", 8L);
        resolver.insert(ChatProvider.CHATS_URI, empty);

        Cursor c = resolver.query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null);
        try {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(7L, c.getLong(c.getColumnIndex("chat_id")));
            assertEquals("hello", c.getString(c.getColumnIndex("content")));
            assertEquals(2, c.getInt(c.getColumnIndex("unread")));
        } finally {
            c.close();
        }
    }

    /** A chat whose last row marks history not yet loaded shows its last message before that mark. */
    @Test
    public void chatEndingInHistoryMarkShowsItsLastMessage() {
        resolver.insert(HistoryProvider.MESSAGES_URI, values("chat_id", 9, "uid", 9, "content", "hello", "status", 3, "time", 1000));
        resolver.insert(ChatProvider.CHATS_URI, values("chat_id", 9, "chat_name", "Cat", "last_content_id", 4,
                "last_content", "/{rmunion:{\"startts\":1,\"endts\":2}}", "last_active_time", 3000));

        Cursor c = resolver.query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            ChatSession session = new ChatSession(c, RuntimeEnvironment.getApplication(), 1);
            assertNotNull(session.getFirstMessage());
            assertEquals("hello", session.getFirstMessage().content);
        } finally {
            c.close();
        }
    }

    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) {
                v.put((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                v.put((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return v;
    }

    private String read(Uri uri, String column, String selection, String... args) {
        Cursor c = resolver.query(uri, new String[]{column}, selection, args, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The single-table providers: a row goes in through the table URI, and is read, changed and
     * removed through the row's own URI where the provider has one, else by its id.
     */
    @Test
    public void tableRowLifecycle() {
        Object[][] cases = {
                // table URI, row, column changed, new value, row URI
                {AppUserProvider.appUserUri, values("app_id", 1, "uid", 7, "phone", "+15550003333"), "uid", 8, false},
                {FriendIntroduceProvider.FRIEND_INTRODUCE_URI, values("uid", 7, "type", 1, "name", "Ann",
                        "hasHandled", 0, "isReaded", 0), "isReaded", 1, false},
                {FriendRequestProvider.friendRequestUri, values("uid", 7, "type", 1, "name", "Ann",
                        "hasHandled", 0, "isReaded", 0), "hasHandled", 1, false},
                {FriendRequestProvider.friendRequestChatUri, values("chat_uid", 7, "uid", 8, "left_msg", "hi"), "isRead", 1, false},
                {NewFriendProvider.NEW_FRIEND_URI, values("friend_uid", 7, "phone", "+15550003333"), "added", 1, false},
                {OrderHistoryProvider.CONTENT_URI, values("seqid", 1, "bigosvr_orderid", 2, "productid", "credits_100"), "status", 2, false},
                {PrivacyContactProvider.CONTENT_URI, values("contact_id", 5, "contact_name", "Ann"), "star", 1, false},
                {PrivacyContactPhoneProvider.CONTENT_URI, values("contact_id", 5, "phone", "+15550003333"), "phone", "+15550004444", false},
                {StrangerProvider.CONTENT_URI, values("phone", "+15550003333", "name", "Shop"), "high_risk", 1, false},
                {TaskProvider.CONTENT_URI, values("task_id", 1, "task_type", 2, "task_status", 0, "create_time", 1,
                        "expire_time", 2), "task_status", 1, true},
                {HistoryProvider.MESSAGES_URI, values("chat_id", 7, "uid", 7, "content", "hi", "status", 3), "status", 7, true},
        };
        for (Object[] t : cases) {
            Uri table = (Uri) t[0];
            String column = (String) t[2];
            long id = ContentUris.parseId(resolver.insert(table, (ContentValues) t[1]));
            boolean rowUri = (Boolean) t[4];
            Uri uri = rowUri ? ContentUris.withAppendedId(table, id) : table;
            String where = rowUri ? null : "_id = ?";
            String[] args = rowUri ? null : new String[]{String.valueOf(id)};

            assertEquals(table.toString(), 1, count(resolver.query(uri, null, where, args, null)));
            assertEquals(table.toString(), 1, resolver.update(uri, values(column, t[3]), where, args));
            assertEquals(table.toString(), String.valueOf(t[3]), read(uri, column, where, args));
            assertEquals(table.toString(), 1, resolver.delete(uri, where, args));
            assertEquals(table.toString(), 0, count(resolver.query(table, null, "_id = ?", new String[]{String.valueOf(id)}, null)));
        }
    }

    /** Removing a hidden request keeps the requests' conversation while another request shows. */
    @Test
    public void removingHiddenRequestKeepsConversationOfShownOne() {
        resolver.insert(FriendRequestProvider.friendRequestUri, values("uid", 7, "type", 1, "name", "Ann",
                "hasHandled", 0, "isReaded", 0, "need_show", 1, "timestamp", 2000));
        resolver.insert(FriendRequestProvider.friendRequestUri, values("uid", 8, "type", 1, "name", "Bob",
                "hasHandled", 0, "isReaded", 0, "need_show", 0, "timestamp", 1000));
        resolver.insert(ChatProvider.CHATS_URI, values("chat_id", 20000, "chat_name", "Requests"));

        FriendRequestDao2.deleteRequest(RuntimeEnvironment.getApplication(), 8);

        assertEquals(0, count(resolver.query(FriendRequestProvider.friendRequestUri, null, "uid = 8", null, null)));
        assertEquals(1, count(resolver.query(Uri.withAppendedPath(ChatProvider.CHAT_ID_URI, "20000"), null, null, null, null)));
    }

    /** Deleting a friend only unfriends: the user's details stay until removed as contact info. */
    @Test
    public void friendIsAddedRenamedUnfriendedAndRemoved() {
        resolver.insert(ContactProvider.ContactUris.contactsUri, values("uid", 7, "name", "Ann", "phone", "+15550004444"));
        Uri friend = Uri.withAppendedPath(ContactProvider.ContactUris.contactsUri, "7");
        Uri info = Uri.withAppendedPath(ContactProvider.ContactInfoUris.contactsInfoUidUri, "7");
        assertEquals("Ann", read(friend, "name", null));

        assertEquals(1, resolver.update(friend, values("name", "Annie"), null, null));
        assertEquals("Annie", read(friend, "name", null));

        assertEquals(1, resolver.delete(friend, null, null));
        assertEquals(0, count(resolver.query(friend, null, null, null, null)));
        assertEquals("Annie", read(info, "name", null));

        assertEquals(1, resolver.delete(info, null, null));
        assertEquals(0, count(resolver.query(ContactProvider.ContactInfoUris.contactsInfoUri, null, null, null, null)));
    }

    /** Storing the friend list again keeps a friend's VIP state. */
    @Test
    public void friendStoredAgainKeepsVip() {
        ContactStruct ann = new ContactStruct();
        ann.uid = 7;
        ann.name = "Ann";
        ContactDao.addOrUpdateContacts(RuntimeEnvironment.getApplication(), Collections.singletonList(ann));
        assertEquals(1, resolver.bulkInsert(ContactProvider.ContactUris.vipsUpdateUri, new ContentValues[]{values("uid", 7, "vip", 1)}));
        ContactDao.addOrUpdateContacts(RuntimeEnvironment.getApplication(), Collections.singletonList(ann));
        assertTrue(ContactInfoUtils.queryContactInfo(RuntimeEnvironment.getApplication(), 7).isVip);
    }

    /** Search messages are only written in bulk and deleted; reads go through the search itself. */
    @Test
    public void searchMessagesAreBulkInsertedAndDeleted() {
        ContentValues[] rows = {
                values("_id", 1, "content", "hello", "chat_id", 7, "type", 0),
                values("_id", 2, "content", "bye", "chat_id", 7, "type", 0),
        };
        assertEquals(2, resolver.bulkInsert(SearchMessageProvider.CONTENT_URI, rows));
        assertEquals(2, resolver.delete(SearchMessageProvider.CONTENT_URI, "chat_id = 7", null));
    }

    /** Most providers reject a path they do not serve; a few answer with nothing instead. */
    @Test
    public void unknownUriIsRejected() {
        String[] rejecting = {"calllog", "chat", "history", "appuser", "contact", "friendintroduce",
                "friendrequest", "orderhistory", "stranger", "task"};
        for (String authority : rejecting) {
            try {
                resolver.insert(Uri.parse("content://net.call2me.provider." + authority + "/nothing"), values("uid", 1));
                fail(authority);
            } catch (IllegalArgumentException expected) {
            }
        }
        for (String authority : new String[]{"newfriend", "privacy_contact"}) {
            assertNull(authority, resolver.insert(Uri.parse("content://net.call2me.provider." + authority + "/nothing"), values("uid", 1)));
        }
    }
}
