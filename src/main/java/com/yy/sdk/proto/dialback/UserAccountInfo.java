/*
 * Holds one account entry, a nation string followed by six ints, and decodes it from a buffer.
 * PDialbackFeeInfo reads a list of these as its accountInfos.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserAccountInfo implements Marshallable {
    public String nation;
    public int acctType;
    public int regist;
    public int month;
    public int day;
    public int invite;
    public int share;

    @Override
    public int size() {
        // 24 covers the six 4-byte ints, and the string's size comes from ProtoCodec.
        return ProtoCodec.sizeOf(this.nation) + 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The read order is nation, acctType, regist, month, day, invite, share. Changing it
            // shifts every field of each entry that PDialbackFeeInfo reads.
            this.nation = ProtoCodec.readString(in);
            this.acctType = in.getInt();
            this.regist = in.getInt();
            this.month = in.getInt();
            this.day = in.getInt();
            this.invite = in.getInt();
            this.share = in.getInt();
        } catch (BufferUnderflowException e) {
            // The stack trace is printed before rethrowing, so a truncated entry is both written
            // to standard error and reported as InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String msg = "";
        msg += " mNation=" + this.nation;
        msg += " mAcctType=" + this.acctType;
        msg += " mRegist=" + this.regist;
        msg += " mMonth=" + this.month;
        msg += " mDay=" + this.day;
        msg += " mInvite=" + this.invite;
        msg += " mShare=" + this.share;
        return msg;
    }
}
