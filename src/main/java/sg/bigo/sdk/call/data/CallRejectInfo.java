/*
 * Carries a reason code, two int ids and a timestamp across an Android Parcel. writeToParcel and
 * readFromParcel share one field order, and CREATOR builds instances through the private
 * constructor, which calls readFromParcel.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRejectInfo implements Parcelable {
    public int mReason;
    public int mFromUid;
    public int mSSrcId;
    public long mTimeStamp;

    @Override
    public int describeContents() {
        return 0;
    }

    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mReason);
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
    }

    /**
     * Reads the three ints and then the long in writer order; swapping any two int reads would
     * silently mix up values of the same type.
     */
    public void readFromParcel(Parcel source) {
        this.mReason = source.readInt();
        this.mFromUid = source.readInt();
        this.mSSrcId = source.readInt();
        this.mTimeStamp = source.readLong();
    }

    public CallRejectInfo() {
    }

    private CallRejectInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallRejectInfo> CREATOR = new Parcelable.Creator<CallRejectInfo>() {
        @Override
        public CallRejectInfo createFromParcel(Parcel source) {
            return new CallRejectInfo(source);
        }

        @Override
        public CallRejectInfo[] newArray(int size) {
            return new CallRejectInfo[size];
        }
    };
}
