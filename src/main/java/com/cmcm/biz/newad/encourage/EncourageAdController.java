/*
 * Decides what happens when the user asks for an encourage ad. It is a lazily created singleton
 * bound to the application context. showEncourageAd builds a request, shows a toast when offline,
 * and otherwise reports the request before asking AdManager to show an ad or a loading dialog.
 * shouldEncourage combines the ad cache status from AdClient with a credit balance check. That
 * balance comes from DialbackOutlet values, merged by CreditFormatter.
 */
package com.cmcm.biz.newad.encourage;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.encourage.bean.EncourageRewardRequest;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.outlet.DialbackOutlet;

/**
 * 控制激励广告的下发
 *
 */
public class EncourageAdController {
    /**
     * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
     * from building two controllers.
     */
    private static EncourageAdController instance = null;
    private Context context = null;
    /**
     * Replaced on every showEncourageAd call, so it only reflects the most recent request.
     */
    private EncourageRewardRequest currentRequest = null;
    
    private EncourageAdController(Context context) {
        this.context = context;
    }
    
    public static synchronized EncourageAdController getInstance() {
        
        if (instance == null) {
            // Uses the application context rather than the caller's Activity, so the singleton
            // never holds on to a screen.
            instance = new EncourageAdController(AppContextHolder.getContext());
        }

        return instance;
    }

    /**
     * 
     * <Summary>
     *     无网络时，点击激励广告，给用户一个Toast的提示
     * <Summary>
     */
    public void showEncourageAd(Activity activity, int adType) {
        // The request is built before the network check, so it is stored even when the method
        // returns early offline.
        currentRequest = buildRequest(adType);

        // Offline calls stop here, so they are neither reported nor passed to AdManager.
        if (!NetworkUtils.isNetworkConnected(context)) {
            // 仅对类型为1的广告给予Toast的形式提示
            if (currentRequest.getAdType() == 1) {
                // The message comes from a string resource referenced by its numeric id.
                Toast.makeText(context, context.getString(2131231637), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // 上报激励广告展示请求
        InfocCmFreecallsAd.reportFull(InfocCmFreecallsAd.Source.EncourageNeedShow, InfocCmFreecallsAd.Action.Default,
                InfocCmFreecallsAd.PageView.DefaultPage, InfocCmFreecallsAd.GuideType.Default,
                InfocCmFreecallsAd.ShowStatus.Default);
        // When no ad of the requested type is ready, only type 1 gets a loading dialog; other
        // types silently do nothing.
        if (!AdManager.getInstance().hasTypeOneAd(currentRequest.getAdType())) {
            if (currentRequest.getAdType() == 1) {
                AdManager.getInstance().showVideoLoadingDialog(activity);
            }
        } else {
            // Passes the caller's adType directly, which is the same value stored in
            // currentRequest.
            AdManager.getInstance().showAd(activity, adType, 1, false);
        }
    }
    
    private EncourageRewardRequest buildRequest(int adType) {
        EncourageRewardRequest request = new EncourageRewardRequest();
        request.setAdType(adType);
        // Every request carries a fixed fee of 1000, whatever the ad type.
        request.setFee(1000);
        
        return request;
    }
    
    public boolean shouldEncourage() {
        // If the service is unbound, the status stays 0 and the decision falls through to the
        // credit check.
        int adCacheStatus = 0;
        try {
            adCacheStatus = com.cmcm.ipc.AdClient.getAdLoadStatus();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        
        // Status 3 vetoes encouragement even when credits are low, and status 2 forces it, so the
        // order of these checks matters.
        if (adCacheStatus == 3) {
            return false;
        }
        
        if (adCacheStatus == 2) {
            return true;
        }
        
        if (isBelowCreditLimit()) {
            return true;
        }
        
        return false;
    }
    
    private boolean isBelowCreditLimit() {
        // Credit余额低于某个值
        int limit = EncourageRewardUtil.getLowCreditsLimit();
        
        try {
            // For example, with the default limit of 800 and computed credits of 500, the result
            // is true. Unbound service errors give false.
            if (computeCredits() < limit) {
                return true;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        
        return false;
    }
    
    private int computeCredits() throws YYServiceUnboundException {
        int dialbackCnt = DialbackOutlet.getDialbackCount();

        // The sequence value is taken from resetDialback, and it is zeroed when fetchDialbackToken
        // returns null before the two values are combined.
        int seq = DialbackOutlet.resetDialback();
        if (DialbackOutlet.fetchDialbackToken() == null) {
            seq = 0;
        }

        int credits = CreditFormatter.combineCredits(dialbackCnt, seq);
        return credits;
    }
}
