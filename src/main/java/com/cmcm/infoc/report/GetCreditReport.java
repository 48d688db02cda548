/*
 * Sends getcredit rows from three static flags that persist between calls. reportSource starts a
 * new page visit. reportClick and reportPageShowClick update only their own flags and keep the
 * source from the last reportSource.
 */
package com.cmcm.infoc.report;

import android.util.Log;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class GetCreditReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix + "getcredit";

    public static byte sourceFlag;

    public static byte pageShowFlag;

    public static byte clickFlag;

    public static void reportSource(byte source) {
        // Stored as source minus 6, cast to byte: source 7 gives 1, and source 2 gives -4.
        sourceFlag = (byte) (source - 6);
        pageShowFlag = 1;
        clickFlag = (byte) 0;
        reportGetCredit();
    }

    public static void reportClick(byte click) {
        // source and page_show keep whatever the last call set.
        clickFlag = click;
        reportGetCredit();
    }

    public static void reportPageShowClick(byte pageShow, byte click) {
        pageShowFlag = pageShow;
        clickFlag = click;
        reportGetCredit();
    }

    public static void reportGetCredit() {
        GetCreditReport getCreditReport = new GetCreditReport();
        getCreditReport.putByte("source", sourceFlag);
        getCreditReport.putByte("page_show", pageShowFlag);
        getCreditReport.putByte("click", clickFlag);

        Log.i("InfocGetCreditReport", sourceFlag + ":" + pageShowFlag + " : " + clickFlag);
        getCreditReport.report();
    }

    public GetCreditReport() {
        setName(reportName);
    }

    @Override
    protected void putUptime() {
    }
}
