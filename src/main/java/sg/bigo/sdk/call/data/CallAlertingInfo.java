/*
 * Holds nine values, ints, one long timestamp and one string, and moves them across an Android
 * Parcel. writeToParcel and readFromParcel walk the fields in one fixed order, with the long
 * fourth and the string eighth. CREATOR rebuilds objects through the private constructor, which
 * calls readFromParcel, so the two methods must change together or every later field is read into
 * the wrong slot.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAlertingInfo implements Parcelable {
    public int mFromUid;
    public int mDecoderCfg;
    public int mSSrcId;
    public long mTimeStamp;
    public int mPeerPlatform;
    public int mPeerUVersion;
    public int mPeerRTT;
    public String mPeerPhone;
    public int mPeerMediaFeatureMask;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mDecoderCfg);
        dest.writeInt(this.mSSrcId);
        dest.writeLong(this.mTimeStamp);
        dest.writeInt(this.mPeerPlatform);
        dest.writeInt(this.mPeerUVersion);
        dest.writeInt(this.mPeerRTT);
        // writeString accepts a null mPeerPhone and readString gives null back, so this field may
        // stay unset without breaking the layout.
        dest.writeString(this.mPeerPhone);
        dest.writeInt(this.mPeerMediaFeatureMask);
    }

    public void readFromParcel(Parcel source) {
        this.mFromUid = source.readInt();
        this.mDecoderCfg = source.readInt();
        this.mSSrcId = source.readInt();
        this.mTimeStamp = source.readLong();
        this.mPeerPlatform = source.readInt();
        this.mPeerUVersion = source.readInt();
        this.mPeerRTT = source.readInt();
        this.mPeerPhone = source.readString();
        this.mPeerMediaFeatureMask = source.readInt();
    }

    public CallAlertingInfo() {
    }

    /**
     * Kept private, so outside code gets parcel-built instances only through CREATOR.
     */
    private CallAlertingInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CallAlertingInfo> CREATOR = new Parcelable.Creator<CallAlertingInfo>() {
        @Override
        public CallAlertingInfo createFromParcel(Parcel source) {
            return new CallAlertingInfo(source);
        }

        @Override
        public CallAlertingInfo[] newArray(int size) {
            return new CallAlertingInfo[size];
        }
    };
}
