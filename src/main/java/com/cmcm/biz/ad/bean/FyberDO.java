/*
 * Holder for a list of FyberOffer, null until set; the field is also public.
 */
package com.cmcm.biz.ad.bean;

import java.util.List;

public class FyberDO {
    public List<FyberOffer> offers;

    public List<FyberOffer> getOffers() {
        return offers;
    }

    public void setOffers(List<FyberOffer> offers) {
        this.offers = offers;
    }
}
