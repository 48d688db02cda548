/*
 * Message for a voice mail notice: source and target ids, both phone numbers, the file location,
 * time, id, checksum and size. genMessageText writes these as JSON after a text prefix into the
 * inherited content field. parse reads that form back into the public fields, and toString prints
 * the inherited message fields followed by these.
 */
package com.yy.iheima.datatypes;

import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYVoiceMailMessage extends YYMessage {

    /**
     * Counts the prefix with its trailing colon, 14 characters, which parse skips before the JSON.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{voice_mail}:".length();
    public long source;
    public long target;
    public String fromNumber;
    public String toNumber;
    public String fileUrl;
    /**
     * Kept as text; both directions pass it through as a string value, not a number.
     */
    public String timestamp;
    public String uniqueId;
    public String fileMd5;
    public long size;

    private static final String TAG = "YYVoiceMailMessage";
    private static final String JSON_KEY_SOURCE = "source";
    private static final String JSON_KEY_TARGET = "target";
    private static final String JSON_KEY_FROM_NUMBER = "from_number";
    private static final String JSON_KEY_TO_NUMBER = "to_number";
    private static final String JSON_KEY_FILE_URL = "vm_file";
    private static final String JSON_KEY_TIMESTAMP = "vm_time";
    private static final String JSON_KEY_ID = "vm_id";
    private static final String JSON_KEY_MD5 = "vm_md5";
    private static final String JSON_KEY_SIZE = "vm_size";

    /**
     * A JSONException is only logged, so content is still built from the keys put before it;
     * JSONObject.put drops a key whose value is null.
     */
    public void genMessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_SOURCE, source);
            object.put(JSON_KEY_TARGET, target);
            object.put(JSON_KEY_FROM_NUMBER, fromNumber);
            object.put(JSON_KEY_TO_NUMBER, toNumber);
            object.put(JSON_KEY_FILE_URL, fileUrl);
            object.put(JSON_KEY_TIMESTAMP, timestamp);
            object.put(JSON_KEY_ID, uniqueId);
            object.put(JSON_KEY_MD5, fileMd5);
            object.put(JSON_KEY_SIZE, size);
        } catch (JSONException e) {
            SdkLog.error(TAG, e + "");
        }
        content = "/{voice_mail}:" + object.toString();
        SdkLog.warn(TAG, "received voice mail message, content = " + content);
    }

    /**
     * Returns false without throwing for empty text, text without the prefix, or JSON that fails,
     * since the catch takes any Exception; missing keys give 0 for the numbers and empty strings
     * for the text fields.
     */
    public boolean parse(String content) {
        SdkLog.debug(TAG, "text = " + content);
        boolean isParseSuccess = false;
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (content.startsWith("/{voice_mail}")) {
            // Cuts off the checked prefix plus the colon after it.
            String json = content.substring(CONTENT_PREFIX_SIZE);
            try {
                JSONObject obj = new JSONObject(json);
                source = obj.optLong(JSON_KEY_SOURCE);
                target = obj.optLong(JSON_KEY_TARGET);
                fromNumber = obj.optString(JSON_KEY_FROM_NUMBER);
                toNumber = obj.optString(JSON_KEY_TO_NUMBER);
                fileUrl = obj.optString(JSON_KEY_FILE_URL);
                timestamp = obj.optString(JSON_KEY_TIMESTAMP);
                uniqueId = obj.optString(JSON_KEY_ID);
                fileMd5 = obj.optString(JSON_KEY_MD5);
                size = obj.optLong(JSON_KEY_SIZE);
                isParseSuccess = true;
            } catch (Exception e) {
                SdkLog.error(TAG, e + "");
            }
        }
        return isParseSuccess;
    }

    @Override
    public String toString() {
        // Prints the inherited message fields first, then a newline and this class's fields.
        return "yymessage{" +
                "chatId = " + chatId +
                ", uid = " + uid +
                ", seq = " + seq +
                ", direction = " + direction +
                ", status = " + status +
                ", content = " + content +
                ", path = " + path +
                ", thumbPath = " + thumbPath +
                ", time = " + time +
                ", prevSeq = " + prevSeq +
                ", serverSeq = " + serverSeq +
                ", totalMsgs = " + totalMsgs +
                "} \n" +
                "YYVoiceMailMessage{" +
                "source=" + source +
                ", target=" + target +
                ", fromNumber=" + fromNumber +
                ", toNumber=" + toNumber +
                ", fileUrl=" + fileUrl +
                ", timestamp=" + timestamp +
                ", uniqueId=" + uniqueId +
                ", fileMd5=" + fileMd5 +
                ", size=" + size +
                "}";
    }
}
