package com.yy.iheima.contacts;

/**
 * One row of the contacts table: a friend of the signed-in user.
 */
public class ContactStruct {
    public int uid;
    public String phone;
    public String name;
    public String pinyin;
    public String remark;
    /** 1 when the friend is blocked. */
    public int blocked;
    public int friendSrc;

    @Override
    public String toString() {
        return "ContactStruct{uid=" + (uid & 0xFFFFFFFFL) + ", phone=" + phone + ", name=" + name
                + ", remark=" + remark + ", blocked=" + blocked + ", friendSrc=" + friendSrc + "}";
    }
}
