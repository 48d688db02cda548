/*
 * Turns message text into rows for the search_messages full-text table and adds or removes them
 * through the SearchMessageProvider content URI. buildSearchValues returns null for a message that
 * should not be indexed, so only non-null values belong in the list passed to bulkInsert2.
 * getContentToSearch picks the text by message type and passes it through
 * FaceTextParser.stripFaces.
 */
package com.yy.iheima.content.db.search;

import android.content.ContentValues;
import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.TextSpacingUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.SearchMessageProvider;

import java.util.List;

public class SearchMessageUtil {
    public static void bulkInsert2(Context context, List<ContentValues> list) {
        // A null context or list, or an empty list, returns without calling the provider.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        ContentValues[] array = new ContentValues[list.size()];

        // toArray fills the presized array and returns it, so bulkInsert gets one value per list
        // entry.
        array = list.toArray(array);
        int cnt = context.getContentResolver().bulkInsert(
                SearchMessageProvider.CONTENT_URI, array);
        SdkLog.debug("SearchMessageUtil", "insert count:" + cnt);
    }

    public static ContentValues buildSearchValues(long messageId, long chatId,
            String content, long time, int type) {
        ContentValues values = new ContentValues();
        values.put("_id", messageId);
        values.put("chat_id", chatId);

        // system message do not create into this table
        if (MessageUtils.isSystemChat(chatId)) {
            return null;
        }
        if (content == null || content.trim().length() <= 0) {
            return null;
        }

        // content and search start from the same text, because getContentToShow delegates to
        // getContentToSearch; only search goes through insertSpaces.
        String contentShow = getContentToShow(content);
        values.put("content", contentShow);

        String contentToSearch = getContentToSearch(content);
        // Non-blank content can still give blank searchable text, for example a type 7 message,
        // which maps to an empty string and is skipped.
        if (contentToSearch == null || contentToSearch.trim().length() <= 0) {
            return null;
        }

        values.put("search",
                TextSpacingUtil.insertSpaces(contentToSearch));
        values.put("time", time);
        values.put("chat_name", "");
        int uid = ChatDbUtils.toInt(chatId);
        values.put("uid", uid);
        values.put("type", type);
        return values;
    }

    /**
     * The numeric id and type go straight into the where clause. A row matches when both its _id
     * (the message id set by buildSearchValues) and its type match.
     */
    public static void deleteByIdAndType(Context context, long id, int type) {
        if (context == null) {
            return;
        }

        SdkLog.debug("SearchMessageUtil", "delete id:" + id + ", tableType:"
                + type);

        context.getContentResolver().delete(
                SearchMessageProvider.CONTENT_URI,
                "_id = " + id + " AND type = " + type, null);
    }

    public static void deleteByChatId(Context context, long chatId) {
        if (context == null) {
            return;
        }

        SdkLog.debug("SearchMessageUtil", "delete chatId:" + chatId);

        context.getContentResolver().delete(
                SearchMessageProvider.CONTENT_URI,
                "chat_id = " + chatId, null);
    }

    public static void deleteByType(Context context, int type) {
        if (context == null) {
            return;
        }

        context.getContentResolver().delete(
                SearchMessageProvider.CONTENT_URI,
                "type = " + type, null);
    }

    /*
     * Get the searchable text of a message content, by its message type.
     */
    private static String getContentToSearch(String content) {
        int type = YYMessage.typeOfMessage(content);
        String text = "";

        // Type 0 is indexed as is, and the listed types return an empty string at once. Types 17
        // and 22 are decoded by their message classes, and any other type leaves text empty.
        switch (type) {
            case 0:
                text = content;
                break;
            case -1:
            case 7:
            case 11:
            case 20:
            case 21:
            case 23:
            case 24:
                return "";
            case 17:
                text = TextOneFreeSMSMessage.getContentToShow(content);
                break;
            case 22:
                text = YYCPaaSSMSMessage.getContentToShow(content);
                break;
            default:
                break;
        }

        return com.yy.sdk.module.msg.FaceTextParser.stripFaces(text);
    }

    /*
     * Get the text stored as the message content; same as the searchable text.
     */
    private static String getContentToShow(String content) {
        return getContentToSearch(content);
    }
}
