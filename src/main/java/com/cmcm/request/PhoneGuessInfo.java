/*
 * Carries a guess result, made of one suggestion string and a list of registered strings, as a
 * Parcelable so it can cross Binder calls such as IPhoneGuessResultListener.onPhoneGuessResult.
 */
package com.cmcm.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhoneGuessInfo implements Parcelable {

    public String suggest;
    public ArrayList<String> registered = new ArrayList<>();

    protected PhoneGuessInfo(Parcel in) {
        suggest = in.readString();
        // Fields are read in the order writeToParcel writes them; the list replaces the default
        // empty one and comes back null if a null list was written.
        registered = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.suggest);
        dest.writeStringList(this.registered);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PhoneGuessInfo() {
        super();
    }

    @Override
    public String toString() {
        return "PhoneGuessInfo{" +
                "suggest='" + suggest + '\'' +
                ", registered.size()=" + (registered != null ? registered.size() : 0) +
                '}';
    }

    public static final Creator<PhoneGuessInfo> CREATOR = new Creator<PhoneGuessInfo>() {
        public PhoneGuessInfo readInfo(Parcel source) {
            return new PhoneGuessInfo(source);
        }

        public PhoneGuessInfo[] newInfoArray(int size) {
            return new PhoneGuessInfo[size];
        }

        @Override
        public PhoneGuessInfo createFromParcel(Parcel source) {
            return readInfo(source);
        }

        @Override
        public PhoneGuessInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };
}
