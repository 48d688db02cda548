/*
 * Reads and writes contact rows through the app's contact content provider, converting between
 * cursor rows or ContentValues and ContactStruct objects. Reads go through fillFromCursor, which
 * getContact reaches via fromCursor. Writes build ContentValues arrays or ContentProviderOperation
 * lists and hand them to the resolver in one bulk or batch call, except deleteContacts, which
 * deletes one uid per call. Contact rows live under ContactUris and block state under
 * ContactInfoUris: setBlocked and updateBlockList both funnel into bulkInsertValues, and
 * getBlockedUids reads the result back. All methods are static and share no state, and several
 * catch provider errors and log them instead of throwing.
 */
package com.yy.iheima.content;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.T9Utils;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

@SuppressLint("UseSparseArrays")
public class ContactDao {
    
    /**
     * Looks each column up by name, so the cursor must include the phone, pinyin1, name, uid,
     * blocked and remark columns and already be positioned on a row.
     */
    public static void fillFromCursor(Cursor cursor, ContactStruct contact) {
        contact.phone = cursor.getString(cursor.getColumnIndex("phone"));
        contact.pinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
        contact.name = cursor.getString(cursor.getColumnIndex("name"));
        contact.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        contact.blocked = cursor.getInt(cursor.getColumnIndex("blocked"));
        contact.remark = cursor.getString(cursor.getColumnIndex("remark"));
    }
    
    public static ContactStruct fromCursor(Cursor cursor) {
    	ContactStruct contact = new ContactStruct();
    	fillFromCursor(cursor, contact);
    	return contact;
    }
	
    /**
     * Returns the first row at the uid-appended directory URI, or null when the query gives no
     * cursor or no rows; the finally block closes the cursor on both paths, after fromCursor has
     * copied the row.
     */
    public static ContactStruct getContact(Context context, int uid) {
    	Uri contactUri = ContentUris.withAppendedId(ContactProvider.ContactUris.contactsDirUri, uid);
    	Cursor cursor = null;
    	try {
    		cursor = context.getContentResolver().query(contactUri, null, null, null, null);
    		if (cursor != null && cursor.moveToFirst()) {
    			return fromCursor(cursor);
    		} else {
    			return null;
    		}
    	} finally {
    		IoUtils.closeCursor(cursor);
    	}
    }
    
