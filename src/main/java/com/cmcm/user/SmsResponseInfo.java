/*
 * Holds three strings from an SMS verification response and flattens them into a Parcel so
 * SendSmsResultListener can pass them between processes. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.cmcm.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsResponseInfo implements Parcelable {
    public String smsTemp;
    public String verifyId;
    public String verifyPic;

    public SmsResponseInfo() { }
    /**
     * Reads the fields in the order writeToParcel wrote them: smsTemp, verifyId, verifyPic.
     * Reordering either side shifts values into the wrong fields.
     */
    protected SmsResponseInfo(Parcel in) {
        smsTemp = in.readString();
        verifyId = in.readString();
        verifyPic = in.readString();
    }

    /**
     * Zero flags mean the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsTemp);
        dest.writeString(verifyId);
        dest.writeString(verifyPic);
    }

    public String toString() {
        return "SmsResponseInfo{" +
                "smsTemp='" + smsTemp + '\'' +
                ", verifyId='" + verifyId + '\'' +
                ", verifyPic='" + verifyPic + '\'' +
                '}';
    }

    public static final Parcelable.Creator<SmsResponseInfo>CREATOR = new Creator() {
        public SmsResponseInfo createFromParcel(Parcel source) {
            return new SmsResponseInfo(source);
        }

        public SmsResponseInfo[] newArray(int size) {
            return new SmsResponseInfo[size];
        }
    };
}
