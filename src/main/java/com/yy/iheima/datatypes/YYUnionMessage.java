/*
 * Message describing a range of messages between startTs and endTs, with the positions and counts
 * used to pull it from both ends, encoded in content as a prefix plus JSON. genMessageText writes
 * the older layout with tail and head positions and counts. genV3MessageText writes the version 3
 * layout with endSeq, ver, reqCount and reqReverse. parse reads either form, works out the version
 * and fills defaults for missing positions, and isAllPulled and isEqual then compare the parsed
 * values.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYUnionMessage extends YYMessage {

    private static final long serialVersionUID = -4910548927566907848L;

    public static final int VERSION = 3;

    private static final String JSON_KEY_START_TS = "startts";
    private static final String JSON_KEY_END_TS = "endts";
    private static final String JSON_KEY_TAIL_TS = "tailTs";
    private static final String JSON_KEY_HEAD_TS = "headTs";
    private static final String JSON_KEY_COUNT_OF_TAILTS = "countOfTailTs";
    private static final String JSON_KEY_COUNT_OF_HEADTS = "countOfHeadTs";
    private static final String JSON_KEY_TOTAL = "total";

    private static final String JSON_KEY_VER = "ver";
    private static final String JSON_KEY_REQ_COUNT = "reqCount";
    private static final String JSON_KEY_REQ_REVERSE = "reqReverse";
    private static final String JSON_KEY_END_SEQ = "endSeq";

    private static final int CONTENT_PREFIX_SIZE = "/{rmunion:".length();

    /**
     * Cursors that, in this class, only parse sets, to startTs and endTs; neither JSON form
     * includes them.
     */
    public long curTailTs;
    public long curHeadTs;
    public long startTs;
    public long endTs;
    public long tailTs;
    public long headTs;
    public int countOfTailTs;
    public int countOfHeadTs;
    public int total;
    public long endSeq;
    public int version;
    public int reqCount;
    public boolean reqReverse;

    /**
     * Package-private; parse sets it true only when the text has neither ver nor tailTs.
     */
    boolean mIsOldVersion;

    public YYUnionMessage() {
    }

    private YYUnionMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * True once the counts from both ends reach total, e.g. 3 + 4 against total 7 gives true; with
     * total 0 it is true at once.
     */
    public boolean isAllPulled() {
        return (countOfTailTs + countOfHeadTs >= total);
    }

    public void genMessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_START_TS, startTs);
            object.put(JSON_KEY_END_TS, endTs);
            object.put(JSON_KEY_TAIL_TS, tailTs);
            object.put(JSON_KEY_HEAD_TS, headTs);
            object.put(JSON_KEY_COUNT_OF_TAILTS, countOfTailTs);
            object.put(JSON_KEY_COUNT_OF_HEADTS, countOfHeadTs);
            object.put(JSON_KEY_TOTAL, total);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYUnionMessage genMessageText: compose json failed" + e);
        }
        content = "/{rmunion:" + object.toString();
    }

    // version 3 format
    public void genV3MessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_START_TS, startTs);
            object.put(JSON_KEY_END_TS, endTs);
            object.put(JSON_KEY_TOTAL, total);
            object.put(JSON_KEY_END_SEQ, endSeq);
            object.put(JSON_KEY_VER, VERSION);
            object.put(JSON_KEY_REQ_COUNT, reqCount);
            object.put(JSON_KEY_REQ_REVERSE, reqReverse);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYUnionMessage genMessageText: compose json failed" + e);
        }
        content = "/{rmunion:" + object.toString();
    }

    /**
     * Compares only the range, total, endSeq and version; positions, counts and request fields are
     * ignored, and a null argument gives false.
     */
    public boolean isEqual(YYUnionMessage message) {
        if (message == null) return false;
        return this.startTs == message.startTs
                && this.endTs == message.endTs
                && this.total == message.total
                && this.endSeq == message.endSeq
                && this.version == message.version;
    }

    public boolean parse(String text) {
        boolean isParseSuccess = false;
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYUnionMessage parse: empty text");
        }
        // Null or empty text and a missing prefix throw IllegalArgumentException; bad JSON after
        // the prefix is logged and gives false.
        if (!text.startsWith("/{rmunion")) {
            throw new IllegalArgumentException("not a union message");
        }
        String json = text.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject obj = new JSONObject(json);
            startTs = obj.optLong(JSON_KEY_START_TS);
            endTs = obj.optLong(JSON_KEY_END_TS);
            total = obj.optInt(JSON_KEY_TOTAL);

            // isNull is true for an absent key as well as a JSON null. With no ver and no tailTs
            // the version is 1, with no ver but a tailTs it is 2, and otherwise ver is taken as
            // given.
            if (obj.isNull(JSON_KEY_VER)) {
                if (obj.isNull(JSON_KEY_TAIL_TS)) {
                    mIsOldVersion = true;
                    version = 1;
                } else {
                    version = 2;
                }
            } else {
                version = obj.optInt(JSON_KEY_VER);
            }

            if (obj.isNull(JSON_KEY_REQ_COUNT)) {
                reqCount = 0;
            } else {
                reqCount = obj.optInt(JSON_KEY_REQ_COUNT);
            }

            if (obj.isNull(JSON_KEY_REQ_REVERSE)) {
                reqReverse = false;
            } else {
                reqReverse = obj.optBoolean(JSON_KEY_REQ_REVERSE);
            }

            tailTs = obj.optLong(JSON_KEY_TAIL_TS);
            // A tailTs of 0, whether absent or explicit, moves to just after the start. With
            // startts 100, endts 200 and no positions, tailTs becomes 101 and headTs 199, while
            // the cursors become 100 and 200.
            if (tailTs == 0) {
                tailTs = startTs + 1;
            }
            endSeq = obj.optLong(JSON_KEY_END_SEQ);

            headTs = obj.optLong(JSON_KEY_HEAD_TS);
            if (headTs == 0) {
                headTs = endTs - 1;
            }

            countOfTailTs = obj.optInt(JSON_KEY_COUNT_OF_TAILTS);
            countOfHeadTs = obj.optInt(JSON_KEY_COUNT_OF_HEADTS);
            curTailTs = startTs;
            curHeadTs = endTs;

            isParseSuccess = true;
        } catch (JSONException e) {
            SdkLog.warn("textone-message", "YYUnionMessage parse: parse failed: ", e);
        }
        return isParseSuccess;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven fields in this order, with reqReverse as a single byte 1 or 0;
        // readFromParcel must keep the same order and reads any byte other than 1 as false.
        super.writeToParcel(dest, flags);
        dest.writeLong(startTs);
        dest.writeLong(endTs);
        dest.writeInt(total);
        dest.writeLong(tailTs);
        dest.writeLong(headTs);
        dest.writeInt(countOfTailTs);
        dest.writeInt(countOfHeadTs);
        dest.writeLong(endSeq);
        dest.writeInt(version);
        dest.writeInt(reqCount);
        dest.writeByte((byte) (reqReverse ? 1 : 0));
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        startTs = in.readLong();
        endTs = in.readLong();
        total = in.readInt();
        tailTs = in.readLong();
        headTs = in.readLong();
        countOfTailTs = in.readInt();
        countOfHeadTs = in.readInt();
        endSeq = in.readLong();
        version = in.readInt();
        reqCount = in.readInt();
        reqReverse = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists the range, cursors, counts and request fields as name(value), each followed by a
        // space.
        String nl = "";
        String ret = nl;

        ret += "startTs(" + startTs +") ";
        ret += "endTs(" + endTs +") ";
        ret += "tailTs(" + tailTs +") ";
        ret += "headTs(" + headTs +") ";
        ret += "curTailTs(" + curTailTs +") ";
        ret += "curHeadTs(" + curHeadTs +") ";
        ret += "countOfTailTs(" + countOfTailTs +") ";
        ret += "countOfHeadTs(" + countOfHeadTs +") ";
        ret += "total(" + total +") ";
        ret += "endSeq(" + endSeq +") ";
        ret += "version(" + version +") ";
        ret += "reqCount(" + reqCount +") ";
        ret += "reqReverse(" + reqReverse +") ";
        return ret;
    }

    public static final Parcelable.Creator<YYUnionMessage> CREATOR = new
            Parcelable.Creator<YYUnionMessage>() {

                @Override
                public YYUnionMessage createFromParcel(Parcel in) {
                    return new YYUnionMessage(in);
                }

                @Override
                public YYUnionMessage[] newArray(int size) {
                    return new YYUnionMessage[size];
                }
            };
}
