/*
 * Represents an inbound SMS event received as JSON with from, to, content, message_id and media
 * keys. initFromJson fills the fields and stores "/{pseudo_sms:" plus the raw JSON in content, so
 * parse can later rebuild the same fields from that stored string. getContentToShow extracts only
 * the message text. Media travels as a JSON array string, both in the event and through the
 * Parcel, converted with Gson.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.sdk.util.SdkLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YYCPaaSSMSMessage extends YYMessage {
    private static final String TAG = YYCPaaSSMSMessage.class.getSimpleName();

    /**
     * String fields start empty rather than null; media starts null and stays null when the event
     * has no media value.
     */
    private String fromNumber = "";
    private String toNumber = "";
    private String msgContent = "";
    private String msgId = "";
    private List<String> media;

    public YYCPaaSSMSMessage() {
    }

    public YYCPaaSSMSMessage(Parcel in) {
        readFromParcel(in);
    }

    public void initFromJson(String msgJson) {
        SdkLog.debug(TAG, "initFromJson: " + msgJson);

        try {
            JSONObject root = new JSONObject(msgJson);
            root.optString("event");
            fromNumber = root.optString("from");
            // Numbers of one to nine characters not starting with '+' get a leading "1": "5551234"
            // becomes "15551234", while "+4412" and the ten-digit "2125551234" are kept as given.
            if (fromNumber != null && fromNumber.length() < 10 && fromNumber.length() > 0) {
                if (fromNumber.charAt(0) != '+') {
                    fromNumber = "1" + fromNumber;
                }
            }
            toNumber = root.optString("to");
            msgContent = root.optString("content");
            msgId = root.optString("message_id");
            media = parseStringList(root.optString("media"));
            // A JSONException from the JSONObject constructor skips every assignment, this one
            // included, so the earlier field values and content stay in place.
            this.content = "/{pseudo_sms:" + msgJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array string such as ["a.jpg","b.jpg"] into a fixed-size list through Gson; a
     * null or empty string gives null.
     */
    private List<String> parseStringList(String string) {
        if (!TextUtils.isEmpty(string)) {
            return Arrays.asList(new Gson().fromJson(string, String[].class));
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("from: ");
        s.append(fromNumber);
        s.append(", to: ");
        s.append(toNumber);
        s.append(", content: ");
        s.append(msgContent);
        s.append(", media: ");
        s.append(media);
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fromNumber);
        dest.writeString(toNumber);
        dest.writeString(msgContent);
        // Media is written as Gson JSON text, or an empty string when null, so parseStringList in
        // readFromParcel turns it back into a list or null; reads must follow this same order.
        dest.writeString(media == null ? "" : new Gson().toJson(media));
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        fromNumber = source.readString();
        toNumber = source.readString();
        msgContent = source.readString();
        media = parseStringList(source.readString());
    }

    private static final int CONTENT_PREFIX_SIZE = "/{pseudo_sms:".length();

    /**
     * Returns true when the prefix matches and the JSON inside parses, false otherwise.
     */
    public boolean parse(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{pseudo_sms")) {
            return false;
        }

        String contentPart = content.substring(CONTENT_PREFIX_SIZE);

        try {
            // A validity check only; initFromJson parses the same text again and rebuilds every
            // field and content from it.
            new JSONObject(contentPart);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        initFromJson(contentPart);

        return true;
    }

    /**
     * For pseudo-SMS content returns the JSON "content" value; otherwise, or when the JSON is
     * malformed, returns the input string as given.
     */
    public static String getContentToShow(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{pseudo_sms")) {
            return content;
        }

        String contentPart = content.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject root = new JSONObject(contentPart);
            content = root.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public String getToNumber() {
        return toNumber;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<String> getMedia() {
        return media;
    }

    public void setMedia(List<String> media) {
        this.media = media;
    }

    public static final Parcelable.Creator<YYCPaaSSMSMessage> CREATOR = new Parcelable.Creator<YYCPaaSSMSMessage>() {
        public YYCPaaSSMSMessage createFromParcel(Parcel in) {
            return new YYCPaaSSMSMessage(in);
        }

        public YYCPaaSSMSMessage[] newArray(int size) {
            return new YYCPaaSSMSMessage[size];
        }
    };

}
