/*
 * Wraps a pseudo call event: initFromJson logs the raw JSON, marks content with "/{pseudo_call"
 * and copies call_id and phone into fields that getCallId and getNumber return.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYCPaaSCallMessage extends YYMessage {
    private static final String TAG = YYCPaaSCallMessage.class.getSimpleName();

    /**
     * mNumber starts as an empty string but mCallId starts null, so getCallId returns null until
     * initFromJson has run.
     */
    private String mNumber = "";
    private String mCallId;

    public YYCPaaSCallMessage() {
    }

    public YYCPaaSCallMessage(Parcel in) {
        readFromParcel(in);
    }

    public void initFromJson(String msgJson) {
        SdkLog.debug(TAG, "initFromJson: " + msgJson);

        try {
            // content is set before parsing, so JSON that fails to parse still leaves the message
            // marked as a pseudo call.
            this.content = "/{pseudo_call";
            JSONObject root = new JSONObject(msgJson);
            root.optString("event");
            // optString returns an empty string when call_id or phone is absent, so after a
            // successful parse neither getter returns null.
            mCallId = root.optString("call_id");
            mNumber = root.optString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
    }

    public String getCallId() {
        return mCallId;
    }

    public String getNumber() {
        return mNumber;
    }

    public static final Parcelable.Creator<YYCPaaSCallMessage> CREATOR = new Parcelable.Creator<YYCPaaSCallMessage>() {
        public YYCPaaSCallMessage createFromParcel(Parcel in) {
            return new YYCPaaSCallMessage(in);
        }

        public YYCPaaSCallMessage[] newArray(int size) {
            return new YYCPaaSCallMessage[size];
        }
    };

}
