/*
 * Carries call-start options across processes as a Parcelable. writeToParcel and readFromParcel
 * handle the same fields in the same order, and CREATOR rebuilds an instance through the private
 * Parcel constructor. The boolean travels as an int and mUseMonthFee as a single byte.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStartExtraParams implements Parcelable {
    public long mBillId;
    public long mOutsideCallStartTs;
    public boolean mReqChannelForRemote;

    public int mCallServiceId;

    public int mPartnerDialBackCallSpType;

    public int mVipTrial;
    public int mVipTrialAllocRes;
    public byte mUseMonthFee;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBillId);
        dest.writeLong(mOutsideCallStartTs);
        // readFromParcel restores true only for the value 1, which matches the 1 or 0 written
        // here.
        dest.writeInt(mReqChannelForRemote ? 1 : 0);
        dest.writeInt(mCallServiceId);
        dest.writeInt(mPartnerDialBackCallSpType);
        // mVipTrialAllocRes is written before mVipTrial, the reverse of their declaration order.
        // readFromParcel must keep this same order, or the two ints come back swapped.
        dest.writeInt(mVipTrialAllocRes);
        dest.writeInt(mVipTrial);
        dest.writeByte(mUseMonthFee);
    }

    public void readFromParcel(Parcel source) {
        mBillId = source.readLong();
        mOutsideCallStartTs = source.readLong();
        mReqChannelForRemote = source.readInt() == 1;
        mCallServiceId = source.readInt();
        mPartnerDialBackCallSpType = source.readInt();
        mVipTrialAllocRes = source.readInt();
        mVipTrial = source.readInt();
        mUseMonthFee = source.readByte();
    }

    public CallStartExtraParams() {
    }

    private CallStartExtraParams(Parcel source) {
        readFromParcel(source);
    }

    public static final Creator<CallStartExtraParams> CREATOR = new Creator<CallStartExtraParams>() {

        @Override
        public CallStartExtraParams[] newArray(int size) {
            return new CallStartExtraParams[size];
        }

        @Override
        public CallStartExtraParams createFromParcel(Parcel source) {
            return new CallStartExtraParams(source);
        }
    };

}
