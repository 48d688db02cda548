package com.yy.iheima.contacts;

import android.text.TextUtils;

/**
 * One row of the contacts_info table: a user known to the app, with the phonebook name joined in
 * when the query carries it (contactName, contactPinyin, contactId). Two structs are equal when
 * they describe the same uid; compareTo is 0 only when every stored column is the same.
 */
public class ContactInfoStruct implements Comparable<ContactInfoStruct> {
    public int uid;
    public String huanjuId;
    public String phone;
    public String name;
    public String email;
    public String remark;
    public String namePinyin;
    public String remarkPinyin;
    public String gender;
    public String birthday;
    public int version;
    public String headIconUrl;
    public String headIconUrlBig;
    public int report;
    public int type;
    public BusinessCard businessCard;
    public boolean showPhone;
    public boolean allowAddMeFromPubRoom;
    public int contactDistance;
    public boolean isInContactList;
    public int friendSrc;
    public boolean hidePhoneToRoomFriend;
    public boolean isVip;
    public int vipExpireDate;
    public boolean isBlock;
    public int starred;

    public String contactName;
    public String contactPinyin;
    public long contactId;

    public boolean isShowPhoneAllowed() {
        return showPhone;
    }

    /** A struct is worth storing once it has a uid and a name. */
    public boolean isComplete() {
        return uid != 0 && !TextUtils.isEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactInfoStruct)) {
            return false;
        }
        return uid == ((ContactInfoStruct) o).uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public int compareTo(ContactInfoStruct o) {
        if (o == null) {
            return 1;
        }
        if (uid != o.uid) {
            return uid < o.uid ? -1 : 1;
        }
        int c = compareText(namePinyin, o.namePinyin);
        if (c == 0) {
            c = compareText(remarkPinyin, o.remarkPinyin);
        }
        if (c == 0) {
            c = compareText(contactPinyin, o.contactPinyin);
        }
        if (c != 0) {
            return c;
        }
        return toString().equals(o.toString()) ? 0 : toString().compareTo(o.toString());
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    @Override
    public String toString() {
        return "ContactInfoStruct{uid=" + (uid & 0xFFFFFFFFL) + ", huanjuId=" + huanjuId + ", phone=" + phone
                + ", name=" + name + ", email=" + email + ", remark=" + remark + ", gender=" + gender
                + ", birthday=" + birthday + ", version=" + version + ", headIconUrl=" + headIconUrl
                + ", headIconUrlBig=" + headIconUrlBig + ", report=" + report + ", type=" + type
                + ", card=" + businessCard + ", showPhone=" + showPhone + ", addMeFromPubRoom=" + allowAddMeFromPubRoom
                + ", contactDistance=" + contactDistance + ", inContactList=" + isInContactList
                + ", friendSrc=" + friendSrc + ", hidePhoneToRoomFriend=" + hidePhoneToRoomFriend
                + ", vip=" + isVip + ", vipExpireDate=" + vipExpireDate + ", block=" + isBlock
                + ", starred=" + starred + ", contactName=" + contactName + ", contactId=" + contactId + "}";
    }
}
