/*
 * Wire record of an app id, a sequence number, a status, a list of integer uids and a list of
 * names, written as three ints followed by the two lists; unmarshall reads them back in the same
 * order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/*
 * 
 * User list information
 *
 */
public class UserListInfo implements Marshallable {

    public int appId = 0;
    public int seqNo = 0;
    public int status = 0;
    public List<Integer> uids = new ArrayList<Integer>();
    public ArrayList<String> names = new ArrayList<String>();
	
    @Override
    public int size() {
        // 12 is the three ints appId, seqNo and status; the two lists add their encoded sizes.
        return 12 + ProtoCodec.calcMarshallSize(uids) + ProtoCodec.calcMarshallSize(names);
    }

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		 out.putInt(appId);
	     out.putInt(seqNo);
	     out.putInt(status);
	     
	     ProtoCodec.marshall(out, uids, Integer.class);
	     
	     ProtoCodec.marshall(out, names, String.class);
	     
	     return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqNo = in.getInt();
			status = in.getInt();
			
			ProtoCodec.unMarshallCollection(in, uids, Integer.class);
			
			ProtoCodec.unMarshallCollection(in, names, String.class);		
		} catch (BufferUnderflowException e) {
			// A buffer cut short at any field becomes InvalidProtocolData, and fields read before
			// the cut keep their new values.
			throw new InvalidProtocolData(e);
		}
	}
	
}
