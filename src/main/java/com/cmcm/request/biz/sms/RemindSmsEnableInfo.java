package com.cmcm.request.biz.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to checking a reminder phone: whether reminders to it are enabled (1) or not (0). Filled by gson from the reply body; crosses processes as a Parcelable.
 */
public class RemindSmsEnableInfo implements Parcelable {
    public int enable;

    public RemindSmsEnableInfo() {
    }

    protected RemindSmsEnableInfo(Parcel in) {
        enable = in.readInt();
    }

    public static final Creator<RemindSmsEnableInfo> CREATOR = new Creator<RemindSmsEnableInfo>() {
        @Override
        public RemindSmsEnableInfo createFromParcel(Parcel in) {
            return new RemindSmsEnableInfo(in);
        }

        @Override
        public RemindSmsEnableInfo[] newArray(int size) {
            return new RemindSmsEnableInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable);
    }
}
