/*
 * Decodes a header of uid, appId and seqId followed by a collection of UidTypeInfo records, each
 * holding a uid, an appId and a long telNo. unmarshall() reads the three header ints and then
 * hands the list to ProtoCodec with UidTypeInfo.class as the element type. size() and marshall()
 * in both the outer and the nested class throw UnsupportedOperationException. toString() prints
 * uids and seqId as unsigned and shows the records only as a count.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UidTypeInfoResponse implements Marshallable {
    /**
     * One decoded record: two 4-byte ints and an 8-byte long, 16 bytes read in uid, appId, telNo
     * order.
     */
    public static class UidTypeInfo implements Marshallable {
        public int uid;
        public int appId;
        public long telNo;

        @Override
        public int size() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                uid = in.getInt();
                appId = in.getInt();
                // telNo is read with getLong, so a record missing any of its 16 bytes fails here
                // or earlier and becomes InvalidProtocolData.
                telNo = in.getLong();
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            
            // uid is masked into a long so that values with the top bit set print as positive.
            builder.append("(uid=").append(uid & 0xffffffffL).append(" ");
            builder.append("appId=").append(appId).append(" ");
            builder.append("telNo=").append(telNo).append(")");
            
            return builder.toString();
        }
    }

    public int seqId;
    public int uid;
    public int appId;
    public ArrayList<UidTypeInfo> uidTypeInfos;

    public UidTypeInfoResponse() {
        // The list exists from construction because unmarshall() fills it rather than replacing
        // it.
        uidTypeInfos = new ArrayList<UidTypeInfo>();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The header is read as uid, appId, seqId, which differs from the field declaration
            // order; reordering these reads would swap the values.
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unmarshallCollection(in, uidTypeInfos, UidTypeInfo.class);
        } catch (BufferUnderflowException e) {
            // A BufferUnderflowException raised anywhere in the header or list decoding surfaces
            // as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("uid(").append(uid & 0xffffffffL).append(") ");
        builder.append("appId(").append(appId).append(") ");
        builder.append("seqId(").append(seqId & 0xffffffffL).append(") ");
        builder.append("uidtypeinfo(").append(uidTypeInfos.size()).append(")");
        
        return builder.toString();
    }
}
