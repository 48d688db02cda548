package com.cmcm.biz.ad.bean;

import java.util.List;

/**
 * A PubNative ad response: its status and the native ads it carries.
 */
public class PubNativeAds {
    String status;
    List<NativeContent> ads;
}
