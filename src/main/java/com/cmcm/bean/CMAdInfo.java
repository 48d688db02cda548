/*
 * Parcelable holder of an ad's name, package, URL and image strings, letting it cross Android
 * Parcel boundaries; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.cmcm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CMAdInfo implements Parcelable {

    public String mName;//广告的名称
    public String mPackage;//广告的包名
    public String mUrl;
    public String mImg;

    public CMAdInfo() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; reordering one side
     * without the other would swap fields.
     */
    public CMAdInfo(Parcel in) {
        mName = in.readString();
        mPackage = in.readString();
        mUrl = in.readString();
        mImg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPackage);
        dest.writeString(mUrl);
        dest.writeString(mImg);
    }

    /**
     * Required by Parcelable; createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<CMAdInfo> CREATOR = new Creator<CMAdInfo>() {
        @Override
        public CMAdInfo createFromParcel(Parcel in) {
            return new CMAdInfo(in);
        }

        @Override
        public CMAdInfo[] newArray(int size) {
            return new CMAdInfo[size];
        }
    };
}
