package com.yy.sdk.protocol.publicaccount;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * One public-account message in a SyncPublicAccountMsgRes: the account, its message id and time,
 * and the message body.
 */
public class PublicAccountMsgData implements Marshallable {

    public int publicUid;
    public int msgId;
    public int msgTs;
    public byte[] msgData;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(publicUid);
        out.putInt(msgId);
        out.putInt(msgTs);
        ProtoCodec.marshall(out, msgData);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(msgData);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            publicUid = in.getInt();
            msgId = in.getInt();
            msgTs = in.getInt();
            msgData = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PublicAccountMsgData{" + "publicUid=" + (publicUid & 0xFFFFFFFFL) + ", msgId=" + msgId + ", msgTs=" + msgTs + "}";
    }
}
