package com.cmcm.biz.ad.bean;

/**
 * One Fyber offer of the offer API reply, filled by Gson. payout is in the app's credits.
 */
public class FyberOffer {
    public String title;
    public int offer_id;
    public String link;
    public int payout;
    public String store_id;
    public Thumbnail thumbnail;

    public int getPayout() {
        return payout;
    }

    public static class Thumbnail {
        public String lowres;
        public String hires;
    }
}
