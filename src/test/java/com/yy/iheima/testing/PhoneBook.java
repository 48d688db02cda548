package com.yy.iheima.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The device's own phone book and call log, which the host lacks: a small provider for the
 * contacts ("com.android.contacts": raw_contacts, data, data/phones, contacts, phone_lookup) and
 * call log ("call_log": calls) authorities, on an in-memory database with the columns the app reads.
 */
public class PhoneBook extends ContentProvider {
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private SQLiteDatabase db;

    /** Registers the provider for both authorities; the phone book and call log start empty. */
    public static PhoneBook install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(info).get();
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, book);
        return book;
    }

    /** A user adds a contact with one mobile number; returns its contact id. */
    public long addContact(String name, String number) {
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        long id = db.insert("raw_contacts", null, raw);
        raw.put("contact_id", id);
        db.update("raw_contacts", raw, "_id = " + id, null);
        ContentValues phone = new ContentValues();
        phone.put("raw_contact_id", id);
        phone.put("contact_id", id);
        phone.put("mimetype", PHONE);
        phone.put("display_name", name);
        phone.put("display_name_alt", name);
        phone.put("data1", number);
        phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        phone.put("lookup", "lookup-" + id);
        db.insert("data", null, phone);
        notify(ContactsContract.RawContacts.CONTENT_URI);
        return id;
    }

    /** The phone's own call log gets a call (CallLog.Calls types: 1 in, 2 out, 3 missed). */
    public void addCall(String number, int type, long date, long durationSeconds) {
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("type", type);
        call.put("date", date);
        call.put("duration", durationSeconds);
        call.put("is_read", type == CallLog.Calls.MISSED_TYPE ? 0 : 1);
        db.insert("calls", null, call);
        notify(CallLog.Calls.CONTENT_URI);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                + " display_name TEXT, version INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER,"
                + " mimetype TEXT, display_name TEXT, display_name_alt TEXT, data1 TEXT, data2 INTEGER, data3 TEXT,"
                + " lookup TEXT, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + PHONE + "'");
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, lookup, starred"
                + " FROM data GROUP BY contact_id");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER,"
                + " type INTEGER, is_read INTEGER DEFAULT 0, new INTEGER DEFAULT 1, name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
            MatrixCursor found = new MatrixCursor(projection);
            try (Cursor c = db.query("phones", projection, null, null, null, null, null);
                 Cursor numbers = db.query("phones", new String[]{"data1"}, null, null, null, null, null)) {
                while (c.moveToNext() && numbers.moveToNext()) {
                    if (PhoneNumberUtils.compare(numbers.getString(0), uri.getLastPathSegment())) {
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = c.getString(i);
                        }
                        found.addRow(row);
                    }
                }
            }
            return found;
        }
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        notify(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri), selection, args);
        notify(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update(table(uri), values, selection, args);
        notify(uri);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        return path.startsWith("/data/phones") ? "phones" : uri.getPathSegments().get(0);
    }

    private static void notify(Uri uri) {
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(uri, null);
    }
}
