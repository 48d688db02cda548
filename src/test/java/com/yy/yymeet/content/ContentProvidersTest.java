package com.yy.yymeet.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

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

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRejected() {
        ContentValues v = new ContentValues();
        v.put("phone", "1");
        resolver.insert(Uri.parse("content://net.call2me.provider.calllog/nothing"), v);
    }
}
