package com.cmcm.request.biz.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to asking for a reminder SMS text: the text to show and the link in it. Filled by gson from the reply body; crosses processes as a Parcelable.
 */
public class RemindSmsShowBaseInfo implements Parcelable {
    public String content;
    public String url;

    public RemindSmsShowBaseInfo() {
    }

    protected RemindSmsShowBaseInfo(Parcel in) {
        content = in.readString();
        url = in.readString();
    }

    public static final Creator<RemindSmsShowBaseInfo> CREATOR = new Creator<RemindSmsShowBaseInfo>() {
        @Override
        public RemindSmsShowBaseInfo createFromParcel(Parcel in) {
            return new RemindSmsShowBaseInfo(in);
        }

        @Override
        public RemindSmsShowBaseInfo[] newArray(int size) {
            return new RemindSmsShowBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(url);
    }
}
