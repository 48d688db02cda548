/*
 * Wire record of an app id, a version, a mode, a string-to-string map and a flag, written with the
 * map ahead of flag even though flag is declared first. unmarshall also accepts input that stops
 * right after the map.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserStringMapInfo implements Marshallable {
    
    public int appId = 0;
    public int version = 0;
    public int mode = 0;
    public int flag = 0;
    public HashMap<String, String> extras = new HashMap<String, String>();
	
	@Override
	public int size() {
		// 16 is four ints: appId, version, mode and flag.
		return ProtoCodec.calcMarshallSize(extras) + 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(version);
        out.putInt(mode);
        
        ProtoCodec.marshall(out, extras, String.class);
        
        out.putInt(flag);
        
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
	        appId = in.getInt();
	        version = in.getInt();
	        mode = in.getInt();
	        
	        ProtoCodec.unMarshallMap(in, extras, String.class, String.class);
	        
            // flag follows the map, as marshall writes it; without it flag keeps its value.
            if (in.remaining() > 0) {
                // One to three remaining bytes still fail, because getInt underflows and
                // InvalidProtocolData is thrown.
                flag = in.getInt();
            }
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
	
}
