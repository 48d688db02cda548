/*
 * Decodes a receive-only fee-information response. The ids, a telephone string, and five fee and
 * result ints are required. Two event ints and a list of UserAccountInfo follow only if bytes
 * remain. size and marshall throw, and a short read becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PDialbackFeeInfo implements Marshallable {
    public static int uri = 777672;
    public int appId;
    public int seqId;
    public int uid;
    public String telephone;
    public int monthlyFee;
    public int dailyFee;
    public int inviteFee;
    public int shareFee;
    public int result;
    /**
     * This stays 0 when the packet ends before the event pair, and the same holds for inviteEvent.
     */
    public int shareEvent = 0;
    public int inviteEvent = 0;
    public Vector<UserAccountInfo> accountInfos = new Vector<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.telephone = ProtoCodec.readString(in);
            this.monthlyFee = in.getInt();
            this.dailyFee = in.getInt();
            this.inviteFee = in.getInt();
            this.shareFee = in.getInt();
            this.result = in.getInt();
            // The two event ints are read as a pair only when at least 8 bytes remain. With 4 to 7
            // bytes left, neither is read, and those bytes are handed to the list reader below
            // instead.
            if (in.remaining() >= 8) {
                this.shareEvent = in.getInt();
                this.inviteEvent = in.getInt();
            }
            // The list is read only if at least one byte is left after the optional events. When
            // nothing is left, accountInfos keeps its current contents.
            if (in.remaining() > 0) {
                ProtoCodec.readList(in, this.accountInfos, UserAccountInfo.class);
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
        // Ids are printed unsigned and fees signed. accountInfos is left out of the text.
        String msg = "";
        String leader = "";

        leader = "seqId(";
        msg += leader + (this.seqId & 0xFFFFFFFFL) + ") ";
        leader = "telephone(";
        msg += leader + this.telephone + ") ";
        leader = "uid(";
        msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
        leader = "appId(";
        msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
        leader = "monthlyFee(";
        msg += leader + this.monthlyFee + ") ";
        leader = "daylyFee(";
        msg += leader + this.dailyFee + ") ";
        leader = "inviteFee(";
        msg += leader + this.inviteFee + ") ";
        leader = "shareFee(";
        msg += leader + this.shareFee + ") ";
        leader = "result(";
        msg += leader + this.result + ") ";
        leader = "shareEvent(";
        msg += leader + this.shareEvent + ") ";
        leader = "inviteEvent(";
        msg += leader + this.inviteEvent + ") ";
        return msg;
    }
}
