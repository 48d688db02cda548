package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the signalling link the media layer follows: whether it is connected, and the proxy (ip, port, user, password) it goes through, if any.
 */
public class LinkInfo implements Parcelable {
    public boolean mIsLinkConnected;
    public int mLinkProxyIp;
    public short mLinkProxyPort;
    public String mLinkAuthUserName;
    public String mLinkAuthPassword;

    public LinkInfo() {
    }

    private LinkInfo(Parcel source) {
        this.mIsLinkConnected = source.readByte() != 0;
        this.mLinkProxyIp = source.readInt();
        this.mLinkProxyPort = (short) source.readInt();
        this.mLinkAuthUserName = source.readString();
        this.mLinkAuthPassword = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.mIsLinkConnected ? 1 : 0));
        dest.writeInt(this.mLinkProxyIp);
        dest.writeInt(this.mLinkProxyPort);
        dest.writeString(this.mLinkAuthUserName);
        dest.writeString(this.mLinkAuthPassword);
    }

    public static final Parcelable.Creator<LinkInfo> CREATOR = new Parcelable.Creator<LinkInfo>() {
        @Override
        public LinkInfo createFromParcel(Parcel source) {
            return new LinkInfo(source);
        }

        @Override
        public LinkInfo[] newArray(int size) {
            return new LinkInfo[size];
        }
    };
}
