/*
 * Creates the orderhistory table; upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class OrderHistoryTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // seqid, bigosvr_orderid and productid are NOT NULL, so each insert needs them. price is a
        // FLOAT defaulting to 0, and quantity, charge_type, charge and curstep also default to 0.
        // status has no default and reads back as NULL when omitted. There is no IF NOT EXISTS
        // here.
        String sql = "CREATE TABLE orderhistory("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER DEFAULT 0,"
                + "seqid INTEGER NOT NULL,"
                + "bigosvr_orderid INTEGER NOT NULL,"
                + "playstore_orderid TEXT,"
                + "token TEXT,"
                + "productid TEXT NOT NULL,"
                + "productname TEXT,"
                + "price FLOAT DEFAULT 0,"
                + "currency_unit TEXT,"
                + "quantity INTEGER DEFAULT 0,"
                + "time INTEGER,"
                + "charge_type INTEGER DEFAULT 0,"
                + "charge INTEGER DEFAULT 0,"
                + "curstep INTEGER DEFAULT 0,"
                + "status INTEGER" + ");";

        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {

    }
}
