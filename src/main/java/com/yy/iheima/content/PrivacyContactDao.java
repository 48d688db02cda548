/*
 * Looks up, edits and deletes privacy contacts kept in two provider tables: one row per contact
 * (name, owner cm_uid) and phone rows keyed by contact_id. The phone-based lookups first normalise
 * the number, then substring-match phone rows, and getNickNameByPhone then loads the contact with
 * getContactById, which also gathers that contact's numbers. Each operation that touches a contact
 * changes both tables together, keyed by contact_id.
 */
package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.bean.PrivacyContact;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.util.IoUtils;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.PrivacyContactPhoneProvider;
import com.yy.yymeet.content.PrivacyContactProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私联系人表操作
 */
public class PrivacyContactDao
{
	public static String getNickNameByPhone(Context context, String phoneNumber)
	{
		if (context == null || TextUtils.isEmpty(phoneNumber))
		{
			// An empty string is returned here, whereas a valid number with no named match ends in
			// null.
			return "";
		}

		phoneNumber = PhoneNumberFormatter.stripFormatting(phoneNumber);

		String selection = null;
		// Dropping the leading "+1", "+" or "1" lets stored numbers with or without the country
		// code both match. For example "+15551234567" becomes "5551234567", and the pattern
		// "%5551234567%" then also matches a stored "15551234567".
		if (phoneNumber.startsWith("+1"))
		{
			phoneNumber = phoneNumber.substring(2);
		}
		else if (phoneNumber.startsWith("+"))
		{
			phoneNumber = phoneNumber.substring(1);
		}
		else if (phoneNumber.startsWith("1"))
		{
			phoneNumber = phoneNumber.substring(1);
		}

		selection = "%" + phoneNumber + "%";

		Cursor cursor = null;
		long contactId = 0;
		try
		{
			// The LIMIT is appended to the sort order so that only the matching phone row with the
			// highest _id is read.
			cursor = context.getContentResolver().query(PrivacyContactPhoneProvider.CONTENT_URI, null, "phone LIKE ?", new String[] { selection }, "_id DESC LIMIT 1");
			if (cursor != null && cursor.moveToFirst())
			{
				contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtils.closeCursor(cursor);
		}

		// A contact id of 0 means no match or a failed query, so no contact lookup is made.
		if (contactId > 0)
		{
			PrivacyContact contact = getContactById(context, contactId);
			if (contact != null && !TextUtils.isEmpty(contact.getNickName()))
			{
				return contact.getNickName();
			}
		}

		return null;
	}

	public static void deleteContactById(Context context, long id)
	{
		// The contact row and its phone rows are removed by the same contact_id so that no
		// orphaned phone rows are left.
		context.getContentResolver().delete(PrivacyContactProvider.CONTENT_URI, "contact_id" + "=" + id, null);
		context.getContentResolver().delete(PrivacyContactPhoneProvider.CONTENT_URI, "contact_id" + "=" + id, null);
	}

	public static int updateContactById(Context context, long id, String nick, List<String> list)
	{
		int updateNum = 0;
		try
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("contact_name", nick);
			// A count of 0 is only logged; the phone rows below are still replaced.
			updateNum = context.getContentResolver().update(PrivacyContactProvider.CONTENT_URI, contentValues, "contact_id" + "=" + id, null);
			if (updateNum == 0)
			{
				SdkLog.error("textone-database", "updateContactDbById faild");
			}

			// Phone numbers are replaced as a whole: every old row is deleted first. A null or
			// empty list therefore leaves the contact with no numbers.
			context.getContentResolver().delete(PrivacyContactPhoneProvider.CONTENT_URI, "contact_id" + "=" + id, null);
			if (list != null && !list.isEmpty())
			{
				List<ContentValues> contentValuesList = new ArrayList<ContentValues>();

				for (String number : list)
				{
					ContentValues values = new ContentValues();
					values.put("contact_id", Long.valueOf(id));
					values.put("phone", number);
					contentValuesList.add(values);
				}

				// All new rows are added in one bulkInsert call, each tagged with this contact id.
				context.getContentResolver().bulkInsert(PrivacyContactPhoneProvider.CONTENT_URI, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
			}
		}
		catch (Exception e)
		{
			SdkLog.error("textone-database", "updateContactDbById faild, exception:" + e.toString());
			e.printStackTrace();
		}
		// This is the number of contact rows renamed; if the rename itself throws, 0 is returned.
		return updateNum;
	}

	public static boolean hasContactWithPhone(Context context, String phoneNumber)
	{
		if (context == null || TextUtils.isEmpty(phoneNumber))
		{
			return false;
		}

		// The number is normalised exactly as in getNickNameByPhone, so both methods agree on
		// which numbers match.
		phoneNumber = PhoneNumberFormatter.stripFormatting(phoneNumber);

		String selection = null;
		if (phoneNumber.startsWith("+1"))
		{
			phoneNumber = phoneNumber.substring(2);
		}
		else if (phoneNumber.startsWith("+"))
		{
			phoneNumber = phoneNumber.substring(1);
		}
		else if (phoneNumber.startsWith("1"))
		{
			phoneNumber = phoneNumber.substring(1);
		}

		selection = "%" + phoneNumber + "%";

		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(PrivacyContactPhoneProvider.CONTENT_URI, null, "phone LIKE ?", new String[] { selection }, "_id DESC LIMIT 1");
			if (cursor != null && cursor.moveToFirst())
			{
				// Any matching phone row counts, even if its contact row is absent; the finally
				// block still closes the cursor.
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtils.closeCursor(cursor);
		}
		return false;
	}

	public static List<String> getPhoneNumbersByContactId(Context context, long contactId)
	{
		// The result is never null: a failed query yields an empty list, or only the rows read
		// before the error.
		List<String> result = new ArrayList<String>();
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(PrivacyContactPhoneProvider.CONTENT_URI, null, "contact_id" + "=" + contactId, null, "contact_id DESC");

			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					result.add(cursor.getString(cursor.getColumnIndex("phone")));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtils.closeCursor(cursor);
		}
		return result;
	}

	public static PrivacyContact getContactById(Context context, long contactId)
	{
		PrivacyContact result = null;
		Cursor cursor = null;
		String myselfNumber = null;
		try
		{
			IYYConfig config = YYGlobals.getConfigManager();
			// The configured host name is used as the owner filter; if the config is missing or
			// throws, the selection below contains the text null instead.
			myselfNumber = config != null ? config.getHostName() : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			cursor = context.getContentResolver().query(PrivacyContactProvider.CONTENT_URI, null, "cm_uid" + "="
							+ myselfNumber + " AND " + "contact_id" + "="
							+ contactId, null,
					"contact_id DESC");

			// Only the first matching row is used, and the contact's numbers are read in a second
			// query through getPhoneNumbersByContactId.
			if (cursor != null && cursor.moveToNext())
			{
				result = new PrivacyContact();

				result.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
				result.setNickName(cursor.getString(cursor.getColumnIndex("contact_name")));
				result.setNumberList(getPhoneNumbersByContactId(context, contactId));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtils.closeCursor(cursor);
		}
		return result;
	}
}
