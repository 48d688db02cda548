package com.yy.iheima.contacts.phonebook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.content.db.CallDatabaseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Phone-book rows are read into entries that keep the contact they belong to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsReaderTest {

    @Test
    public void phonesOfOneContactAreReadAndBlankNumbersSkipped() {
        MatrixCursor c = new MatrixCursor(ContactsReader.CONTACT_PROJECTION);
        // _id, raw_contact_id, contact_id, display_name, display_name_alt, number, type, label, lookup, starred
        c.addRow(new Object[]{11L, 21L, 31L, "Ann Lee", "Lee, Ann", " +15550001111 ", 2, null, "lk31", 1});
        c.addRow(new Object[]{12L, 21L, 31L, "Ann Lee", "Lee, Ann", "+15550003333", 1, "work", "lk31", 1});
        c.addRow(new Object[]{13L, 22L, 32L, "Nobody", "Nobody", "   ", 2, null, "lk32", 0});

        List<ContactItem2> items = ContactsReader.parseContacts(RuntimeEnvironment.getApplication(), c);

        assertEquals(2, items.size());
        ContactItem2 first = items.get(0);
        assertEquals("+15550001111", first.number);
        assertEquals(11L, first.createTime);   // data row id
        assertEquals(21L, first.modifyTime);   // raw contact id
        assertEquals(31L, first.lastUpdated);  // contact id
        assertEquals(2, first.rawId);          // phone type
        assertEquals("lk31", first.address);   // lookup key
        assertEquals(1, first.groupId);        // starred
        assertEquals("work", items.get(1).nickname);
        assertEquals(first.lastUpdated, items.get(1).lastUpdated);
    }

    /**
     * A contact saved again with a "/W" suffix and the same number is linked to the first one,
     * though another name starting with the same text sorts between the two.
     */
    @Test
    public void suffixedDuplicateIsLinkedToItsContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallDatabaseFactory.init(app);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        db.execSQL("INSERT INTO sub_phonebook (contact_id, raw_contact_id, name, format_phone) VALUES"
                + " (1, 1, 'Ann', '15550001111'), (2, 2, 'Ann Lee', '15550002222'), (3, 3, 'Ann/W', '15550001111')");

        PhonebookAggregation.getInstance(app).rebuild();
        // The links are reset and written in one transaction: once row 2 links to itself, all are.
        for (int i = 0; i < 200 && linkOf(db, 2) != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, linkOf(db, 2));
        assertEquals(1, linkOf(db, 3));
    }

    private static long linkOf(SQLiteDatabase db, long rawContactId) {
        Cursor c = db.rawQuery("SELECT linked_raw_contact_id FROM sub_phonebook WHERE raw_contact_id = "
                + rawContactId, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }
}
