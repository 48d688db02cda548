/*
 * Carries a charity result, a donation flag and a credit count, across a Parcel so it can travel
 * through binder calls such as CharityResultListener.
 */
package com.cmcm.request.biz.welfare;

import android.os.Parcel;
import android.os.Parcelable;

public class CharityInfo implements Parcelable {
    public boolean isDonate;
    public int credits;

    public CharityInfo() {}

    protected CharityInfo(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: one byte for isDonate, then
        // the int credits. Any nonzero byte reads back as true.
        isDonate = in.readByte() != 0;
        credits = in.readInt();
    }

    public static final Creator<CharityInfo> CREATOR = new Creator<CharityInfo>() {
        @Override
        public CharityInfo createFromParcel(Parcel in) {
            return new CharityInfo(in);
        }

        @Override
        public CharityInfo[] newArray(int size) {
            return new CharityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDonate ? 1 : 0));
        dest.writeInt(credits);
    }
}
