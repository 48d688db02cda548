/*
 * Holds one purchase history order that can be decoded from a protocol buffer and passed through
 * Android Parcels. unmarshall reads the fields in a fixed order: order id, price, currency unit,
 * charge type, charge, status, product name and purchase time. writeToParcel and readFromParcel
 * move the same fields in the same order, carrying the shorts as ints. Two orders are equal when
 * their server order ids match. The HISTORY_ORDER_STEP constants are short values from 2 to 5.
 */
package com.yy.sdk.protocol.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class HistoryOrderInfo implements Parcelable, Marshallable {
    public static final short HISTORY_ORDER_STEP_CANCEL = (short) 5;
    /**
     * CREATOR is what Parcelable requires for rebuilding instances. It goes through the private
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<HistoryOrderInfo> CREATOR = new Creator<HistoryOrderInfo>() {
        @Override
        public HistoryOrderInfo createFromParcel(Parcel in) {
            return new HistoryOrderInfo(in);
        }

        @Override
        public HistoryOrderInfo[] newArray(int size) {
            return new HistoryOrderInfo[size];
        }
    };
    public static final short HISTORY_ORDER_STEP_FAILED = (short) 4;
    public static final short HISTORY_ORDER_STEP_SUCCESS = (short) 3;
    public static final short HISTORY_ORDER_STEP_VERIFYING = (short) 2;
    public long mBigosvr_orderid;
    public int mCharge;
    public short mCharge_type;
    public String mCurrency_unit;
    public String mPrice;
    public String mProductName;
    public int mPurchasetime;
    public short mStatus;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.mBigosvr_orderid = in.getLong();
            // The strings are read with ProtoCodec's string format, between the fixed-width
            // fields, so their order cannot change independently of size().
            this.mPrice = ProtoCodec.unmarshallString(in);
            this.mCurrency_unit = ProtoCodec.unmarshallString(in);
            this.mCharge_type = (short) in.getShort();
            this.mCharge = in.getInt();
            this.mStatus = (short) in.getShort();
            this.mProductName = ProtoCodec.unmarshallString(in);
            this.mPurchasetime = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // equality depends only on mBigosvr_orderid. Price, status and the other fields do not
        // affect it.
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (this.mBigosvr_orderid != ((HistoryOrderInfo) obj).mBigosvr_orderid) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int size() {
        // The fixed 20 bytes are order id (8) + charge type (2) + charge (4) + status (2) +
        // purchase time (4). Each of the three strings adds its ProtoCodec encoded size.
        return ProtoCodec.calcStringSize(this.mPrice) + (20 + ProtoCodec.calcStringSize(this.mCurrency_unit)) + ProtoCodec.calcStringSize(this.mProductName);
    }

    @Override
    public String toString() {
        // Prints only the order id, product name, status and charge.
        StringBuilder builder = new StringBuilder();
        builder.append("[neighbor,orderId:");
        builder.append(this.mBigosvr_orderid);
        builder.append(",");
        builder.append("productName:");
        builder.append(this.mProductName);
        builder.append(",");
        builder.append("mStatus:");
        builder.append(this.mStatus);
        builder.append(",");
        builder.append("charge:");
        builder.append(this.mCharge);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Shorts are written as ints because Parcel has no short writer, and readFromParcel
        // narrows them back. The write order here must match the read order exactly.
        dest.writeLong(this.mBigosvr_orderid);
        dest.writeString(this.mPrice);
        dest.writeString(this.mCurrency_unit);
        dest.writeInt(this.mCharge_type);
        dest.writeInt(this.mCharge);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mProductName);
        dest.writeInt(this.mPurchasetime);
    }

    public HistoryOrderInfo() {
    }

    /**
     * Only CREATOR calls this private constructor; it fills a new instance straight from the
     * parcel.
     */
    private HistoryOrderInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing instance can be refilled. Reading even one field out of order would
     * shift every later value into the wrong field.
     */
    public void readFromParcel(Parcel in) {
        this.mBigosvr_orderid = in.readLong();
        this.mPrice = in.readString();
        this.mCurrency_unit = in.readString();
        this.mCharge_type = (short) in.readInt();
        this.mCharge = in.readInt();
        this.mStatus = (short) in.readInt();
        this.mProductName = in.readString();
        this.mPurchasetime = in.readInt();
    }
}
