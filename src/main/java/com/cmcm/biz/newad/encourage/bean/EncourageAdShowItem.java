/*
 * Holds one ad show record's key, and is serializable so AdShowListData can persist lists of them.
 */
package com.cmcm.biz.newad.encourage.bean;

import java.io.Serializable;

/**
 * 
 * <Summary>
 *     用于记录激励广告（或者其它任意广告）展示的一条信息
 * <Summary>
 *
 */
public class EncourageAdShowItem implements Serializable {
    public String showKey;
}
