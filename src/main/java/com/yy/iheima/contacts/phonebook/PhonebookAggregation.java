/*
 * Finds duplicate phonebook entries and marks each one in sub_phonebook by pointing its
 * linked_raw_contact_id at the row it duplicates. rebuild runs AggregationTask on an executor, and
 * the task reads one row per contact_id sorted by normalized name and then company. readContacts
 * groups adjacent rows with equal normalized name and company, and addOrLink links a row to an
 * earlier group member with the same phones. All links are reset and rewritten in one transaction,
 * and a change is then notified on the phonebook URI, which PhoneBookUtil observes.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.List;

public class PhonebookAggregation {
	/**
	 * Built by the synchronized getInstance; the context of the first call is kept and later ones
	 * are ignored.
	 */
	private static PhonebookAggregation instance;
	
	/**
	 * One aggregation query row, read by column position: 1 raw_contact_id, 2 name, 3 company, and
	 * 4 the comma-joined format_phone values of the contact. normalizedName is filled in later by
	 * normalizeName.
	 */
	public static class ContactRow {
		public long rawContactId;
		public String name;
		public String company;
		public String phone;
		public String normalizedName;
		
		public ContactRow(Cursor cursor) {
			rawContactId = cursor.getLong(1);
			name = cursor.getString(2);
			company = cursor.getString(3);
			phone = cursor.getString(4);
		}
	}
	
	private Context context;
	private PhonebookAggregation(Context context) {
		this.context = context;
	}
	
	public static synchronized PhonebookAggregation getInstance(Context context) {
		if (instance == null) {
			instance = new PhonebookAggregation(context);
		}
		return instance;
	}
	
	/**
	 * True from submitting an AggregationTask until that task's finally block runs.
	 */
	private boolean rebuilding = false;
	public void rebuild() {
		if (!rebuilding) {
			rebuilding = true;
			ExecutorManager.getInstance().getExecutor().execute(new AggregationTask());
		} else {
			SdkLog.verbose("PhonebookAggregation", "another build phonebook aggregation information is running. wait...");
			// While a rebuild runs, a new request is retried 8 seconds later. Removing the pending
			// retry first collapses repeated requests into a single retry.
			ThreadHandlers.getDaemonHandler().removeCallbacks(rebuildTask);
			ThreadHandlers.getDaemonHandler().postDelayed(rebuildTask, 8000L);
		}
	}
	
	private Runnable rebuildTask = new Runnable() {
		
		@Override
		public void run() {
			rebuild();
		}
	};

	private class AggregationTask implements Runnable {

		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			try {
			CallDatabaseFactory.init(context);
			SQLiteDatabase db = CallDatabaseFactory.getDatabase();
			// One row per contact_id. Ordering by name without its trailing "/M", "/W" or "/H", then
			// company, puts candidate duplicates next to each other, which readContacts relies on.
			Cursor cursor = db.rawQuery(" SELECT t1._id AS _id, t1.raw_contact_id AS raw_contact_id, t1.name AS name,  t1.company AS company, group_concat(t1.format_phone) AS phones FROM sub_phonebook AS t1 GROUP BY contact_id  ORDER BY CASE WHEN substr(t1.name, -2) IN ('/M', '/W', '/H') THEN substr(t1.name, 1, length(t1.name) - 2) ELSE t1.name END, company ", null);
			readContacts(cursor);
			// the lists that read the links load again
			context.getContentResolver().notifyChange(PhonebookSyncher.PHONEBOOK_URI, null);
			long elapsed = System.currentTimeMillis() - startTime;
			SdkLog.verbose("PhonebookAggregation", "Aggregation phone book contact cost: " + elapsed + "ms");
			} finally {
			// Reset even when the task throws, so a failed rebuild does not block later ones.
			rebuilding = false;
			}
		}
	}
	
	/**
	 * Compares row's phones with each member already in the group. On the first match it records a
	 * link from row's raw_contact_id to that member's and returns false without adding row;
	 * otherwise it appends row and returns true. Example: with group [A] and B and C having A's
	 * phones, both B and C link to A.
	 */
	private boolean addOrLink(List<ContactRow> rows, ContactRow row, List<ContentValues> links) {
		for (ContactRow r : rows) {
			if (PhoneNumUtil.isSamePhone(r.phone, row.phone)) {
				ContentValues values = new ContentValues();
				values.put("linked_raw_contact_id", r.rawContactId);
				values.put("raw_contact_id", row.rawContactId);
				links.add(values);
				return false;
			}
		}
		
		rows.add(row);
		return true;
	}
	
	private List<ContactRow> readContacts(Cursor cursor) {
		TaskTimer timer = new TaskTimer("PhonebookAggregation", "filterRepeatContact");
		List<ContactRow> rows = null;
		
		try {
			rows = new ArrayList<PhonebookAggregation.ContactRow>(cursor.getCount());
			while (cursor.moveToNext()) {
				rows.add(new ContactRow(cursor));
			}
		} catch (SQLiteDiskIOException e) {
			SdkLog.error("PhonebookAggregation", "Error when read contacts:" + e.getMessage());
			return rows;
		} finally {
			IoUtils.closeCursor(cursor);
		}
		
		// A read error returns above without touching any link; an empty list is used only if the
		// list is missing.
		if(rows == null) rows = new ArrayList<PhonebookAggregation.ContactRow>();
		timer.addSplit("completed read all contact");
		
		List<ContactRow> tmp = new ArrayList<PhonebookAggregation.ContactRow>();
		List<ContentValues> links = new ArrayList<ContentValues>(); // next raw contact id, and linked raw contact id.
		// tmp holds the current run of adjacent rows with equal normalized name and company, and
		// any row that differs starts a new run. Since the query sorts by the same normalized
		// name, "Ann/M" and "Ann/W" at one company share a run and are linked if their phones
		// match.
		for (int i=0; i<rows.size(); i++) {
			ContactRow r = rows.get(i);
			normalizeName(r);
			if (tmp.size() > 0) {
				boolean isSame = false;
				ContactRow r2 = tmp.get(tmp.size()-1);
				if (TextUtils.equals(r.normalizedName, r2.normalizedName) && TextUtils.equals(r.company, r2.company)) {
					isSame = true;
				} 
				if (isSame) {
					addOrLink(tmp, r, links);
				} else {
					tmp.clear();
					tmp.add(r);
				}
			} else {
				tmp.add(r);
			}
		}
		timer.addSplit("completed find and add all same contact");
		
		
		// write db.
		CallDatabaseFactory.init(context);
		SQLiteDatabase database = CallDatabaseFactory.getDatabase();
		try {
			database.beginTransaction();
			
			// reset all
			database.execSQL("update sub_phonebook set linked_raw_contact_id = raw_contact_id");
			timer.addSplit("completed update all linked id to self, clear repeat info.");
			
			// update link column from `raw_contact_id`.
			for (ContentValues values : links) {
				Integer rowId = values.getAsInteger("raw_contact_id");
				// With raw_contact_id removed, values holds only linked_raw_contact_id, so the
				// update writes just that column on the row selected by its raw_contact_id.
				values.remove("raw_contact_id");
				database.update("sub_phonebook", values,
						"raw_contact_id=?",
						new String[]{rowId.toString()});
			}
			
			// The reset and the links commit together. On an exception the transaction rolls back
			// and the previous links stay.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			SdkLog.error("PhonebookAggregation", "Error when filter repeat contact:" + e.getMessage());
		} finally {
			try {
				database.endTransaction();
			} catch (Exception e) {
				SdkLog.error("PhonebookAggregation", "Error endTransaction:" + e.getMessage());
			}
		}
		timer.addSplit("completed update link info of same contact to sub_phonebook.");
		timer.dumpToLog();
		SdkLog.debug("PhonebookAggregation", String.format("Totally %d contact. %d same contacts", rows.size(), links.size()));
		return rows;
	}
	
	/**
	 * Strips one trailing "/M", "/W" or "/H", matching the query's ORDER BY expression: "Lee/H"
	 * becomes "Lee", while "Lee" is kept as is. A null name leaves normalizedName null.
	 */
	private void normalizeName(ContactRow row) {
		if (row == null || row.name == null) return;
		String[] triState = new String[] {"/M", "/W", "/H"};
		for (String s : triState) {
			if (row.name.endsWith(s)) {
				row.normalizedName = row.name.substring(0, row.name.length() - s.length());
				return;
			}
		}
		
		row.normalizedName = row.name;
	}
	
	
}
