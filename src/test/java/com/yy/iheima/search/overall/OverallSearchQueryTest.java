package com.yy.iheima.search.overall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverallSearchQueryTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sub_phonebook (_id INTEGER PRIMARY KEY, uid INTEGER, contact_id INTEGER,"
                + " lookup_key TEXT, phone TEXT, name TEXT, format_phone TEXT, company TEXT,"
                + " search_pinyin TEXT, pinyin2 TEXT, position TEXT, starred INTEGER,"
                + " raw_contact_id INTEGER, linked_raw_contact_id INTEGER,"
                + " linked_primary_data_id INTEGER, data_id INTEGER)");
        db.execSQL("CREATE TABLE contacts_info (_id INTEGER PRIMARY KEY, uid INTEGER, name TEXT,"
                + " head_icon_url TEXT, gender TEXT, company TEXT, remark TEXT, search_remark_pinyin TEXT,"
                + " remark_pinyin2 TEXT, huanju_id TEXT, post TEXT, search_pinyin TEXT, pinyin2 TEXT,"
                + " type INTEGER, vip INTEGER, vip_expire_date INTEGER, phone TEXT, friend INTEGER,"
                + " blocked INTEGER, show_phone INTEGER, starred INTEGER)");
        addPhonebookContact(1, "Alice Walker", "+15550001111");
        addPhonebookContact(2, "Bob Stone", "+15550002222");
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void addPhonebookContact(long contactId, String name, String phone) {
        ContentValues v = new ContentValues();
        v.put("contact_id", contactId);
        v.put("name", name);
        v.put("phone", phone);
        v.put("format_phone", phone);
        v.put("raw_contact_id", contactId);
        v.put("linked_raw_contact_id", contactId);
        v.put("data_id", contactId);
        v.put("linked_primary_data_id", contactId);
        v.put("starred", 0);
        db.insert("sub_phonebook", null, v);
    }

    private List<BaseSearchItem> search(String key) {
        List<BaseSearchItem> results = new ArrayList<>();
        OverallSearchQuery.searchContactsAll(results, db, "''", key,
                "'%-" + key + "%'", "'%" + key + "%'");
        return results;
    }

    @Test
    public void findsAContactByPartOfItsName() {
        List<BaseSearchItem> results = search("alice");

        assertEquals(1, results.size());
        ContactAndFriendSearchItem item = (ContactAndFriendSearchItem) results.get(0);
        assertEquals("Alice Walker", item.name);
        assertEquals(1L, item.contactId);
        assertEquals("alice", item.searchKey);
        assertEquals(2, item.matchType);
    }

    @Test
    public void leavesTheListEmptyWhenNoNameMatches() {
        assertTrue(search("carol").isEmpty());
    }

    @Test
    public void ownNumberIsLeftOut() {
        List<BaseSearchItem> results = new ArrayList<>();
        OverallSearchQuery.searchContactsAll(results, db, "'+15550001111'", "alice", "'%-alice%'", "'%alice%'");
        assertTrue(results.isEmpty());
    }
}
