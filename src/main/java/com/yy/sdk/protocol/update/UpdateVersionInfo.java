/*
 * Fixed 12-byte record of three ints, appId, sdkVersion and osType, written and read in that
 * order.
 */
package com.yy.sdk.protocol.update;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class UpdateVersionInfo implements Marshallable {
	public int appId = 0;
	public int sdkVersion = 0;
	public int osType = 0;
	
	@Override
	public int size() {
		// 3 ints × 4 bytes = 12; the length never depends on field values.
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(sdkVersion);
		out.putInt(osType);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			sdkVersion = in.getInt();
			osType = in.getInt();
		} catch (BufferUnderflowException e) {
			// A buffer with fewer than 12 bytes left is reported as InvalidProtocolData instead of
			// the raw underflow.
			throw new InvalidProtocolData(e);
		}		
	}
}
