/*
 * Registration data carried between components as a Parcelable; KEY_REGISTER_INFO is a key string
 * defined for it. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and types, or later fields read the wrong bytes. The cookie bytes are prefixed by their
 * own count, written as 0 when the array is null or empty. selfSetAvatar is stored as an int.
 */
package com.yy.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRegisterInfo implements Parcelable {
    public static final String KEY_REGISTER_INFO = "yymeet_register_info";

    /**
     * The two values regMode is documented to take, 1 and 2.
     */
    public static final int REG_MODE_PIN = 0x01;
    public static final int REG_MODE_PIN_AUTO = 0x02;

    /**
     * reg mode, can be {@link #REG_MODE_PIN}, {@link #REG_MODE_PIN_AUTO}
     */
    public int regMode;

    /**
     * verify code
     */
    public String pinCode;

    /**
     * phone number
     */
    public long phoneNo;

    /**
     * country code
     */
    public String countryCode;

    /**
     * nick name
     */
    public String nickName;

    /**
     * company name
     */
    public String company;

    /**
     * url of icon
     */
    public String iconUrl;

    /**
     * url of big icon
     */
    public String iconUrlBig;

    /**
     * gender
     */
    public String gender;

    /**
     * force register flag
     */
    public int forceRegister;

    /**
     * temp cookie
     */
    public byte[] tempCookie;

    /**
     * invite code
     */
    public String inviteCode;
    /**
     * whether the avatar was set by the user
     */
    public boolean selfSetAvatar;

    @Override
    public String toString() {
        // company, iconUrlBig and selfSetAvatar are not part of this text.
        return "[regMode:" + regMode + "pin:" + pinCode + ",phone:" + phoneNo + ",country:" + countryCode + ",name:"
                + nickName + ",icon:" + iconUrl + ",gender:" + gender + ",force:" + forceRegister + ",cookie:"
                + tempCookie + ",inviteCode:" + inviteCode + "]";
    }

    public UserRegisterInfo() {
    }

    /**
     * Reads fields in exactly the write order. The extra length lets the reader size the array
     * before readByteArray, which needs a matching length. A length of 0 leaves tempCookie null,
     * so an empty array written out comes back as null.
     */
    public UserRegisterInfo(Parcel in) {
        regMode = in.readInt();
        pinCode = in.readString();
        phoneNo = in.readLong();
        countryCode = in.readString();
        nickName = in.readString();
        company = in.readString();
        iconUrl = in.readString();
        iconUrlBig = in.readString();
        gender = in.readString();
        forceRegister = in.readInt();
        int length = in.readInt();
        if (length > 0) {
            tempCookie = new byte[length];
            in.readByteArray(tempCookie);
        }
        inviteCode = in.readString();
        // Any stored value other than 1 reads as false.
        selfSetAvatar = in.readInt() == 1 ? true : false;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(regMode);
        dest.writeString(pinCode);
        dest.writeLong(phoneNo);
        dest.writeString(countryCode);
        dest.writeString(nickName);
        dest.writeString(company);
        dest.writeString(iconUrl);
        dest.writeString(iconUrlBig);
        dest.writeString(gender);
        dest.writeInt(forceRegister);

        // For example, a 4-byte cookie writes 4 and then the array; null or empty writes only 0.
        if (tempCookie != null && tempCookie.length > 0) {
            dest.writeInt(tempCookie.length);
            dest.writeByteArray(tempCookie);
        } else {
            // the reader always expects a length
            dest.writeInt(0);
        }
        dest.writeString(inviteCode);
        dest.writeInt(selfSetAvatar ? 1 : 0);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator<UserRegisterInfo> CREATOR = new Parcelable.Creator<UserRegisterInfo>() {
        @Override
        public UserRegisterInfo createFromParcel(Parcel in) {
            return new UserRegisterInfo(in);
        }

        @Override
        public UserRegisterInfo[] newArray(int size) {
            return new UserRegisterInfo[size];
        }
    };

}
