/*
 * Plain holder for the counters ConnStatManager accumulates, written out by marshall as one fixed
 * record. The record holds uid, appId, protocol version, sequence id and platform, then ten int
 * counters. The running totals and reportTime serve only for averaging and scheduling and are
 * never written out. copyFrom and reset cover every field, and isEmpty decides whether a snapshot
 * gets sent. Reading a record back is not supported: unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.stats;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoConst;

public class ConnStats implements Marshallable {

    /**
     * Static and not final, so new instances and reset pick up whatever these hold at that moment.
     */
    public static int defaultVersion = ProtoConst.connStatsVersion;
    public static byte defaultProtoVersion = 2;
    public static byte defaultPlatform = 2;

    public int uid; // 4bytes
    public int appId; // 4bytes
    public byte protoVersion = defaultProtoVersion; // 1byte
    public int seqId; // 4bytes
    public byte platform = defaultPlatform; // 1bytes
    public int connectTimes; // 4bytes
    public int connectSuccessTimes; // 4bytes
    public int connectUseTimeAvg; // 4bytes
    public int requestTimes; // 4bytes
    public int responseTimes; // 4bytes
    public int responseUseTimeAvg; // 4bytes
    public int wifiTrafficIn; // 4bytes
    public int wifiTrafficOut; // 4bytes
    public int mobileTrafficIn; // 4bytes
    public int mobileTrafficOut; // 4bytes

    // 下面的字段不参与打包
    public long connectUseTimeTotal; // 8bytes
    public long responseUseTimeTotal; // 8bytes
    /**
     * Epoch milliseconds that ConnStatManager.needReport measures against; 0 means not yet set.
     */
    public long reportTime; // 8bytes

    @Override
    public int size() {
        // 13 ints of 4 bytes plus 2 single bytes gives 52 + 2 = 54. This must match exactly what
        // marshall writes, so any field added there must be counted here.
        return 54;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order is the wire layout. Values go in the buffer's current byte order, and the
        // buffer must have at least size() bytes left.
        out.putInt(uid);
        out.putInt(appId);
        out.put(protoVersion);
        out.putInt(seqId);
        out.put(platform);
        out.putInt(connectTimes);
        out.putInt(connectSuccessTimes);
        out.putInt(connectUseTimeAvg);
        out.putInt(requestTimes);
        out.putInt(responseTimes);
        out.putInt(responseUseTimeAvg);
        out.putInt(wifiTrafficIn);
        out.putInt(wifiTrafficOut);
        out.putInt(mobileTrafficIn);
        out.putInt(mobileTrafficOut);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public void copyFrom(ConnStats that) {
        // A null source leaves this object unchanged.
        if (that == null)
            return;
        uid = that.uid;
        appId = that.appId;
        protoVersion = that.protoVersion;
        seqId = that.seqId;
        platform = that.platform;
        connectTimes = that.connectTimes;
        connectSuccessTimes = that.connectSuccessTimes;
        connectUseTimeAvg = that.connectUseTimeAvg;
        requestTimes = that.requestTimes;
        responseTimes = that.responseTimes;
        responseUseTimeAvg = that.responseUseTimeAvg;
        wifiTrafficIn = that.wifiTrafficIn;
        wifiTrafficOut = that.wifiTrafficOut;
        mobileTrafficIn = that.mobileTrafficIn;
        mobileTrafficOut = that.mobileTrafficOut;
        connectUseTimeTotal = that.connectUseTimeTotal;
        responseUseTimeTotal = that.responseUseTimeTotal;
        reportTime = that.reportTime;
    }

    public void reset() {
        uid = 0;
        appId = 0;
        // Protocol version and platform go back to their defaults, not to 0.
        protoVersion = defaultProtoVersion;
        seqId = 0;
        platform = defaultPlatform;
        connectTimes = 0;
        connectSuccessTimes = 0;
        connectUseTimeAvg = 0;
        requestTimes = 0;
        responseTimes = 0;
        responseUseTimeAvg = 0;
        wifiTrafficIn = 0;
        wifiTrafficOut = 0;
        mobileTrafficIn = 0;
        mobileTrafficOut = 0;
        connectUseTimeTotal = 0;
        responseUseTimeTotal = 0;
        reportTime = 0;
    }

    public boolean isEmpty() {
        // uid, appId, seqId and the long fields are ignored. The record is empty when every
        // counter is 0 or below, and sendStats then skips it.
        return (connectTimes <= 0 && connectSuccessTimes <= 0 && connectUseTimeAvg <= 0
                && requestTimes <= 0 && responseTimes <= 0 && responseUseTimeAvg <= 0
                && wifiTrafficIn <= 0 && wifiTrafficOut <= 0 && mobileTrafficIn <= 0
                && mobileTrafficOut <= 0);
    }

    @Override
    public String toString() {
        return "PConnectionStats [mUid=" + uid + ", mAppId=" + appId + ", mProtoVersion="
                + protoVersion + ", mSeqId=" + seqId + ", mPlatform=" + platform + ", mConnectTimes="
                + connectTimes + ", mConnectSuccessTimes=" + connectSuccessTimes
                + ", mConnectUseTimeAvg=" + connectUseTimeAvg + ", mRequestTimes=" + requestTimes
                + ", mResponseTimes=" + responseTimes + ", mResponseUseTimeAvg="
                + responseUseTimeAvg + ", mWifiTrafficIn=" + wifiTrafficIn + ", mWifiTrafficOut="
                + wifiTrafficOut + ", mMobileTrafficIn=" + mobileTrafficIn + ", mMobileTrafficOut="
                + mobileTrafficOut + "]";
    }
}
