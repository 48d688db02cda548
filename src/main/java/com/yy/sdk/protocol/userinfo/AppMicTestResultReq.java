/*
 * Wire message carrying an app id, a client type, an integer-to-integer extras map, a uid and a
 * device model string. size, marshall and unmarshall must agree on one field order, which is
 * appId, clientType, extras, uid, model and not the order the fields are declared in.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class AppMicTestResultReq implements Marshallable {

    public int appId = 0;
    public int uid = 0;
    public HashMap<Integer, Integer> extras = new HashMap<>();
    public int clientType = 0;
    public String model = "";

    @Override
    public int size() {
        // Four bytes each for appId, clientType and uid, plus the codec's encoded sizes of extras
        // and model.
        return 4 + 4 + ProtoCodec.calcMarshallSize(extras) + 4 + ProtoCodec.calcMarshallSize(this.model);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(clientType);
        ProtoCodec.marshall(out, extras, Integer.class);
        out.putInt(uid);
        ProtoCodec.marshall(out, model);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.clientType = in.getInt();
            ProtoCodec.unMarshallMap(in, extras, Integer.class, Integer.class);
            this.uid = in.getInt();
            this.model = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL prints uid as unsigned, so a uid of -1 appears as 4294967295.
        return "PCS_ReportAppMicTestResultReq " + "appid = " + appId + " uid = " + (uid & 0xFFFFFFFFL) + " model = " + model;
    }
}
