package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An incoming (or missed) call for the UI: the caller's call id (mSsrcid), our call id (mDsrcid), the caller uid, the call type it was placed with (0 = audio only) and the caller's extras (JSON bytes with its "number"), null when it sent none, and the call mode the caller placed it in.
 */
public class CallStartUIInfo implements Parcelable {
    public int mSsrcid;
    public int mDsrcid;
    public int mUid;
    public int mInitCalltype;
    public byte[] mCallerExtras;
    public int mCallMode;

    public CallStartUIInfo() {
    }

    private CallStartUIInfo(Parcel source) {
        this.mSsrcid = source.readInt();
        this.mDsrcid = source.readInt();
        this.mUid = source.readInt();
        this.mInitCalltype = source.readInt();
        this.mCallerExtras = source.createByteArray();
        this.mCallMode = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSsrcid);
        dest.writeInt(this.mDsrcid);
        dest.writeInt(this.mUid);
        dest.writeInt(this.mInitCalltype);
        dest.writeByteArray(this.mCallerExtras);
        dest.writeInt(this.mCallMode);
    }

    public static final Parcelable.Creator<CallStartUIInfo> CREATOR = new Parcelable.Creator<CallStartUIInfo>() {
        @Override
        public CallStartUIInfo createFromParcel(Parcel source) {
            return new CallStartUIInfo(source);
        }

        @Override
        public CallStartUIInfo[] newArray(int size) {
            return new CallStartUIInfo[size];
        }
    };
}
