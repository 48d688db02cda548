/*
 * Carries one exchange-rate entry: a currency code and a rate as strings, then two ints. It is
 * decoded from the network buffer and can be passed between Android components as a Parcelable.
 * writeToParcel and readFromParcel use the same field order, which must stay aligned. size and
 * marshall throw, so it is never encoded to the wire.
 */
package com.yy.sdk.proto.dialback;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PExchangeRateInfo implements Parcelable, Marshallable {
    /* 货币符号 */
    public String currency_code;

    /* 汇率值 */
    public String rate;

    public int calculate_uint;

    /* 保留字段 */
    public int reserver_place;


    @Override public int size() {
        throw new UnsupportedOperationException();
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.currency_code = ProtoCodec.unMarshallString(in);
            this.rate = ProtoCodec.unMarshallString(in);
            // Two 4-byte ints follow the strings, and a buffer that ends early raises
            // InvalidProtocolData.
            this.calculate_uint = in.getInt();
            this.reserver_place = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }


    @Override public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency_code);
        dest.writeString(rate);
        dest.writeInt(calculate_uint);
        dest.writeInt(reserver_place);
    }

    /**
     * The creator builds an empty object and fills it through readFromParcel, so the parcel must
     * have been written by writeToParcel in the same order.
     */
    public static final Parcelable.Creator<PExchangeRateInfo> CREATOR = new Parcelable.Creator() {
        public PExchangeRateInfo createInfo(Parcel source) {
            PExchangeRateInfo info = new PExchangeRateInfo();
            info.readFromParcel(source);
            return info;
        }


        @Override public Object createFromParcel(Parcel source) {
            return createInfo(source);
        }


        // Delegates to createArray, so the returned array's runtime type is PExchangeRateInfo[]
        // rather than Object[].
        @Override public Object[] newArray(int size) {
            return createArray(size);
        }


        public PExchangeRateInfo[] createArray(int size) {
            return new PExchangeRateInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public void readFromParcel(Parcel source) {
        this.currency_code = source.readString();
        this.rate = source.readString();
        this.calculate_uint = source.readInt();
        this.reserver_place = source.readInt();
    }

    @Override public String toString() {
        return "PExchangeRateInfo{" + "currency_code='" + currency_code + '\'' + ", rate='" + rate
                + '\'' + ", calculate_uint=" + calculate_uint + ", reserver_place="
                + reserver_place + '}';
    }


}
