package sg.bigo.sdk.call.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The media servers the server assigned to one party of a call: the party's uid (mSrcId), the
 * cookie and timestamp the media link logs in with, and the audio and video proxies.
 */
public class PYYMediaServerInfo implements Marshallable, Parcelable {

    public int mSrcId;
    public int mPipUid;
    public int mTimestamp;
    public byte[] mCookie;
    public List<IpInfo> mMediaProxyInfo = new ArrayList<IpInfo>();
    public List<IpInfo> mVideoProxyInfo = new ArrayList<IpInfo>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSrcId);
        out.putInt(mPipUid);
        out.putInt(mTimestamp);
        ProtoCodec.marshall(out, mCookie);
        ProtoCodec.marshall(out, mMediaProxyInfo, IpInfo.class);
        ProtoCodec.marshall(out, mVideoProxyInfo, IpInfo.class);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(mCookie) + ProtoCodec.calcMarshallSize(mMediaProxyInfo)
                + ProtoCodec.calcMarshallSize(mVideoProxyInfo);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mSrcId = in.getInt();
            mPipUid = in.getInt();
            mTimestamp = in.getInt();
            mCookie = ProtoCodec.unMarshallByteArray(in);
            ProtoCodec.unMarshall(in, mMediaProxyInfo, IpInfo.class);
            ProtoCodec.unMarshall(in, mVideoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Crosses processes as its wire form, so parcel and protocol never disagree.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteBuffer buf = ByteBuffer.allocate(size());
        marshall(buf);
        dest.writeByteArray(buf.array());
    }

    public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new Parcelable.Creator<PYYMediaServerInfo>() {
        @Override
        public PYYMediaServerInfo createFromParcel(Parcel source) {
            PYYMediaServerInfo info = new PYYMediaServerInfo();
            byte[] data = source.createByteArray();
            try {
                info.unmarshall(ByteBuffer.wrap(data));
            } catch (InvalidProtocolData e) {
                // A record that cannot be read back stays empty.
            }
            return info;
        }

        @Override
        public PYYMediaServerInfo[] newArray(int size) {
            return new PYYMediaServerInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PYYMediaServerInfo src=" + (mSrcId & 0xFFFFFFFFL) + ", media=" + mMediaProxyInfo
                + ", video=" + mVideoProxyInfo;
    }
}
