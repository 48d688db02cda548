package com.cmcm.request.biz.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to sending a reminder SMS: the id of the SMS and the credits left. Filled by gson from the reply body; crosses processes as a Parcelable.
 */
public class RemindSmsSendInfo implements Parcelable {
    public String smsid;
    public int balance;

    public RemindSmsSendInfo() {
    }

    protected RemindSmsSendInfo(Parcel in) {
        smsid = in.readString();
        balance = in.readInt();
    }

    public static final Creator<RemindSmsSendInfo> CREATOR = new Creator<RemindSmsSendInfo>() {
        @Override
        public RemindSmsSendInfo createFromParcel(Parcel in) {
            return new RemindSmsSendInfo(in);
        }

        @Override
        public RemindSmsSendInfo[] newArray(int size) {
            return new RemindSmsSendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsid);
        dest.writeInt(balance);
    }
}
