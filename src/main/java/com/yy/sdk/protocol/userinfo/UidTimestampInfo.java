/*
 * Fixed-size wire record of an app id, flags and a timestamp, written as two ints and then a long.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class UidTimestampInfo implements Marshallable {
	
    public int appId = 0;
    public int flags = 0;
    public long timestamp = 0;
    
	@Override
	public int size() {
		// 4 bytes for appId, 4 for flags and 8 for timestamp give 16.
		return 16;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(flags);
        out.putLong(timestamp);
        
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
	        appId = in.getInt();
	        flags = in.getInt();
	        timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			// A buffer holding fewer than 16 bytes ends here as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}
}
