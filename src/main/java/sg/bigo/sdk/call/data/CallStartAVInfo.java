package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the UI side to start audio/video for a call: the call (ssrc) and channel (sid), the channel query times and the peer's version, media feature mask and platform.
 */
public class CallStartAVInfo implements Parcelable {
    public int mSSrcId;
    public int mSid;
    public long mReqTs;
    public long mResTs;
    public int mPeerUVersion;
    public int mPeerMediaFeatureMask;
    public int mPeerPlatform;

    public CallStartAVInfo() {
    }

    private CallStartAVInfo(Parcel source) {
        this.mSSrcId = source.readInt();
        this.mSid = source.readInt();
        this.mReqTs = source.readLong();
        this.mResTs = source.readLong();
        this.mPeerUVersion = source.readInt();
        this.mPeerMediaFeatureMask = source.readInt();
        this.mPeerPlatform = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSSrcId);
        dest.writeInt(this.mSid);
        dest.writeLong(this.mReqTs);
        dest.writeLong(this.mResTs);
        dest.writeInt(this.mPeerUVersion);
        dest.writeInt(this.mPeerMediaFeatureMask);
        dest.writeInt(this.mPeerPlatform);
    }

    public static final Parcelable.Creator<CallStartAVInfo> CREATOR = new Parcelable.Creator<CallStartAVInfo>() {
        @Override
        public CallStartAVInfo createFromParcel(Parcel source) {
            return new CallStartAVInfo(source);
        }

        @Override
        public CallStartAVInfo[] newArray(int size) {
            return new CallStartAVInfo[size];
        }
    };
}
