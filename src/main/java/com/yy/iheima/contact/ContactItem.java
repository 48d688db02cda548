/*
 * Holds one contact row, filled from a Cursor by column position, and is Serializable so instances
 * can be serialized. All fields are public and mutable.
 */
package com.yy.iheima.contact;

import android.database.Cursor;

import java.io.Serializable;

public class ContactItem implements Serializable {
    public int uid;
    public long contactId;
    public String name;
    public String yyname;
    public String remark;
    public int blocked;
    public String sectionName;
    public String phone;
    public String pinyin;
    public String company;
    public String lookup_key;
    public String headIconUrl;
    public String gender;
    public boolean isFreeSms;
    public boolean isDataItem;
    public int miuiUid;
    public int starred;
    public boolean isVip;
    public int vipExpireDate;

    /**
     * Leaves out lookup_key, starred, isFreeSms, isVip and vipExpireDate.
     */
    public String toString() {
        return "uid:"+uid+" contactId:"+contactId+" name:"+name+" yyname:"+yyname+" remark:"+remark+" blocked:"+blocked+" sectionName:"+sectionName+" phone:"+phone+" pinyin:"+pinyin+" company:"+company+" isDataItem:"+isDataItem+" headIconUrl:"+headIconUrl+" gender:"+gender+" miuiUid:"+miuiUid;
    }

    /**
     * The cursor must already be on a row, with columns in exactly this order. Indexes 1 to 19 are
     * read, skipping 0 and 17. isDataItem and isVip are true only when their column equals 1, so
     * any other value, such as 2, gives false. isFreeSms is never set here and stays false.
     */
    public ContactItem(Cursor cursor) {
        uid = cursor.getInt(1);
        contactId = cursor.getLong(2);
        name = cursor.getString(3);
        yyname = cursor.getString(4);
        remark = cursor.getString(5);
        blocked = cursor.getInt(6);
        sectionName = cursor.getString(7);
        phone = cursor.getString(8);
        pinyin = cursor.getString(9);
        company = cursor.getString(10);
        lookup_key = cursor.getString(11);
        headIconUrl = cursor.getString(12);
        gender = cursor.getString(13);
        isDataItem = cursor.getInt(14) == 1;
        miuiUid = cursor.getInt(15);
        starred = cursor.getInt(16);
        isVip = cursor.getInt(18) == 1;
        vipExpireDate = cursor.getInt(19);
    }
}
