package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bill of one dial-back (PSTN to PSTN) call as the server pushed it: bill id, both parties,
 * start/answer/end times (s), talk time (answer to end) and final state.
 */
public class Pstn2PstnBillData implements Parcelable {
    public String billCallId;
    public int callerUid;
    public String callerPhone;
    public int calleeUid;
    public String calleePhone;
    public int startTs;
    public int answerTs;
    public int endTs;
    public int duringTs;
    public int state;

    public Pstn2PstnBillData() {
    }

    private Pstn2PstnBillData(Parcel source) {
        this.billCallId = source.readString();
        this.callerUid = source.readInt();
        this.callerPhone = source.readString();
        this.calleeUid = source.readInt();
        this.calleePhone = source.readString();
        this.startTs = source.readInt();
        this.answerTs = source.readInt();
        this.endTs = source.readInt();
        this.duringTs = source.readInt();
        this.state = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billCallId);
        dest.writeInt(this.callerUid);
        dest.writeString(this.callerPhone);
        dest.writeInt(this.calleeUid);
        dest.writeString(this.calleePhone);
        dest.writeInt(this.startTs);
        dest.writeInt(this.answerTs);
        dest.writeInt(this.endTs);
        dest.writeInt(this.duringTs);
        dest.writeInt(this.state);
    }

    public static final Parcelable.Creator<Pstn2PstnBillData> CREATOR = new Parcelable.Creator<Pstn2PstnBillData>() {
        @Override
        public Pstn2PstnBillData createFromParcel(Parcel source) {
            return new Pstn2PstnBillData(source);
        }

        @Override
        public Pstn2PstnBillData[] newArray(int size) {
            return new Pstn2PstnBillData[size];
        }
    };

    @Override
    public String toString() {
        return "Pstn2PstnBillData billCallId=" + billCallId + " caller=" + (callerUid & 0xFFFFFFFFL) + "/" + callerPhone
                + " callee=" + (calleeUid & 0xFFFFFFFFL) + "/" + calleePhone + " start=" + startTs + " answer=" + answerTs
                + " end=" + endTs + " during=" + duringTs + " state=" + state;
    }
}
