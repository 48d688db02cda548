package com.cmcm.biz.ad.bean;

import java.util.List;

/**
 * Screenshot image urls of native ad content.
 */
public class ScreenShots {
    List<String> urls;
}
