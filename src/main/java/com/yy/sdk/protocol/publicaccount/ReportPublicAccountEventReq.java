package com.yy.sdk.protocol.publicaccount;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class ReportPublicAccountEventReq implements Marshallable {

    public int appId;
    public int seqId;
    public int uid;
    public int publicUid;
    public int msgId;
    public short event;

    /** The message reached the client. */
    public static final short EVENT_RECEIVED = 1;

    /** The user read the message. */
    public static final short EVENT_READ = 2;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(publicUid);
        out.putInt(msgId);
        out.putShort(event);
        return out;
    }

    @Override
    public int size() {
        return 22;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            publicUid = in.getInt();
            msgId = in.getInt();
            event = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ReportPublicAccountEventReq{" + "appId=" + appId + ", " + "seqId=" + seqId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "publicUid=" + (publicUid & 0xFFFFFFFFL) + ", " + "msgId=" + msgId + ", " + "event=" + event + "}";
    }
}
