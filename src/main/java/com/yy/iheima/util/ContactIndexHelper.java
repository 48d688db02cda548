/*
 * Works out the index letter shown for a contact by converting the display name to pinyin and
 * checking its first character; anything that does not start with an ASCII letter goes under "#".
 */
package com.yy.iheima.util;

import android.text.TextUtils;

import com.yy.iheima.MyApplication;

public class ContactIndexHelper {
    public static String getIndexLetter(String displayName, boolean zhKeepLetter) {
        String pinyinStr = PinyinUtils.toPinyin(MyApplication.getAppContext(), displayName);
        if (TextUtils.isEmpty(pinyinStr)) {
            return "#";
        }
        pinyinStr = pinyinStr.toUpperCase();
        char ch = pinyinStr.charAt(0);
        String index = "#";
        // The range 65 to 90 is ASCII 'A' to 'Z', and the string was upper-cased first. With
        // zhKeepLetter only that letter is returned; otherwise the whole upper-cased pinyin string
        // is returned.
        if (65 <= ch && ch <= 90) {
            if (zhKeepLetter) {
                return String.valueOf(ch);
            }
            return pinyinStr;
        }
        return index;
    }
}