    /**
     * Clears the remark along with every pinyin, T9 and sort column derived from it, and sets
     * friend to 0, for rows matching the uid. Returns true only when at least one row changed; an
     * SQLException leaves ret at -1 and gives false.
     */
    public static boolean resetContactRemark(Context context, int uid) {
    	int ret = -1;
    	try {
			ContentValues values = new ContentValues();
			values.put("friend", 0);
			values.putNull("remark");
			values.putNull("remark_pinyin1");
			values.putNull("remark_pinyin2");
			values.putNull("search_remark_pinyin");
			values.putNull("remark_t91");
			values.putNull("remark_t92");
			values.putNull("sort_pinyin_remark");
			ret = context.getContentResolver().update(ContactProvider.ContactUris.contactsUri, values, "uid" + "=?", new String[] { String.valueOf(uid) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret > 0;
    }
	
	public static void addOrUpdateContacts(Context context, Collection<ContactStruct> contacts) {
		if (contacts == null || contacts.isEmpty()) {
			return;
		}
		
		int total = contacts.size();
		int succ = 0;
		// The array is sized from size() and filled by the running index i, so the collection must
		// not change while the loop runs.
		ContentValues[] valuesArray = new ContentValues[total];
		int i = 0;
		for (ContactStruct contact : contacts) {
			ContentValues values = new ContentValues();
			values.put("uid", contact.uid);
			values.put("name", contact.name);
			values.put("phone", contact.phone);
			values.put("blocked", contact.blocked);
			values.put("remark", contact.remark);
			// Every contact is written as a friend row, whatever its current state.
			values.put("friend", 1);
			values.put("friend_src", contact.friendSrc);
			// An extra key sent to the provider along with the column values; how it is handled is
			// up to ContactProvider.
			values.put("__sql_insert_or_replace__", true);
			valuesArray[i++] = values;
		}
		
		try {
			// bulkInsert returns the number of rows the provider reports as written; an
			// IllegalArgumentException is counted as zero written.
			succ = context.getContentResolver().bulkInsert(ContactProvider.ContactUris.contactsUri, valuesArray);
		} catch (IllegalArgumentException e) {
			succ = 0;
		}
		// A shortfall is only logged, never thrown: for example, 3 contacts with 2 written logs
		// succ:2,total:3.
		if (succ != total) {
			Log.e("textone-database", "addOrUpdateContacts partial failed, succ:" + succ + ",total:" + total);
		}
	}

	/**
	 * Sends rows to the contact-info URI rather than the contact URI. A null context, null array
	 * or empty array makes no call, and provider exceptions reach the caller.
	 */
	public static void bulkInsertValues(Context context, ContentValues[] values) {
		if (context != null && values != null && values.length > 0) {
			context.getContentResolver().bulkInsert(ContactProvider.ContactInfoUris.contactsInfoUri, values);
		}
	}
	
	
	/**
	 * Gives every uid in the list the same blocked value: 1 when block is 1, and 0 for any other
	 * byte. A null or empty list writes nothing.
	 */
	public static void setBlocked(Context context, Vector<Integer> blacklistUids, byte block) {
        if (context == null)
                return;

        List<Integer> uidlist = new ArrayList<Integer>();
        if (blacklistUids != null && blacklistUids.size() > 0){
                for (Integer uid : blacklistUids) {
                        uidlist.add(uid.intValue());
                }

                int isBlocked = 0;
                if (block == 1)
                        isBlocked = 1;

                ContentValues[] values = new ContentValues[uidlist.size()];
                for (int i = 0; i < uidlist.size(); i++) {
                        int uid = uidlist.get(i);
                        ContentValues v = new ContentValues();
                        // This is the same marker key updateBlockList sets, so both paths reach
                        // the provider in the same form.
                        v.put("__sql_black_transaction_update__", true);
                        v.put("uid", uid);
                        v.put("blocked", isBlocked);

                        values[i] = v;
                }
                bulkInsertValues(context, values);
        }
	}
	
	/**
	 * Writes one row per uid from both lists, with blocked = 1 for uids in blacklistUids and 0 for
	 * the rest. A uid in both lists gets two rows, both blocked = 1, because the flag follows
	 * blacklist membership and not the list the uid came from. For example, blacklist [5] and uids
	 * [5, 7] give (5,1), (5,1), (7,0). Empty inputs produce an empty array, which bulkInsertValues
	 * skips.
	 */
	public static void updateBlockList(Context context, Vector<Integer> blacklistUids, Vector<Integer> uids) {
		if (context == null) {
			return;
		}

		List<Integer> uidlist = new ArrayList<Integer>();
		if (blacklistUids != null && blacklistUids.size() > 0) {
			for (Integer uid : blacklistUids) {
				uidlist.add(uid.intValue());
			}
		}

		if (uids != null && uids.size() > 0) {
			for(Integer uid : uids) {
				uidlist.add(uid.intValue());
			}
		}

		ContentValues[] values = new ContentValues[uidlist.size()];
		for (int i = 0; i < uidlist.size(); i++) {
			int uid = uidlist.get(i);

			int isBlocked = 0;
			// contains boxes uid to an Integer and compares with equals, so this is a value match.
			if (blacklistUids != null && blacklistUids.contains(uid)) {
				isBlocked = 1;
			}

			ContentValues v = new ContentValues();
			v.put("__sql_black_transaction_update__", true);
			v.put("uid", uid);
			v.put("blocked", isBlocked);

			values[i] = v;
		}

		bulkInsertValues(context, values);
	}

	/**
	 * Returns null only when context is null. Otherwise it returns a set, which is empty when the
	 * query gives no cursor or finds no blocked rows. The blocked filter is bound as the string
	 * argument "1".
	 */
	public static HashSet<Integer> getBlockedUids(Context context){
		HashSet<Integer> uids = null;	
		Cursor cursor = null;
		if(context == null) {
			return uids;
		}

		String [] selectionArgs = new String [] { String.valueOf(1) };
		try {
			
			cursor =  context.getContentResolver().query(ContactProvider.ContactInfoUris.contactsInfoUri,  
					new String[]{"uid"},    
					"blocked" + " = ?",  
					selectionArgs,  
					null);
			uids = new HashSet<Integer>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int uid = cursor.getInt(cursor.getColumnIndex("uid"));
					uids.add(uid);
				}
			}
		} finally {
			IoUtils.closeCursor(cursor);
		}
        return uids;
}
    
    /**
     * Builds one update per contact, addressed by appending its uid to the directory URI, and
     * applies them all in a single batch under the contact authority. The pinyin and T9 columns
     * are set only for a non-null name or remark, so a null one leaves those columns out of the
     * builder.
     */
    public static void updateContacts(Context context, List<ContactStruct> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (ContactStruct contact : contacts) {
            Uri uri = ContentUris.withAppendedId(ContactProvider.ContactUris.contactsDirUri, contact.uid);
            ContentProviderOperation.Builder builder 
                = ContentProviderOperation.newUpdate(uri);

            builder.withValue("name", contact.name);
            builder.withValue("phone", contact.phone);
            builder.withValue("remark", contact.remark);

            operations.add(builder.build());
            
            // calculate pinyin
            if (contact.name != null) {
                // The name becomes a pinyin array once, and that array feeds the short, full and
                // sort forms; the T9 columns come from the short and full strings.
                String [] pinyins = PinyinUtils.toPinyins(context, contact.name);
                String pinyinshort = PinyinUtils.toPinyin1(pinyins);
                String pinyinfull = PinyinUtils.toPinyin2(pinyins);
                String pinyinsort = PinyinUtils.toSortPinyin(pinyins, contact.name);
                
                builder.withValue("pinyin1", pinyinshort);
                builder.withValue("pinyin2", pinyinfull);
                builder.withValue("name_t91", T9Utils.toT9(pinyinshort));
                builder.withValue("name_t92", T9Utils.toT9(pinyinfull));
                builder.withValue("sort_pinyin_name", pinyinsort);
            }
            
            if (contact.remark != null) {
                // The remark goes through the same pinyin and T9 derivation as the name, into the
                // remark_ columns.
                String [] pinyins = PinyinUtils.toPinyins(context, contact.remark);
                String pinyinshort = PinyinUtils.toPinyin1(pinyins);
                String pinyinfull = PinyinUtils.toPinyin2(pinyins);
                String pinyinsort = PinyinUtils.toSortPinyin(pinyins, contact.remark);
                
                builder.withValue("remark_pinyin1", pinyinshort);
                builder.withValue("remark_pinyin2", pinyinfull);
                builder.withValue("remark_t91", T9Utils.toT9(pinyinshort));
                builder.withValue("remark_t92", T9Utils.toT9(pinyinfull));
                builder.withValue("sort_pinyin_remark", pinyinsort);
            }
            
        }

        // Every failure in the batch is logged and swallowed, so callers get no signal that the
        // update failed.
        try {
            context.getContentResolver().applyBatch("net.call2me.provider.contact", operations); 
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	SdkLog.error("textone-database", e + "");
        }
    }

    /**
     * Deletes the contact rows of these infos' uids; the info rows stay.
     */
    public static void deleteContacts(Context context, List<ContactInfoStruct> infos) {
        // infos must be non-null, and each uid is deleted with its own provider call rather than
        // in one batch.
        for (ContactInfoStruct info : infos) {
            context.getContentResolver().delete(ContactProvider.ContactUris.contactsUri,
                    "uid=?", new String[] { String.valueOf(info.uid) });
        }
    }

    /**
     * Clears the 'friend' flag of the contacts with the given uids.
     */
    public static void clearFriendFlags(Context context, Collection<Integer> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        
        // Uids are written straight into the selection as integers, so {3, 8} becomes uid IN
        // (3,8); i counts against total so that a comma follows each id except the last.
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" IN (");
        
        int i = 0;
        int total = uids.size();
        for (Integer uid : uids) {
            selection.append(uid.intValue());
            if (++i < total) {
                selection.append(",");
            }
        }
        selection.append(")");
        
        ContentValues values = new ContentValues();
        values.put("friend", 0);
        
        // A database that cannot be opened is ignored silently; any other exception is printed and
        // not rethrown.
        try {
            context.getContentResolver().update(ContactProvider.ContactUris.contactsUri, values, selection.toString(), null);
        } catch (SQLiteCantOpenDatabaseException e ) {
            // Just ignore it.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
