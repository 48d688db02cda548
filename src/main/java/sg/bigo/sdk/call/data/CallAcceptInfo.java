/*
 * Carries the fields of a call-accept event across an Android Parcel. writeToParcel and
 * readFromParcel handle the same eight fields in the same order. CREATOR builds new instances
 * through the private Parcel constructor, which calls readFromParcel, so any added field must go
 * into both methods at the same position.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAcceptInfo implements Parcelable {
    public boolean mAccept;
    public int mRemoteW;
    public int mRemoteH;
    public int mFromUid;
    public int mSSrcId;
    public long mTimeStamp;
    public int mNetworkType;
    public int mCallAcceptType;

    @Override
    public int describeContents() {
        return 0;
    }

    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false; readFromParcel treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.mAccept ? 1 : 0));
        dest.writeInt(this.mRemoteW);
        dest.writeInt(this.mRemoteH);
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(this.mNetworkType);
        dest.writeInt(this.mCallAcceptType);
    }

    /**
     * Can also refill an existing instance; it reads exactly the layout that writeToParcel
     * produces, field by field.
     */
    public void readFromParcel(Parcel source) {
        this.mAccept = source.readByte() != 0;
        this.mRemoteW = source.readInt();
        this.mRemoteH = source.readInt();
        this.mFromUid = source.readInt();
        this.mSSrcId = source.readInt();
        this.mTimeStamp = source.readLong();
        this.mNetworkType = source.readInt();
        this.mCallAcceptType = source.readInt();
    }

    public CallAcceptInfo() {
    }

    private CallAcceptInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallAcceptInfo> CREATOR = new Parcelable.Creator<CallAcceptInfo>() {
        @Override
        public CallAcceptInfo createFromParcel(Parcel source) {
            return new CallAcceptInfo(source);
        }

        @Override
        public CallAcceptInfo[] newArray(int size) {
            return new CallAcceptInfo[size];
        }
    };
}
