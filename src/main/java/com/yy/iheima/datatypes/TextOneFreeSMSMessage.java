/*
 * Models a free-SMS chat message whose state lives in the inherited content string as the marker
 * "/{free_sms:" followed by a JSON object. genMessageText writes smsText, status, server tag,
 * phone and API result code into content, parse reads the same five keys back, and
 * getContentToShow extracts only the SMS text. The same five fields also travel through a Parcel
 * after the superclass data. The phone is stored in the inherited thumbPath field.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextOneFreeSMSMessage extends YYMessage {
    /**
     * Initial status set by the public constructor, before any send result is known.
     */
    public static final int FREE_SMS_STATUS_WAIT_FOR_RESULT = -1002;

    private static final String JSON_KEY_SMSTEXT = "sms_text";
    private static final String JSON_KEY_SMS_STATUS = "status";
    private static final String JSON_KEY_SMS_SERVER_TAG = "sms_server_tag";
    private static final String JSON_KEY_SMS_PHONE = "phone";
    private static final String JSON_KEY_API_RESULT_CODE = "api_result_code";

    private String smsText;

    /**
     * Starts as an empty string, so genMessageText still writes the sms_server_tag key when no tag
     * was set.
     */
    public String freeSmsServerTag = "";

    public String getFreeSmsServerTag() {
        return freeSmsServerTag;
    }

    public void setFreeSmsServerTag(String freeSmsServerTag) {
        this.freeSmsServerTag = freeSmsServerTag;
    }

    /**
     * Stores the value in the inherited path field, not in freeSmsServerTag, so genMessageText
     * does not read it.
     */
    public void setPathInsteadServerTag(String freeSmsServerTag) {
        this.path = freeSmsServerTag;
    }

    public void setThumbPathInsteadPhone(String phone) {
        this.thumbPath = phone;
    }

    public String getPhone() {
        return this.thumbPath;
    }

    private int apiResultCode = 0;

    public TextOneFreeSMSMessage() {
        status = FREE_SMS_STATUS_WAIT_FOR_RESULT;
    }

    private TextOneFreeSMSMessage(Parcel in) {
        readFromParcel(in);
    }

    public int getApiResultCode() {
        return apiResultCode;
    }

    public void setApiResultCode(int apiResultCode) {
        this.apiResultCode = apiResultCode;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    /**
     * Call after the fields are set and before content is used; for example smsText "hi" with the
     * default status gives "/{free_sms:" followed by JSON holding sms_text "hi" and status -1002.
     */
    public void genMessageText() {
        JSONObject root = new JSONObject();
        try {
            root.put(JSON_KEY_SMSTEXT, smsText);
            root.put(JSON_KEY_SMS_STATUS, status);
            root.put(JSON_KEY_SMS_SERVER_TAG, freeSmsServerTag);
            root.put(JSON_KEY_SMS_PHONE, thumbPath);
            root.put(JSON_KEY_API_RESULT_CODE, apiResultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.content = "/{free_sms:" + root.toString();
    }

    /**
     * Length of the marker including its colon; parse and getContentToShow skip exactly this many
     * characters before the JSON.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{free_sms:".length();

    public boolean parse(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{free_sms")) {
            return false;
        }

        String contentPart = content.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject root = new JSONObject(contentPart);

            // optString and optInt give an empty string and 0 for absent keys, so JSON lacking
            // some keys still returns true and resets those fields.
            this.smsText = root.optString(JSON_KEY_SMSTEXT);
            this.status = root.optInt(JSON_KEY_SMS_STATUS);
            this.freeSmsServerTag = root.optString(JSON_KEY_SMS_SERVER_TAG);
            this.thumbPath = root.optString(JSON_KEY_SMS_PHONE);
            this.apiResultCode = root.optInt(JSON_KEY_API_RESULT_CODE);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the sms_text value for free-SMS content and otherwise the input unchanged; when the
     * JSON cannot be parsed the original content string is returned.
     */
    public static String getContentToShow(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{free_sms")) {
            return content;
        }

        String contentPart = content.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject root = new JSONObject(contentPart);
            content = root.optString(JSON_KEY_SMSTEXT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel must read in this exact order: superclass data, then smsText, status,
        // tag, phone and result code.
        super.writeToParcel(dest, flags);
        dest.writeString(smsText);
        dest.writeInt(status);
        dest.writeString(freeSmsServerTag);
        dest.writeString(thumbPath);
        dest.writeInt(apiResultCode);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        smsText = source.readString();
        status = source.readInt();
        freeSmsServerTag = source.readString();
        thumbPath = source.readString();
        apiResultCode = source.readInt();
    }

    public static final Parcelable.Creator<TextOneFreeSMSMessage> CREATOR = new Parcelable.Creator<TextOneFreeSMSMessage>() {
        public TextOneFreeSMSMessage createFromParcel(Parcel in) {
            return new TextOneFreeSMSMessage(in);
        }

        public TextOneFreeSMSMessage[] newArray(int size) {
            return new TextOneFreeSMSMessage[size];
        }
    };

}
