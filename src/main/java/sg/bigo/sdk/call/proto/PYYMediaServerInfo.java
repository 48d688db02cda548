package sg.bigo.sdk.call.proto;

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
public class PYYMediaServerInfo implements Marshallable {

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
    public String toString() {
        return "PYYMediaServerInfo src=" + (mSrcId & 0xFFFFFFFFL) + ", media=" + mMediaProxyInfo
                + ", video=" + mVideoProxyInfo;
    }
}
