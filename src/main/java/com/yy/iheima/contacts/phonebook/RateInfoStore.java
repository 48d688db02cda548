/*
 * Persists rate entries in the rate_info table of the shared call database, creating the table on
 * first use. saveRate stores one number's rate as an insert that falls back to an update.
 * deleteRates removes numbers through a single OR-joined condition. Both go through tableExists,
 * which remembers a table once it has been found.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.content.db.schema.RateInfoTable;
import com.yy.sdk.proto.dialback.RateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RateInfoStore {
    SQLiteDatabase database;
    private static RateInfoStore instance;
    private static final String logTag = RateInfoStore.class.getSimpleName();
    Context context;


    /**
     * Only positive answers are cached, so a missing table is looked up again on each call until
     * it exists.
     */
    Map<String, Boolean> tableExistsCache = new HashMap<String, Boolean>();

    private RateInfoStore(Context context) {
        this.context = context;
        CallDatabaseFactory.init(this.context);
        database = CallDatabaseFactory.getDatabase();
    }

    public static RateInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new RateInfoStore(context);
        }
        return instance;
    }

    /**
     * Counts matching rows in sqlite_master; a query error is printed and the table is reported as
     * absent.
     */
    public boolean tableExists(String table) {
        boolean bExists = false;
        Cursor cursor = null;

        if (tableExistsCache != null) {
            Boolean exists = tableExistsCache.get(table);
            if (exists != null && exists.booleanValue() == true)
                return true;
        }

        try {
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ?";
            cursor = database.rawQuery(sql, new String[]{table});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    bExists = true;

                    tableExistsCache.put(table, Boolean.valueOf(true));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);

        }

        return bExists;
    }

    /**
     * Any insert failure triggers an update for the same number, and false is returned only when
     * that update also fails. Table creation is not caught, so its errors reach the caller.
     */
    public boolean saveRate(String phone, RateInfo info) {
        boolean result = true;
        if (!tableExists("rate_info")) {
            String sql = RateInfoTable.createTableSql();
            database.execSQL(sql);
        }

        boolean insertSuccess = false;
        try {
            String sql = RateInfoTable.buildInsertSql(phone, info);
            database.execSQL(sql);
            insertSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!insertSuccess) {
            try {
                String sql = RateInfoTable.buildUpdateSql(phone, info);
                database.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Example: ["+861", "123"] gives the condition phone = '00861' or phone = '123'; every "+"
     * becomes "00" before matching.
     */
    public void deleteRates(List<String> phones) {
        if (!tableExists("rate_info")) {
            String sql = RateInfoTable.createTableSql();
            database.execSQL(sql);
        }

        String whereStatement = "";
        for (int i=0; i<phones.size(); i++) {
            String phone = phones.get(i);
            // quotes are doubled so the number stays a single SQL literal
            phone = phone.replace("+", "00").replace("'", "''");
            if (i == 0) {
                whereStatement = "phone" + " = " + "'" + phone + "'";
            } else {
                whereStatement = whereStatement + " or " + "phone" + " = " + "'" + phone + "'";
            }
        }
        try {
            String sql = RateInfoTable.buildDeleteSql(whereStatement);
            // Errors are printed and swallowed, so the caller cannot tell whether any rows were
            // deleted.
            database.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
