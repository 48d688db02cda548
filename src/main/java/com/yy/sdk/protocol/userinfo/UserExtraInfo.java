/*
 * Wire record of an app id, a version, a mode, a string-to-integer map, an extra int and a
 * string-to-string map, written in that order. Input may end right after the first map; in that
 * case extra and strExtras keep whatever values they held before unmarshall.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserExtraInfo implements Marshallable {
    public int appId = 0;
    public int version = 0;
    public int mode = 0;
    public HashMap<String, Integer> intExtras = new HashMap<String, Integer>();
	
    public int extra = 0;
    public HashMap<String, String> strExtras = new HashMap<String, String>();
    
    
    @Override
    public int size() {
        // 16 covers the four ints appId, version, mode and extra; the two maps add their encoded
        // sizes.
        return 16 + ProtoCodec.calcMarshallSize(intExtras) + ProtoCodec.calcMarshallSize(strExtras);
    }

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(version);
        out.putInt(mode);
        
        ProtoCodec.marshall(out, intExtras, Integer.class);
        
        out.putInt(extra);
        
        ProtoCodec.marshall(out, strExtras, String.class);
        
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
            appId = in.getInt();
            version = in.getInt();
            mode = in.getInt();
            
            ProtoCodec.unMarshallMap(in, intExtras, String.class, Integer.class);
            
            // the trailing fields are optional
            if (in.remaining() > 0) {
                // Both optional fields are read together. One to three leftover bytes make this
                // getInt underflow, and that surfaces as InvalidProtocolData.
                extra = in.getInt();

                ProtoCodec.unMarshallMap(in, strExtras, String.class, String.class);
            }
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
    
}
