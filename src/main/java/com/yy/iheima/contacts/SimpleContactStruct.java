/*
 * Carries one contact as shown in lists: phone, names, uid, avatar, VIP and block details. It
 * sorts by pinyin and filters by a search string. Two entries count as equal when phone and uid
 * match. As a Parcelable it carries only part of its fields across boundaries.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleContactStruct implements Parcelable, PinyinSortable {
    public String phone;
    public String displayname;
    public int uid;
    public String pinyin;
    public String headiconUrl;
    public String othername;
    public String gender;
    public boolean isBlocked;
    public long contactId;
    public String nickName;
    public String remark;
    public String blockInfoJson;
    public boolean isVip;// 是否是VIP
    public int vipExpireDate;// vip过期时间.
    public long reserve;
    public String contactName;
    public String tagId;

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The string "0" counts as no phone, like null or empty.
     */
    public boolean isPhoneValid() {
        return phone != null && !phone.isEmpty() && !phone.equals("0");
    }

    /**
     * vipExpireDate is in seconds, so the clock is divided down to seconds. An expiry of 0 is
     * always past, so the flag alone is not enough.
     */
    public boolean isVipNow() {
        return isVip && vipExpireDate > System.currentTimeMillis() / 1000;
    }

    /**
     * Entries without pinyin sort after those with it; for example, "abc" against a null pinyin
     * gives -1. When the other entry is null or has no pinyin, a null own pinyin gives 0. Strings
     * compare by String.compareTo, so case matters.
     */
    @Override
    public int compareTo(PinyinSortable another) {
        if(another == null || another.getPinyin() == null) {
            return (pinyin == null) ? 0 : (-1);
        } else if(pinyin == null) {
            return 1;
        } else {
            return pinyin.compareTo(another.getPinyin());
        }
    }

    @SuppressLint("DefaultLocale")
    public boolean matchFilter(String filterChars) {
        if(filterChars != null) {
            if(displayname != null && displayname.toUpperCase().contains(filterChars))
                return true;
            if(pinyin != null && pinyin.toUpperCase().contains(filterChars))
                return true;
            if(phone != null && phone.contains(filterChars))
                return true;
            if(othername != null && othername.contains(filterChars))
                return true;
        }
        return false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("simple[");
        sb.append(phone).append(",");
        sb.append(displayname).append(",");
        sb.append(uid).append(",");
        sb.append(headiconUrl).append(",");
        sb.append(pinyin).append(",");
        sb.append(othername).append("]");
        return sb.toString();
    }

    /**
     * Uses only phone and uid, the same fields equals compares, so equal entries always hash
     * alike.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + uid;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SimpleContactStruct other = (SimpleContactStruct) obj;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (uid != other.uid)
            return false;
        return true;
    }

    @Deprecated
    public void copyFrom(ContactInfoStruct yyContact, ContactStruct sysContact) {
        phone = yyContact.phone;
        if (sysContact != null && !TextUtils.isEmpty(sysContact.remark)) {
            displayname = sysContact.remark;
            // set origin name also.
            othername = sysContact.name;
        } else {
            // 没有备注时用原始名字
            displayname = yyContact.name;
            othername = null;
        }
        uid = yyContact.uid;
        headiconUrl = yyContact.headIconUrl;
        gender = yyContact.gender;
        contactId = yyContact.contactId;
        isVip = yyContact.isVip;
    }

    public static final Parcelable.Creator<SimpleContactStruct> CREATOR = new Parcelable.Creator<SimpleContactStruct>() {
        @Override
        public SimpleContactStruct createFromParcel(Parcel source) {
            return new SimpleContactStruct(source);
        }

        @Override
        public SimpleContactStruct[] newArray(int size) {
            return new SimpleContactStruct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // contactId, nickName, remark, reserve, contactName and tagId are not written, so they
        // arrive at their defaults on the reading side.
        dest.writeString(phone);
        dest.writeString(displayname);
        dest.writeInt(uid);
        dest.writeString(pinyin);
        dest.writeString(headiconUrl);
        dest.writeString(othername);
        // isVip travels as a one-element array; the reader must pass an array of the same length.
        boolean[] tmpIsVip = { isVip };
        dest.writeBooleanArray(tmpIsVip);
        dest.writeInt(vipExpireDate);
        dest.writeString(gender);
        // isBlocked is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeString(blockInfoJson);

    }

    public SimpleContactStruct() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a change to one side must
     * be mirrored in the other.
     */
    public SimpleContactStruct(Parcel src) {
        phone = src.readString();
        displayname = src.readString();
        uid = src.readInt();
        pinyin = src.readString();
        headiconUrl = src.readString();
        othername = src.readString();
        boolean[] tmpIsVip = { false };
        src.readBooleanArray(tmpIsVip);
        isVip = tmpIsVip[0];
        vipExpireDate = src.readInt();
        gender = src.readString();
        isBlocked = src.readByte() != 0 ? true : false;
        blockInfoJson = src.readString();

    }
}
