/*
 * Sends slide card records, each with page_view, slide, click and toast, through four static
 * methods that each set one or two of them and zero the rest. The public static slideValue is
 * shared state read by the slide and click methods, so it must be set before they run.
 */
package com.cmcm.infoc.report;

import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SlideCardReport extends InfocBaseTable {

    /**
     *
     * 	page_view   int1  页面展示
     * 	slide   int1  左滑出现
     * 	click   int1  点击出现
     * 	toast   int1  toast提示出现数
     */

    public static  byte slideValue=(byte)0;
    private static final String slideCardTableName = TableConstants.tablePrefix + "slide_card";

    @Override
    protected void putUptime() {

    }

    public SlideCardReport() {
        setName(slideCardTableName);
    }

    /**
     * page_view is 2 when credits are exhausted and 1 otherwise; the other three fields are 0.
     */
    public static void reportPageView(){
        int credits = CreditsManager.isCreditsExhausted() ? 2 : 1;
        SlideCardReport report = new SlideCardReport();
        report.putByte("page_view", (byte)credits);
        report.putByte("slide",(byte)0);
        report.putByte("click", (byte) 0);
        report.putByte("toast",(byte)0);
        report.report();
    }

    /**
     * Same page_view rule, with only toast taken from the caller.
     */
    public static void reportPageViewToast(byte toast){
        int credits = CreditsManager.isCreditsExhausted() ? 2 : 1;
        SlideCardReport slideCardReport = new SlideCardReport();
        slideCardReport.putByte("page_view", (byte)credits);
        slideCardReport.putByte("slide",(byte)0);
        slideCardReport.putByte("click",(byte)0);
        slideCardReport.putByte("toast",toast);
        slideCardReport.report();
    }

    /**
     * slide carries whatever slideValue holds at the time of the call.
     */
    public static void reportPageViewSlide(){
        int credits = CreditsManager.isCreditsExhausted() ? 2 : 1;
        SlideCardReport slideCardReport = new SlideCardReport();
        slideCardReport.putByte("page_view", (byte)credits);
        slideCardReport.putByte("slide", slideValue);
        slideCardReport.putByte("click",(byte)0);
        slideCardReport.putByte("toast",(byte)0);
        slideCardReport.report();
    }

    /**
     * page_view is sent as an int 0 here, not by the credits rule; slide comes from slideValue and
     * click from the caller.
     */
    public static void reportSlideClick(byte click){
        int credits = CreditsManager.isCreditsExhausted() ? 2 : 1;
        SlideCardReport slideCardReport = new SlideCardReport();
        slideCardReport.putInt("page_view", 0);
        slideCardReport.putByte("slide",slideValue);
        slideCardReport.putByte("click",click);
        slideCardReport.putByte("toast",(byte)0);
        slideCardReport.report();
    }

}
