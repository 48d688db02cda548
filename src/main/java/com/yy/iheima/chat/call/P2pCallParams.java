/*
 * Carries one call's mode, both users' uids and both phone numbers across a Parcel, for example
 * inside an Intent or a binder call.
 */
package com.yy.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

public class P2pCallParams implements Parcelable {
    public int mCallerUid;
    public int mCalleeUid;
    public String mCallerPhone;
    public String mCalleePhone;
    public int mCurCallMode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the read order in createFromParcel: mode, caller uid,
        // callee uid, caller phone, callee phone. Reordering either side alone makes every value
        // land in the wrong field.
        parcel.writeInt(mCurCallMode);
        parcel.writeInt(mCallerUid);
        parcel.writeInt(mCalleeUid);
        parcel.writeString(mCallerPhone);
        parcel.writeString(mCalleePhone);
    }

    public static final Parcelable.Creator<P2pCallParams> CREATOR = new Parcelable.Creator<P2pCallParams>() {
        @Override
        public P2pCallParams createFromParcel(Parcel in) {
            // Builds the object with the default constructor and fills its public fields in the
            // same order they were written.
            P2pCallParams param = new P2pCallParams();
            param.mCurCallMode = in.readInt();
            param.mCallerUid = in.readInt();
            param.mCalleeUid = in.readInt();
            param.mCallerPhone = in.readString();
            param.mCalleePhone = in.readString();
            return param;
        }

        @Override
        public P2pCallParams[] newArray(int size) {
            return new P2pCallParams[size];
        }
    };

    @Override
    public String toString() {
        return "P2pCallParams{" +
                "mCurCallMode=" + mCurCallMode +
                ", mCallerUid=" + mCallerUid +
                ", mCalleeUid=" + mCalleeUid +
                ", mCallerPhone='" + mCallerPhone + '\'' +
                ", mCalleePhone='" + mCalleePhone + '\'' +
                '}';
    }
}
