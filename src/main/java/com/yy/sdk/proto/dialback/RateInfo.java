/*
 * Holds a call rate for a country or carrier, decoded from the network buffer and passed between
 * Android components as a Parcelable. isExpired compares updateTime with the current clock and
 * treats the rate as stale after one hour. updateTime is neither decoded nor parceled, so the
 * caller assigns it.
 */
package com.yy.sdk.proto.dialback;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * 话费价格信息 <br>
 *
 */

public class RateInfo implements Parcelable, Marshallable {

    public String countryISP;
    public int rate;
    public int unit;
    public int timeUnit;
    public String currency;
    /**
     * Holds milliseconds on the System.currentTimeMillis clock, since isExpired subtracts it from
     * that clock.
     */
    public long updateTime;

    /**
     * One hour in milliseconds: 60*60*1000 = 3,600,000.
     */
    static final long SPACE_TIME = 60*60*1000;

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
            // The wire order is the countryISP string, three ints, then the currency string.
            // updateTime is not on the wire.
            countryISP = ProtoCodec.unMarshallString(in);
            rate = in.getInt();
            unit = in.getInt();
            timeUnit = in.getInt();
            currency = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public boolean isExpired(){
        // The check is strictly greater than. With updateTime 1,000,000 and now 4,600,000, the gap
        // equals 3,600,000 and the rate is still fresh; at 4,600,001 it is expired. A negative gap
        // counts as fresh.
        if(System.currentTimeMillis() - updateTime > SPACE_TIME) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryISP);
        dest.writeInt(rate);
        dest.writeInt(unit);
        dest.writeInt(timeUnit);
        // updateTime is not written, which matches readFromParcel not reading it.
        dest.writeString(currency);
    }

    /**
     * Creates an empty RateInfo and fills it with readFromParcel.
     */
    public static final Creator<RateInfo> CREATOR = new Creator() {
        public RateInfo createInfo(Parcel source) {
            RateInfo info = new RateInfo();
            info.readFromParcel(source);
            return info;
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public RateInfo[] createArray(int size) {
            return new RateInfo[size];
        }
    };


    /**
     * Must read the same five fields in the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        countryISP = source.readString();
        rate = source.readInt();
        unit = source.readInt();
        timeUnit = source.readInt();
        currency = source.readString();
    }

    @Override
    public String toString() {
        // Builds the text piece by piece, so null strings appear as "null".
        String valString;
        String tmp = "countryISP:";
        tmp += countryISP;
        valString = " rate:"+rate;
        tmp = tmp + valString;
        valString = " unit:"+unit;
        tmp = tmp + valString;
        valString = " timeUnit:"+timeUnit;
        tmp = tmp + valString;
        valString = " currency:"+currency;
        tmp = tmp + valString;
        return tmp;
    }
}
