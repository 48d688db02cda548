/*
 * Top-level holder for a list of AdxmiOffer entries; the list is null until set.
 */
package com.cmcm.biz.ad.bean;

import java.util.List;

public class AdxmiDO {
    private List<AdxmiOffer> offers;

    public List<AdxmiOffer> getOffers() {
        return offers;
    }

    public void setOffers(List<AdxmiOffer> offers) {
        this.offers = offers;
    }
}
