/*
 * Decodes a receive-only telephone-fee response. appId, uid and an 8-byte telephone number are
 * required, then a fee int and a list of PointsInfo are read if bytes remain. size and marshall
 * throw.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PTelephoneFeeRes implements Marshallable {
    public static int uri = 772296;
    public int uid;
    public int appId;
    /**
     * The number travels as a 64-bit long, not as a string.
     */
    public long telephone;
    public int fee;
    public Vector<PointsInfo> details = new Vector<PointsInfo>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.telephone = in.getLong();
            // remaining() > 0 only guards the first byte. With 1 to 3 bytes left, getInt
            // underflows and the decode fails with InvalidProtocolData.
            if (in.remaining() > 0) {
                this.fee = in.getInt();
            }
            if (in.remaining() > 0) {
                ProtoCodec.readList(in, this.details, PointsInfo.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String msg = "";
        String leader = "";

        leader = "appId(";
        msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
        leader = "uid(";
        msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
        leader = "telephone(";
        msg += leader + this.telephone + ") ";
        leader = "fee(";
        // fee prints unsigned, and details are left out of the text.
        msg += leader + (this.fee & 0xFFFFFFFFL) + ")";
        return msg;
    }
}
