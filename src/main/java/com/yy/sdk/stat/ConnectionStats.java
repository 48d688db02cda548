/*
 * Holds one batch of connection counters and traffic totals and writes them as a fixed 54-byte
 * record. It can only be encoded, because unmarshall throws. Callers fill the public fields, use
 * isEmpty to see whether anything was counted, and use copyFrom and reset to take a snapshot and
 * start over. Several long fields stay in memory only: marshall writes none of the reserved
 * values, the running totals or reportTime.
 */
package com.yy.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ConnectionStats implements Marshallable {
    public static int TYPE_CONNECTION = 2248;
    public static byte DEFAULT_PROTO_VERSION = 2;
    public static byte DEFAULT_PLATFORM = 2;
    public int connectSuccessTimes;
    public int connectTimes;
    public int connectUseTimeAvg;
    public int appId;
    public int mobileTrafficIn;
    public int mobileTrafficOut;
    // Kept locally; not marshalled.
    public long connectUseTimeTotal;
    /**
     * Like connectUseTimeTotal, this is never marshalled. reset zeroes it, but copyFrom leaves it
     * as it was.
     */
    public long responseUseTimeTotal;
    /**
     * This is not marshalled, not copied by copyFrom and not cleared by reset, so it keeps its
     * value through both.
     */
    public long reportTime;
    /**
     * The three reserved longs are copied by copyFrom and zeroed by reset, but marshall never
     * writes them.
     */
    public long reservedFirst;
    public long reservedSecond;
    public long reservedThird;
    public byte platform;
    public byte protoVersion;
    public int requestTimes;
    public int responseTimes;
    public int responseUseTimeAvg;
    public int seqId;
    public int wifiTrafficIn;
    public int wifiTrafficOut;
    public int uid;

    /**
     * Presets version and platform so that a fresh object encodes these defaults rather than 0.
     * reset restores the same two values.
     */
    public ConnectionStats() {
        this.protoVersion = DEFAULT_PROTO_VERSION;
        this.platform = DEFAULT_PLATFORM;
    }

    @Override
    public int size() {
        // uid, appId and seqId take 4 bytes each (12), protoVersion and platform take 1 each (2),
        // and the ten counter and traffic ints take 40, giving 54. This number must change
        // whenever marshall's field list does.
        return 54;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // The wire order differs from the declaration order: uid, appId, the version byte, seqId,
        // the platform byte, then the counters and traffic. A reader must follow this order.
        buffer.putInt(this.uid);
        buffer.putInt(this.appId);
        buffer.put(this.protoVersion);
        buffer.putInt(this.seqId);
        buffer.put(this.platform);
        buffer.putInt(this.connectTimes);
        buffer.putInt(this.connectSuccessTimes);
        buffer.putInt(this.connectUseTimeAvg);
        buffer.putInt(this.requestTimes);
        buffer.putInt(this.responseTimes);
        buffer.putInt(this.responseUseTimeAvg);
        buffer.putInt(this.wifiTrafficIn);
        buffer.putInt(this.wifiTrafficOut);
        buffer.putInt(this.mobileTrafficIn);
        buffer.putInt(this.mobileTrafficOut);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Decoding is not supported, so every call throws instead of reading the buffer.
        throw new UnsupportedOperationException();
    }

    public void copyFrom(ConnectionStats other) {
        // A null source leaves this object untouched. Only the marshalled fields and the reserved
        // longs are copied, so the totals and reportTime keep this object's own values.
        if (other != null) {
            this.uid = other.uid;
            this.appId = other.appId;
            this.protoVersion = other.protoVersion;
            this.seqId = other.seqId;
            this.platform = other.platform;
            this.connectTimes = other.connectTimes;
            this.connectSuccessTimes = other.connectSuccessTimes;
            this.connectUseTimeAvg = other.connectUseTimeAvg;
            this.requestTimes = other.requestTimes;
            this.responseTimes = other.responseTimes;
            this.responseUseTimeAvg = other.responseUseTimeAvg;
            this.wifiTrafficIn = other.wifiTrafficIn;
            this.wifiTrafficOut = other.wifiTrafficOut;
            this.mobileTrafficIn = other.mobileTrafficIn;
            this.mobileTrafficOut = other.mobileTrafficOut;
            this.reservedFirst = other.reservedFirst;
            this.reservedSecond = other.reservedSecond;
            this.reservedThird = other.reservedThird;
        }
    }

    /**
     * Returns the object to its constructor state. Every other field is zeroed except reportTime.
     */
    public void reset() {
        this.uid = 0;
        this.appId = 0;
        this.protoVersion = DEFAULT_PROTO_VERSION;
        this.seqId = 0;
        this.platform = DEFAULT_PLATFORM;
        this.connectTimes = 0;
        this.connectSuccessTimes = 0;
        this.connectUseTimeAvg = 0;
        this.requestTimes = 0;
        this.responseTimes = 0;
        this.responseUseTimeAvg = 0;
        this.wifiTrafficIn = 0;
        this.wifiTrafficOut = 0;
        this.mobileTrafficIn = 0;
        this.mobileTrafficOut = 0;
        this.reservedFirst = 0;
        this.reservedSecond = 0;
        this.reservedThird = 0;
        this.connectUseTimeTotal = 0;
        this.responseUseTimeTotal = 0;
    }

    public boolean isEmpty() {
        // The stats count as empty only when all ten counter, average and traffic fields are zero
        // or negative. Identity fields such as uid, appId and seqId are ignored. Example: an
        // object whose only nonzero field is wifiTrafficIn = 1 is not empty.
        return this.connectTimes <= 0 && this.connectSuccessTimes <= 0 && this.connectUseTimeAvg <= 0 && this.requestTimes <= 0 && this.responseTimes <= 0 && this.responseUseTimeAvg <= 0 && this.wifiTrafficIn <= 0 && this.wifiTrafficOut <= 0 && this.mobileTrafficIn <= 0 && this.mobileTrafficOut <= 0;
    }

    @Override
    public String toString() {
        return "PConnectionStats [mUid=" + this.uid + ", mAppId=" + this.appId + ", mProtoVersion=" + this.protoVersion + ", mSeqId=" + this.seqId + ", mPlatform=" + this.platform + ", mConnectTimes=" + this.connectTimes + ", mConnectSuccessTimes=" + this.connectSuccessTimes + ", mConnectUseTimeAvg=" + this.connectUseTimeAvg + ", mRequestTimes=" + this.requestTimes + ", mResponseTimes=" + this.responseTimes + ", mResponseUseTimeAvg=" + this.responseUseTimeAvg + ", mWifiTrafficIn=" + this.wifiTrafficIn + ", mWifiTrafficOut=" + this.wifiTrafficOut + ", mMobileTrafficIn=" + this.mobileTrafficIn + ", mMobileTrafficOut=" + this.mobileTrafficOut + "]";
    }
}
