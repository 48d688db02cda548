package com.yy.iheima.contacts;

public final class ContactItem2 implements PinyinSortable {
    public long lastUpdated;
    public int flags = 0;
    public int rawId;
    public String name;
    public String number;
    public String email;
    public String address;
    public String nickname;
    public String sourceName;

    public int contactType;
    public String lookupKey;
    public long createTime;
    public long modifyTime;

    public int groupId;

    public String pinyin;

    @Override
    public int compareTo(PinyinSortable each) {
        // Here null pinyin sorts first, the opposite of SimpleContactStruct. Against a null item
        // this returns 1; two items that both lack pinyin compare equal.
        return compareWithPinyin(each);
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public int compareWithPinyin(PinyinSortable each) {
        if (each == null || each.getPinyin() == null)
            return (each != null && pinyin == null) ? 0 : 1;
        if (pinyin == null)
            return -1;
        else
            return pinyin.compareTo(each.getPinyin());
    }

    @Override
    public String toString() {
        // %S upper-cases the text of lastUpdated; digits are unchanged.
        return String.format("%s: %s:%S", name, number, lastUpdated);
    }

}
