/*
 * Keeps an in-memory cache of sub_phonebook rows, keyed both by format_phone and by contact_id,
 * and serves lookups from it while reloading in the background. A lookup returns whatever is
 * cached and also runs QuerySimpleTask on TaskExecutor. That task queries the database, adds the
 * matching rows to both maps and posts the result to the callback on the main thread. After init
 * registers a ContentObserver on the phonebook URI, each change schedules refreshTask, which runs
 * one query for every cached key and id and replaces both maps with its rows. The class also
 * writes uids and pinyin/T9 columns back into sub_phonebook and reads the starred value.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.util.T9Utils;
import com.yy.iheima.util.TaskExecutor;
import com.yy.sdk.util.SdkLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneBookUtil {

	private static final String TAG = "PhoneBookUtil";

	/**
	 * Receives a looked-up contact, or null if no row was read, together with the tag given to
	 * loadContact; QuerySimpleTask always invokes it on the main thread.
	 */
	public interface ResultCallback<T> {
		void onResult(T result, String tag);
	}

	/**
	 * Created lazily by getInstance with double-checked locking; volatile so another thread never
	 * sees a partly constructed object.
	 */
	private static volatile PhoneBookUtil instance;
	private static byte[] lock = new byte[0];
	/**
	 * Contacts keyed by format_phone, which readContact stores in sourceName; these keys become
	 * the format_phone IN list of the refresh query. Both maps are concurrent because executor
	 * threads write them while callers read them.
	 */
	private Map<String, ContactItem2> phoneByKey = new ConcurrentHashMap<String, ContactItem2>();
	/**
	 * The same contacts keyed by contact_id, which readContact stores in lastUpdated; these keys
	 * become the contact_id IN list of the refresh query.
	 */
	private Map<Long, ContactItem2> phoneById = new ConcurrentHashMap<Long, ContactItem2>();
	/**
	 * Created on the first refresh and reused by every later one.
	 */
	private QueryNameTask nameTask;
	/**
	 * Bound to the main looper, so observer callbacks, the debounced refreshTask and result
	 * callbacks all run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set on every observed change and cleared at the end of each refresh, whether or not the
	 * refresh query succeeded.
	 */
	private volatile boolean dirty = true;
	/**
	 * Null until init runs; QuerySimpleTask and the update methods use it.
	 */
	private Context context;
	/**
	 * Prefix of the refresh query. It keeps only rows whose raw_contact_id equals
	 * linked_raw_contact_id, which are the rows PhonebookAggregation did not link to another row.
	 * QueryNameTask appends the parenthesised value list directly after "in".
	 */
	private final String selectSql = "SELECT data_id ,raw_contact_id,contact_id,"
			+ "name,pinyin1,phone,format_phone,version,"
			+ "phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook " +
			"WHERE raw_contact_id = linked_raw_contact_id " +
			"AND format_phone in";
	private ContentObserver observer = new ContentObserver(handler) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			SdkLog.debug(TAG, "PhoneBookUtils SubPhonebookObserver onChange");
			dirty = true;
			scheduleRefresh();
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Newer platforms call this two-argument form; forwarding it keeps a single handling
			// path.
			onChange(selfChange);
		}
	};


	private PhoneBookUtil() {
	}

	public static PhoneBookUtil getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new PhoneBookUtil();
			}
		}
		return instance;
	}

	/**
	 * Must run before lookups and updates, because they use the stored context.
	 */
	public void init(Context context) {
		this.context = context;
		this.context.getContentResolver()
				.registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, true, observer);
	}

	/**
	 * Removing any pending refreshTask before posting turns a burst of changes into a single
	 * refresh, run 500 ms after the last change.
	 */
	private void scheduleRefresh() {
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 500L);
	}

	public ContactItem2 getContact(Long key, ResultCallback<ContactItem2> callback) {
		return loadContact(key, callback, null);
	}

	/**
	 * Returns the cached contact for the given contact id, or null if it is not cached yet.
	 * The contact is queried again in the background and the result is delivered to the
	 * callback on the main thread.
	 *
	 * @param callback the callback for the result.
	 * @return the cached contact, or null
	 */
	public ContactItem2 loadContact(Long key, ResultCallback<ContactItem2> callback, String tag) {
		// A contact id of 0 or -1 means no contact: nothing is queried, null is returned and the
		// callback is never called. A null key throws on unboxing.
		ContactItem2 result = null;
		if (key.longValue() != 0L
				&& key.longValue() != -1L) {
			result = phoneById.get(key);
			// The query runs even on a cache hit, so the callback still receives fresh data after
			// the cached value has been returned.
			TaskExecutor.getInstance().execute(new QuerySimpleTask(context, key, callback, tag));
		}
		return result;
	}

	/**
	 * Reads the cursor's current row, which the caller must have positioned. It returns null for a
	 * null or empty cursor, for a blank phone, or after a read exception, which is logged. Columns
	 * land in fields named differently: data_id in createTime, raw_contact_id in modifyTime,
	 * contact_id in lastUpdated, format_phone in sourceName, company in lookupKey and lookup_key
	 * in address. The cache maps depend on sourceName and lastUpdated.
	 */
	private static ContactItem2 readContact(Cursor cursor) {
		ContactItem2 result = null;
		if (cursor == null || cursor.getCount() <= 0) {
			return result;
		} else {
			try {
				int colId = cursor.getColumnIndex("data_id");
				int colRawContactId = cursor.getColumnIndex("raw_contact_id");
				int colContactId = cursor.getColumnIndex("contact_id");
				int colName = cursor.getColumnIndex("name");
				int colPinyin = cursor.getColumnIndex("pinyin1");
				int colPhone = cursor.getColumnIndex("phone");
				int colFormatPhone = cursor.getColumnIndex("format_phone");
				int colVersion = cursor.getColumnIndex("version");
				int colPhoneType = cursor.getColumnIndex("phone_type");
				int colCompany = cursor.getColumnIndex("company");
				int colPhoneTypeLabel = cursor.getColumnIndex("phone_type_label");
				int colPosition = cursor.getColumnIndex("position");
				int colLookupKey = cursor.getColumnIndex("lookup_key");

				long id = cursor.getLong(colId);
				String phone = cursor.getString(colPhone);

				if (!StringUtil.isBlank(phone)) {
					ContactItem2 contact = new ContactItem2();
					contact.createTime = id;
					contact.modifyTime = cursor.getLong(colRawContactId);
					contact.lastUpdated = cursor.getLong(colContactId);
					contact.name = cursor.getString(colName);
					contact.pinyin = cursor.getString(colPinyin);
					contact.number = phone.trim();
					contact.sourceName = cursor.getString(colFormatPhone);
					contact.contactType = cursor.getInt(colVersion);
					contact.rawId = cursor.getInt(colPhoneType);
					contact.nickname = cursor.getString(colPhoneTypeLabel);
					String company = cursor.getString(colCompany);
					contact.lookupKey = company;
					contact.email = cursor.getString(colPosition);
					contact.address = cursor.getString(colLookupKey);

					result = contact;
				}


			} catch (Exception e) {
				SdkLog.warn(TAG, "readContacts", e);
			}
		}

		return result;
	}

	/**
	 * One background lookup for a contact_id. It fills both caches from the query and then hands
	 * the value left in contact to the callback.
	 */
	private class QuerySimpleTask implements Runnable {

		private Context context;
		private Long contactId;
		private ContactItem2 contact;
		private String lookupKey;
		private ResultCallback<ContactItem2> callback;
		private String tag;

		public QuerySimpleTask(Context context, Long contactId,
				ResultCallback<ContactItem2> callback, String tag) {
			this.context = context;
			this.contactId = contactId;
			this.callback = callback;
			this.tag = tag;
		}

		@Override
		public void run() {
			Cursor cursor = null;
			try {

				SQLiteDatabase database = CallDatabaseFactory.getDatabase();
				if (!TextUtils.isEmpty(lookupKey)) {
					if (database != null) {
						cursor = database.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE raw_contact_id = linked_raw_contact_id AND format_phone = ?",
								new String[] {lookupKey});
						fillCache(cursor);
					}
				} else if (contactId.longValue() != 0L
						&& contactId.longValue() != -1L) {
					if (database != null) {
						// contactId is concatenated as a Long, so the SQL text gets only digits.
						// This query has no linked-row filter, so rows linked to another contact
						// are cached too.
						cursor = database.rawQuery("SELECT data_id,raw_contact_id,contact_id,name,pinyin1,phone,format_phone,version,phone_type,company,phone_type_label,position,lookup_key FROM sub_phonebook WHERE contact_id = "
								+ contactId, null);
						fillCache(cursor);
					}
				}
			} catch (SQLiteDoneException e) {
				SdkLog.info(TAG, "QuerySimplePhoneStructTask", e);
			} finally {
				IoUtils.closeCursor(cursor);
			}

			// Posted even when the database is null or no row was read; in that case the callback
			// receives null.
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.onResult(contact, tag);
				}
			});
		}

		/**
		 * moveToFirst positions on the first row. On an empty cursor it does not, but readContact
		 * then returns null because the count is zero, and the loop does not run. moveToNext walks
		 * the remaining rows, and each non-null contact overwrites the entries with the same
		 * format_phone or contact_id. With several rows, contact ends as the last row read, and
		 * that row is what the callback gets.
		 */
		private void fillCache(Cursor cursor) {
			if (cursor != null) {
				cursor.moveToFirst();
				contact = readContact(cursor);
				if (contact != null) {
					SdkLog.debug(TAG, "put into SimplePhoneStruct cache " + contact);
					phoneByKey.put(contact.sourceName, contact);
					phoneById.put(contact.lastUpdated, contact);
				}

				if (!cursor.isAfterLast()) {
					while (cursor.moveToNext()) {
						contact = readContact(cursor);
						if (contact != null) {
							SdkLog.debug(TAG, "put one more  SimplePhoneStruct cache " + contact);

							phoneByKey.put(contact.sourceName, contact);
							phoneById.put(contact.lastUpdated, contact);
						}
					}

				}
			}
		}

		@Override
		public String toString() {
			return "PhoneBookUtil#QuerySimplePhoneStructTask";
		}
	}

	/**
	 * Runs on the main thread via handler and only hands QueryNameTask to TaskExecutor, because
	 * QueryNameTask refuses to run on the main thread.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (nameTask == null) {
				nameTask = new QueryNameTask();
			}

			TaskExecutor.getInstance().execute(nameTask);
		}
	};

	/**
	 * Rebuilds both caches with one query. Example: cached keys 123 and 456 and id 7 give "...AND
	 * format_phone in('123','456') or contact_id in (7)". Keys containing a single quote are left
	 * out. AND binds tighter than OR, so the linked-row filter applies only to the format_phone
	 * part.
	 */
	private final class QueryNameTask implements Runnable {

		@Override
		public void run() {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new IllegalStateException(
						"QueryNameDBRunnable cannot be invoked from the main thread.");
			}

			StringBuffer sql = new StringBuffer(selectSql);
			sql.append("(");
			for (String key : phoneByKey.keySet()) {
				if (!key.contains("'")) {
					sql.append("'" + key + "'").append(",");
				}
			}
			// Drops the trailing comma. If no key was appended, the last character is "(" and
			// nothing is removed, so the list stays empty.
			if (sql.charAt(sql.length() - 1) == ',') {
				sql.deleteCharAt(sql.length() - 1);
			}
			sql.append(")");

			sql.append(" or contact_id in (");
			for (Long keyid : phoneById.keySet()) {
				sql.append(keyid).append(",");
			}

			if (sql.charAt(sql.length() - 1) == ',') {
				sql.deleteCharAt(sql.length() - 1);
			}
			sql.append(")");


			SdkLog.info(TAG, sql.toString());
			SQLiteDatabase database = CallDatabaseFactory.getDatabase();
			if (database != null) {
				Cursor cursor = null;
				try {
					if (sql != null) {
						try {
							cursor = database.rawQuery(sql.toString(), null);
							// The maps are cleared and refilled only when at least one row comes
							// back. When there are no rows or an exception occurs, the old entries
							// stay.
							if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
								phoneByKey.clear();
								phoneById.clear();
								do {
									ContactItem2 phone = readContact(cursor);
									if (phone != null) {
										phoneByKey.put(phone.sourceName, phone);
										phoneById.put(phone.lastUpdated, phone);
									}
								} while (cursor.moveToNext());
							}

						} catch (Exception e) {
							SdkLog.info(TAG, "QuerySimplePhoneStructTask", e);
						}
					}
				} finally {
					IoUtils.closeCursor(cursor);
				}
			}
			dirty = false;
		}

	}

	/**
	 * Formats each numeric phone the way format_phone is stored, keeping index i aligned with
	 * uids[i].
	 */
	public void updateUidsByNumbers(long[] phones, int[] uids) {
		String[] normalPhones = new String[phones.length];
		int i = 0;
		for (long phone : phones) {
			normalPhones[i++] = PhoneNumUtil.formatPhone(phone);
		}
		updatePhoneUids(normalPhones, uids);
	}

	/**
	 * Sets uid = uids[i] on every row whose format_phone equals phones[i]. It does nothing for
	 * null or empty arrays. All updates run in one transaction, so an exception, including a uids
	 * array shorter than phones, is logged and rolls back every update.
	 */
	public void updatePhoneUids(String[] phones, int[] uids) {
		if (phones == null
				|| phones.length == 0
				|| uids == null
				|| uids.length == 0)
			return;
		//need init first.
		CallDatabaseFactory.init(this.context);
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();

		SQLiteStatement statement = null;
		try {
			statement = db.compileStatement("update sub_phonebook set uid = ? where format_phone = ?");
		} catch (SQLiteException e) {
			SdkLog.error("PhoneBookUtil", "" + e);
		}
		if (statement != null) {
			try {
				db.beginTransaction();
				for (int i = 0; i < phones.length; i++) {
					final long uid = uids[i];
					final String phone = phones[i];
					statement.bindLong(1, uid);
					statement.bindString(2, phone);
					// executeUpdateDelete exists only from API 11 (Honeycomb), so older devices
					// use execute.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						statement.execute();
					} else {
						statement.executeUpdateDelete();
					}
				}
				db.setTransactionSuccessful();

				SdkLog.debug("PhoneBookUtil", "updatePhoneUid successful.");
			} catch (Exception e) {
				SdkLog.warn("PhoneBookUtil", "updatePhoneUid failed.", e);
			} finally {
				try {
					db.endTransaction();
				} catch (Exception e) {
					SdkLog.warn("PhoneBookUtil", "updatePhoneUid# failed", e);
				}
				statement.close();
			}

		}
	}
	/**
	 * Reads the name of the first row with this contact_id and rewrites the pinyin and T9 columns
	 * of every row with that contact_id, in one transaction. If no row matches or the name is
	 * null, the table is unchanged.
	 */
	public void updatePinyinByContact(long contactId){
		CallDatabaseFactory.init(this.context);
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				db.beginTransaction();
				cursor = db.rawQuery(
						"SELECT name FROM sub_phonebook WHERE contact_id = ? ",
						new String[] {String.valueOf(contactId)});
				if (cursor != null && cursor.moveToFirst()) {
					String name = cursor.getString(0);
					if (name != null){
						updatePinyin(db,contactId,name);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				SdkLog.info(TAG, "updatePinyin#", e);
			} finally {
				try {
					db.endTransaction();
					IoUtils.closeCursor(cursor);
				} catch (Exception e) {
					SdkLog.warn(TAG, "updatePinyin#", e);
				}
			}
		}
	}
	
	/**
	 * Derives pinyin1 and pinyin2 from the name's pinyin array, their T9 digit forms, a sort name
	 * and the search pinyin. Null results become empty strings because SQLiteStatement.bindString
	 * rejects null.
	 */
	private void updatePinyin(SQLiteDatabase db,long content_id,String name){
		String[] pinyin = PinyinUtils.toPinyinArray(this.context, name);
		String pinyin1 = PinyinUtils.toPinyin1(pinyin);
		String pinyin2 = PinyinUtils.toPinyin2(pinyin);
		String sortName = PinyinUtils.toSortName(pinyin, name);
		if (sortName == null) {
			sortName = "";
		}
		String t91 = T9Utils.toT9(pinyin1);
		String t92 = T9Utils.toT9(pinyin2);
		String searchPinyin = PinyinUtils.toSearchPinyin(this.context, name);
		if (t91 == null) {
			t91 = "";
		}
		if (t92 == null) {
			t92 = "";
		}
		if (searchPinyin == null) {
			searchPinyin = "";
		}
		String sql = String.format(
				"UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
				"sub_phonebook", "pinyin1", "pinyin2", "t91", "t92",
				"sort_pinyin_name", "search_pinyin", "contact_id");
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			stmt.bindString(1, pinyin1);
			stmt.bindString(2, pinyin2);
			stmt.bindString(3, t91);
			stmt.bindString(4, t92);
			stmt.bindString(5, sortName);
			stmt.bindString(6, searchPinyin);
			stmt.bindLong(7, content_id);
			stmt.execute();
		} finally {
			stmt.close();
		}
		
		SdkLog.debug(TAG, "updatePinyinByName# name:" + name + String.format("pinyin1:%s, pinyin2:%s, t91:%s, t92:%s, sortName:%s, searchPinyin:%s",pinyin1,pinyin2,t91,t92,sortName,searchPinyin));
	}

    /**
     * Returns the highest starred value among rows whose lookup_key equals name, because rows are
     * sorted descending and only the first is read. It returns -1 when no row matches or the query
     * throws, and 0 when there is no database. A null name is sent as the text "null".
     */
    public static int getStarred(String name){
        int nSubPhoneBookStarred =-1;
        Cursor cursor = null;

        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return 0;
        }

        String sql = new StringBuilder()
                .append("select starred from sub_phonebook ").append(
                        "where lookup_key = ? ")
                .append("order by starred desc;")
                .toString();

        try {
            cursor = db.rawQuery(sql, new String[] {String.valueOf(name)});
            if (cursor != null && cursor.moveToFirst()){
                nSubPhoneBookStarred = cursor.getInt(0);
                SdkLog.info(TAG, " getSubPhoneBookStarred starred "+ nSubPhoneBookStarred+" sql== "+sql);

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.closeCursor(cursor);
        }

        return nSubPhoneBookStarred;
    }

}
