package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of one dial-back (PSTN to PSTN) call: the dial-back request, then the incoming phone
 * ring, accept or reject and talk time. Times in ms. Crosses to the service as a Parcelable.
 */
public class PSTNCallStat implements Parcelable {
    public int sid;
    public int dialbackReqErrCode;
    public long dialBackCallStartTs;
    public long incomingPhone;
    public int incomingTs;
    public boolean isUserAccepted;
    public int acceptTs;
    public int rejectTs;
    public int talkTs;

    public PSTNCallStat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeInt(dialbackReqErrCode);
        dest.writeLong(dialBackCallStartTs);
        dest.writeLong(incomingPhone);
        dest.writeInt(incomingTs);
        dest.writeByte((byte) (isUserAccepted ? 1 : 0));
        dest.writeInt(acceptTs);
        dest.writeInt(rejectTs);
        dest.writeInt(talkTs);
    }

    public static final Parcelable.Creator<PSTNCallStat> CREATOR = new Parcelable.Creator<PSTNCallStat>() {
        @Override
        public PSTNCallStat createFromParcel(Parcel in) {
            PSTNCallStat stat = new PSTNCallStat();
            stat.sid = in.readInt();
            stat.dialbackReqErrCode = in.readInt();
            stat.dialBackCallStartTs = in.readLong();
            stat.incomingPhone = in.readLong();
            stat.incomingTs = in.readInt();
            stat.isUserAccepted = in.readByte() != 0;
            stat.acceptTs = in.readInt();
            stat.rejectTs = in.readInt();
            stat.talkTs = in.readInt();
            return stat;
        }

        @Override
        public PSTNCallStat[] newArray(int size) {
            return new PSTNCallStat[size];
        }
    };

    @Override
    public String toString() {
        return "PSTNCallStat sid=" + sid + " err=" + dialbackReqErrCode + " incoming=" + incomingTs + " accepted="
                + isUserAccepted + " accept=" + acceptTs + " reject=" + rejectTs + " talk=" + talkTs;
    }
}
