/*
 * Message carrying a missed-call record made of four ints: sender uid, drsc id, call type and
 * flag. genMessageText writes them as a JSON object behind a text prefix into the inherited
 * content field, and parse reads that same form back into the fields. The Parcel methods carry the
 * four ints after the base message's data, and CREATOR rebuilds an instance from that data.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYMissCallMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;

    private static final int CONTENT_PREFIX_SIZE = "/{rmmisscall:".length();

    private static final String JSON_KEY_SENDER_UID = "senderuid";
    private static final String JSON_KEY_DRSC_ID = "drscid";
    private static final String JSON_KEY_CALL_TYPE = "calltype";
    private static final String JSON_KEY_FLAG = "flag";

    /**
     * These start at -1, and the flag at 0, until set or parsed; parse puts 0 into any of them
     * whose key is missing, because optInt defaults to 0.
     */
    private int mSenderUid = -1;
    private int mDrscId = -1;
    private int mInitCallType = -1;
    private int mFlag = 0;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints follow the base fields, and readFromParcel must read them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(mSenderUid);
        dest.writeInt(mDrscId);
        dest.writeInt(mInitCallType);
        dest.writeInt(mFlag);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mSenderUid = in.readInt();
        mDrscId = in.readInt();
        mInitCallType = in.readInt();
        mFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public YYMissCallMessage() {
    }

    public void setMissCallSenderUid(int uid) {
        mSenderUid = uid;
    }

    public int getMissCallSenderUid() {
        return mSenderUid;
    }

    public void setMissCallDrscId(int cid) {
        mDrscId = cid;
    }

    public int getMissCallDrscId() {
        return mDrscId;
    }

    public void setMissCallType(int callType) {
        mInitCallType = callType;
    }

    public int getMissCallType() {
        return mInitCallType;
    }

    public void setMissCallFlag(int flag) {
        mFlag = flag;
    }

    public int getMissCallFlag() {
        return mFlag;
    }

    public void genMessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_SENDER_UID, mSenderUid);
            object.put(JSON_KEY_DRSC_ID, mDrscId);
            object.put(JSON_KEY_CALL_TYPE, mInitCallType);
            object.put(JSON_KEY_FLAG, mFlag);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYMissCallMessage genMessageText: compose json failed" + e);
        }
        // The prefix is 13 characters including its colon, and parse skips exactly that many
        // before reading the JSON.
        content = "/{rmmisscall:" + object.toString();
    }

    public boolean parse(String content) {
        boolean isParseSuccess = false;
        // Null or empty text and text without the prefix throw IllegalArgumentException, while
        // malformed JSON after the prefix is only logged and yields false.
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("YYMissCallMessage parse: empty text");
        }
        if (!content.startsWith("/{rmmisscall")) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        // Cuts off the checked prefix plus the one character after it, so the JSON has to start
        // right after the colon.
        String json = content.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject obj = new JSONObject(json);
            mSenderUid = obj.optInt(JSON_KEY_SENDER_UID);
            mDrscId = obj.optInt(JSON_KEY_DRSC_ID);
            mInitCallType = obj.optInt(JSON_KEY_CALL_TYPE);
            mFlag = obj.optInt(JSON_KEY_FLAG);
            // A JSONException can come only from building the object, before any field is
            // assigned, so a failed parse leaves all four fields as they were.
            isParseSuccess = true;
        } catch (JSONException e) {
            SdkLog.warn("textone-message", "YYMissCallMessage parse: parse failed: ", e);
        }
        return isParseSuccess;
    }

    /**
     * Used by CREATOR; readFromParcel reads the base class data before the four ints.
     */
    private YYMissCallMessage(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<YYMissCallMessage> CREATOR = new Parcelable.Creator<YYMissCallMessage>() {

        @Override
        public YYMissCallMessage createFromParcel(Parcel in) {
            return new YYMissCallMessage(in);
        }

        @Override
        public YYMissCallMessage[] newArray(int size) {
            return new YYMissCallMessage[size];
        }
    };

}
