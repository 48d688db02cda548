/*
 * Holds one contact-or-friend search result, filled either from a search cursor row or from a
 * Parcel. The cursor constructor copies fixed column positions into the public fields, then asks
 * ContactSorter for a primary contact that supplies uid, gender and header icon. writeToParcel and
 * the private Parcel constructor must keep the same field order, because CREATOR rebuilds items by
 * reading values back in sequence. Equality ignores most fields and compares only searchType, name
 * and the raw phone.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.phonebook.ContactSorter;
import com.yy.sdk.util.SdkLog;

public class ContactAndFriendSearchItem extends BaseSearchItem implements Parcelable {

    /**
     * Stays -1 when the default constructor is used.
     */
    public long contactId = -1;

    public String looupkey;

    /**
     * Stays 0 unless the cursor constructor finds a primary contact or a parcel carries a value.
     */
    public int uid = 0;

    public String name;

    public int contactType = 0;

    public String huanjuID;

    public String phone;

    public String remark;

    public String headerIconUrl;

    public String gender;

    public String phoneCompany;

    public String userCompany;

    public int matchType;

    public String phones;

    public String phoneNamePinyin2;

    public String remarkPinyin2;

    public String userNamePinyin2;

    public String userName;

    public String phoneTitle;

    public String userTitle;

    public boolean isVip;

    public int vipExpireDate;

    public boolean starred;

    public SimpleContactStruct mPrimaryContact;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering only one side
     * shifts every later value into the wrong field. starred and userCompany are not in the
     * stream, so a rebuilt item has false and null for them.
     */
    private ContactAndFriendSearchItem(Parcel in) {
        super();
        contactId = in.readLong();
        uid = in.readInt();
        name = in.readString();
        huanjuID = in.readString();
        phone = in.readString();
        remark = in.readString();
        headerIconUrl = in.readString();
        gender = in.readString();
        phoneCompany = in.readString();
        phoneTitle = in.readString();
        userTitle = in.readString();
        matchType = in.readInt();
        phones = in.readString();
        looupkey = in.readString();
        phoneNamePinyin2 = in.readString();
        remarkPinyin2 = in.readString();
        userNamePinyin2 = in.readString();
        userName = in.readString();
        // The array length must stay 1 to match the single-element array written in writeToParcel,
        // because Parcel.readBooleanArray needs the lengths to match.
        boolean[] bs = new boolean[1];
        in.readBooleanArray(bs);
        isVip = bs[0];
        vipExpireDate = in.readInt();
        contactType = in.readInt();
        searchType = in.readInt();
        mPrimaryContact = in.readParcelable(SimpleContactStruct.class.getClassLoader());
    }

    public ContactAndFriendSearchItem() {
        super();
    }

    /**
     * Column positions are fixed, so the cursor must supply at least 27 columns in this layout.
     * initial, pinyin and nameRevIndex are read only to pass to ContactSorter.
     */
    public ContactAndFriendSearchItem(Cursor c) {
        super();

        contactId = c.getLong(2);

        String initial = c.getString(1);
        name = c.getString(5);
        looupkey = c.getString(3);
        huanjuID = c.getString(17);
        phone = c.getString(4);
        remark = c.getString(12);
        String pinyin = c.getString(8);
        String nameRevIndex = c.getString(9);
        phoneCompany = c.getString(10);
        userCompany = c.getString(11);
        searchType = c.getInt(22);
        matchType = c.getInt(23);
        phones = c.getString(7);
        phoneNamePinyin2 = c.getString(14);
        remarkPinyin2 = c.getString(16);
        userNamePinyin2 = c.getString(21);
        userName = c.getString(6);

        c.getString(13);
        phoneTitle = c.getString(18);
        userTitle = c.getString(19);
        isVip = c.getInt(24)==1;
        vipExpireDate = c.getInt(25);
        starred = c.getInt(26)==1;

        // When no primary contact is found, uid stays 0 and gender and headerIconUrl stay null.
        mPrimaryContact = ContactSorter.findFirstContact(
                initial,
                pinyin,
                nameRevIndex,
                phones,
                "#"
                );
        if (mPrimaryContact != null) {
            uid = mPrimaryContact.uid;
            gender = mPrimaryContact.gender;
            headerIconUrl = mPrimaryContact.headiconUrl;
        }
        SdkLog.debug("BaseSearchItem", "primaryContact:"+mPrimaryContact);
    }

    /**
     * Falls back to phones when phone is null or empty; for example, phone "" with phones "123"
     * gives "123".
     */
    private String getRawPhone() {
        if (TextUtils.isEmpty(phone)) return phones;
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ContactAndFriendSearchItem))
            return false;
        ContactAndFriendSearchItem other = (ContactAndFriendSearchItem) o;
        // Equality uses searchType, name and raw phone only. A null name or raw phone equals only
        // another null.
        return searchType == other.searchType && TextUtils.equals(name, other.name) &&
                TextUtils.equals(getRawPhone(), other.getRawPhone());
    }

    // Parcelable maintenance
    public static final Parcelable.Creator<ContactAndFriendSearchItem> CREATOR =
        new Parcelable.Creator<ContactAndFriendSearchItem>() {
            @Override
            public ContactAndFriendSearchItem createFromParcel(Parcel in) {
                return newItemFromParcel(in);
            }

            @Override
            public ContactAndFriendSearchItem[] newArray(int size) {
                return newItemArray(size);
            }

            public ContactAndFriendSearchItem newItemFromParcel(Parcel in) {
                return new ContactAndFriendSearchItem(in);
            }

            public ContactAndFriendSearchItem[] newItemArray(int size) {
                return new ContactAndFriendSearchItem[size];
            }
        };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * arg1 is the flags value, passed on to the nested SimpleContactStruct so it is written with
     * the same flags.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeLong(contactId);
        out.writeInt(uid);
        out.writeString(name);
        out.writeString(huanjuID);
        out.writeString(phone);
        out.writeString(remark);
        out.writeString(headerIconUrl);
        out.writeString(gender);
        out.writeString(phoneCompany);
        out.writeString(phoneTitle);
        out.writeString(userTitle);
        out.writeInt(matchType);
        out.writeString(phones);
        out.writeString(looupkey);
        out.writeString(phoneNamePinyin2);
        out.writeString(remarkPinyin2);
        out.writeString(userNamePinyin2);
        out.writeString(userName);
        boolean[] arr = {isVip};
        out.writeBooleanArray(arr);
        out.writeInt(vipExpireDate);
        out.writeInt(contactType);
        out.writeInt(searchType);
        // Written last and read back last with SimpleContactStruct's class loader; a null contact
        // is written as null and read back as null.
        out.writeParcelable(mPrimaryContact, arg1);
    }
}
