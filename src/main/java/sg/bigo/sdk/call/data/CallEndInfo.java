/*
 * Carries the fields of a call-end event across an Android Parcel. writeToParcel and
 * readFromParcel share one field order, and CREATOR builds instances through the private
 * constructor, which calls readFromParcel.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndInfo implements Parcelable {
    public int mReason;
    public int mFromUid;
    public boolean mAllEnd;
    public int mSSrcId;
    public long mTimeStamp;
    public boolean mCalleeIgnoreWriteLog;
    public boolean mRecvPStopCall;
    @Override
    public int describeContents() {
        return 0;
    }

    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mReason);
        dest.writeInt(this.mFromUid);
        // mAllEnd goes out as a single byte, while the two later flags go out as full ints; the
        // reader must match each width, or every following field shifts.
        dest.writeByte((byte) (this.mAllEnd ? 1 : 0));
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(mCalleeIgnoreWriteLog?1:0);
        dest.writeInt(mRecvPStopCall?1:0);
    }

    public void readFromParcel(Parcel source) {
        this.mReason = source.readInt();
        this.mFromUid = source.readInt();
        this.mAllEnd = source.readByte() != 0;
        this.mSSrcId = source.readInt();
        this.mTimeStamp = source.readLong();
        // A flag reads as true only for a positive int; the writer only writes 0 or 1, so a
        // written true comes back as 1 and reads as true.
        this.mCalleeIgnoreWriteLog = source.readInt() > 0;
        this.mRecvPStopCall = source.readInt() > 0;
    }

    public CallEndInfo() {
    }

    private CallEndInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallEndInfo> CREATOR = new Parcelable.Creator<CallEndInfo>() {
        @Override
        public CallEndInfo createFromParcel(Parcel source) {
            return new CallEndInfo(source);
        }

        @Override
        public CallEndInfo[] newArray(int size) {
            return new CallEndInfo[size];
        }
    };
}
