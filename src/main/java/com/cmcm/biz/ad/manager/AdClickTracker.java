/*
 * Process-wide holder for the page view and start time of the ad being shown, used to report a
 * click on it. reportClick combines these with the source and show status kept by AdManager. It
 * sends the elapsed milliseconds since setStartTime, so the start time and page view should be set
 * when the ad is shown, before any click is reported.
 */
package com.cmcm.biz.ad.manager;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.infoc.report.InfocCmFreecallsAd;

public class AdClickTracker {

    private static AdClickTracker instance;

    private InfocCmFreecallsAd.PageView pageView;
    private long startTime;
    @SuppressWarnings("unused")
    private AdCacheData cacheData;

    private AdClickTracker() {

    }

    public static synchronized AdClickTracker getInstance() {
        if (instance == null) {
            instance = new AdClickTracker();
        }
        return instance;
    }

    /**
     * The elapsed time is cast to int, and any exception thrown while reporting is caught and
     * printed, so a failed report does not reach the caller.
     */
    public void reportClick() {
        try {
            InfocCmFreecallsAd.reportWithNumber(
                    AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.Action.ClickAd,
                    getInstance().getPageView(),
                    InfocCmFreecallsAd.GuideType.Default,
                    AdManager.getInstance().getShowStatus(),
                    (int) (System.currentTimeMillis() - getInstance()
                            .getStartTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageView(InfocCmFreecallsAd.PageView paramPageView) {
        pageView = paramPageView;
    }

    public InfocCmFreecallsAd.PageView getPageView() {
        return pageView;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCacheData(AdCacheData cacheData) {
        this.cacheData = cacheData;
    }

}
