/*
 * Holds fixed lists of database column names, one list per projection, filled once when the class
 * loads and read through public static fields. allColumns alone carries contactDistance and
 * isInContactList, and accountColumns alone carries account_mail. contactColumns, nickNameColumns,
 * nickNameSimpleColumns and dataColumns use only names that also appear in allColumns.
 */
package com.yy.sdk.module.appuser;

import java.util.ArrayList;

public class ContactColumns {
    public static final ArrayList<String> allColumns = new ArrayList<>();
    public static final ArrayList<String> contactColumns = new ArrayList<>();
    public static final ArrayList<String> accountColumns = new ArrayList<>();
    public static final ArrayList<String> nickNameColumns = new ArrayList<>();
    public static final ArrayList<String> nickNameSimpleColumns = new ArrayList<>();
    public static final ArrayList<String> dataColumns = new ArrayList<>();
    public static final String[] allColumnNames;

    static {
        allColumns.add("user_name");
        allColumns.add("telphone");
        allColumns.add("nick_name");
        allColumns.add("bind_status");
        allColumns.add("data1");
        allColumns.add("data2");
        allColumns.add("data3");
        allColumns.add("data4");
        allColumns.add("contactDistance");
        allColumns.add("isInContactList");
        allColumns.add("data6");
        // allColumnNames is an array copy of the 11 names taken at this point, so names added to
        // allColumns later do not show up in it.
        allColumnNames = new String[allColumns.size()];
        allColumns.toArray(allColumnNames);

        // Same order as contactColumns, with account_mail inserted after nick_name.
        accountColumns.add("user_name");
        accountColumns.add("telphone");
        accountColumns.add("nick_name");
        accountColumns.add("account_mail");
        accountColumns.add("bind_status");
        accountColumns.add("data1");
        accountColumns.add("data2");
        accountColumns.add("data3");
        accountColumns.add("data4");
        accountColumns.add("data6");

        nickNameColumns.add("nick_name");
        nickNameColumns.add("data1");
        nickNameColumns.add("data2");
        nickNameColumns.add("data6");

        dataColumns.add("data1");
        dataColumns.add("data2");

        nickNameSimpleColumns.add("nick_name");
        nickNameSimpleColumns.add("data1");
        nickNameSimpleColumns.add("data2");

        contactColumns.add("user_name");
        contactColumns.add("telphone");
        contactColumns.add("nick_name");
        contactColumns.add("bind_status");
        contactColumns.add("data1");
        contactColumns.add("data2");
        contactColumns.add("data3");
        contactColumns.add("data4");
        contactColumns.add("data6");
    }
}
