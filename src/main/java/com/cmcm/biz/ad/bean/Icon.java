package com.cmcm.biz.ad.bean;

/**
 * Icon image of native ad content.
 */
public class Icon {
    String url;
    int width;
    int height;
}
