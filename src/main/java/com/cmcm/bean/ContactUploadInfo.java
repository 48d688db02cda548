/*
 * Parcelable holder of a contact's name, company, position and email, passed between Android
 * components by writing and reading the four strings in a fixed order.
 */
package com.cmcm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactUploadInfo implements Parcelable {

    public String name;
    public String company;
    public String position;
    public String email;

    public ContactUploadInfo() {
    }

    /**
     * Field order here must match writeToParcel exactly, because Parcel reads values back by
     * position.
     */
    protected ContactUploadInfo(Parcel in) {
        name = in.readString();
        company = in.readString();
        position = in.readString();
        email = in.readString();
    }

    public static final Creator<ContactUploadInfo> CREATOR = new Creator<ContactUploadInfo>() {
        @Override
        public ContactUploadInfo createFromParcel(Parcel in) {
            return new ContactUploadInfo(in);
        }

        @Override
        public ContactUploadInfo[] newArray(int size) {
            return new ContactUploadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, company, position, email in that order; Parcel writes a null string and
        // reads it back as null.
        dest.writeString(name);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(email);
    }
}
