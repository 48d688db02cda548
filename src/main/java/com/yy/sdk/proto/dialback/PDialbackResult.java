/*
 * Decodes a receive-only dial-back result: appId, a packetId string, seqId, rescode, fee and an
 * errmsg string, followed by an optional flag. size and marshall throw, and a short read becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PDialbackResult implements Marshallable {
    public static int uri = 776392;
    public int appId;
    public String packetId;
    public int seqId;
    public int rescode;
    /**
     * flag is declared before fee but arrives last on the wire, and only when present. Otherwise
     * it stays 0.
     */
    public int flag;
    public int fee;
    public String errmsg;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.packetId = ProtoCodec.readString(in);
            this.seqId = in.getInt();
            this.rescode = in.getInt();
            this.fee = in.getInt();
            this.errmsg = ProtoCodec.readString(in);
            // The flag is read only when a full 4 bytes remain. With 1 to 3 stray bytes left, it
            // is skipped instead of failing the decode.
            if (in.remaining() >= 4) {
                this.flag = in.getInt();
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

        leader = "seqId(";
        msg += leader + (this.seqId & 0xFFFFFFFFL) + ") ";
        leader = "packetId(";
        msg += leader + this.packetId + ") ";
        leader = "fee(";
        // fee is printed unsigned, so a fee of -1 appears as 4294967295, while rescode and flag
        // print signed.
        msg += leader + (this.fee & 0xFFFFFFFFL) + ") ";
        leader = "appId(";
        msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
        leader = "rescode(";
        msg += leader + this.rescode + ") ";
        leader = "errmsg(";
        msg += leader + this.errmsg + ") ";
        leader = "flag(";
        msg += leader + this.flag + ") ";
        return msg;
    }
}
