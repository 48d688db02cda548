package com.cmcm.biz.ad.bean;

/**
 * One creative (image) of an Adxmi offer, filled by Gson from the offer JSON.
 */
public class AdxmiCreatives {
    private String url;
    private String size;
}
