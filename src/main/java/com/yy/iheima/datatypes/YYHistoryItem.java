/*
 * Holds a history entry's identifiers, its message time and two local send-start/send-stop times,
 * all as longs. It can copy them from another item and serialize them to a Parcel or a ByteBuffer.
 * Both formats write the five fields in one fixed order.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class YYHistoryItem implements Serializable, Marshallable
{
	private static final long serialVersionUID = -2354197054390999540L;
	
	public long id;
	public long chatId;			// history chat id
	
	//message time
	public long time;

	public long localTimeSendStart;
	public long localTimeSendStop;
	
	/**write to Parcel*/
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeLong(chatId);
		
		dest.writeLong(time);
		
		dest.writeLong(localTimeSendStart);
		dest.writeLong(localTimeSendStop);
	}
	
	/**read from Parcel*/
	public void readFromParcel(Parcel in)
	{
		this.id = in.readLong();
		this.chatId = in.readLong();
		
		this.time = in.readLong();
		
		this.localTimeSendStart = in.readLong();
		this.localTimeSendStop = in.readLong();
	}
	
	/**Copy a YYHistoryItem member*/
	public void copy(YYHistoryItem src)
	{
		id = src.id;
		chatId = src.chatId;
		
		time = src.time;
		
		localTimeSendStart = src.localTimeSendStart;
		localTimeSendStop = src.localTimeSendStop;
	}
	
	@Override
	public String toString()
	{
		return "YYHistoryItem:id=" + id + ",chatId=" + chatId + ", time=" + time;
	}
	
	/**Protocol object should override this method*/
	@Override
	public int size()
	{
		// Five longs of 8 bytes each give 5 * 8 = 40, the exact number of bytes marshall writes.
		// It must change if a field is added.
		return 40;
	}

	/**
	 * Writes the same five longs in the same order that unmarshall reads them. Subclasses call
	 * this first and append their own fields after it.
	 */
	@Override
	public ByteBuffer marshall(ByteBuffer out)
	{
		out.putLong(id);
		out.putLong(chatId);
		
		//time
		out.putLong(time);
		
		out.putLong(localTimeSendStart);
		out.putLong(localTimeSendStop);
		
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		id = in.getLong();
		chatId = in.getLong();
		
		//time
		time = in.getLong();
		
		localTimeSendStart = in.getLong();
		localTimeSendStop = in.getLong();
	}
}
