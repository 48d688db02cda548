/*
 * Collects one go chain outcome through setters on a single instance and sends it as a
 * textone_go_chain row with version 1.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class GoChainReport extends InfocBaseTable {
    boolean hasAd;
    boolean retryLoadAdSuc;
    boolean reqCreditsSuc;
    int handCredits;

    int credits;

    public GoChainReport(){
        super();
        setName("textone_go_chain");
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public void setRetryLoadAdSuc(boolean retryLoadAdSuc) {
        this.retryLoadAdSuc = retryLoadAdSuc;
    }

    public void setReqCreditsSuc(boolean reqCreditsSuc) {
        this.reqCreditsSuc = reqCreditsSuc;
    }

    public void setHandCredits(int handCredits) {
        this.handCredits = handCredits;
    }

    /**
     * Returns this so that it can be chained straight into reportGoChain.
     */
    public GoChainReport setCredits(int cusCredits) {
        this.credits = cusCredits;
        return this;
    }

    private void resetFields() {
        hasAd = false;
        reqCreditsSuc = false;
        retryLoadAdSuc = false;
        handCredits = 0;
        credits = 0;
    }
    /**
     * The fields are cleared after being put but before report(). The row keeps this chain's
     * values, while the same instance starts from false and 0 for the next chain.
     */
    public void reportGoChain() {
        putBoolean("has_ad", hasAd);
        putBoolean("retry_load_ad_suc", retryLoadAdSuc);
        putBoolean("req_credits_suc", reqCreditsSuc);
        putInt("hand_credits", handCredits);
        putInt("credits", credits);
        putByte("version", (byte) 1);
        resetFields();
        report();
    }

    @Override
    protected void putUptime() {

    }
}
