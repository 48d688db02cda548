/*
 * Keeps one ad tag in a static field that the whole process shares; it is null until set.
 */
package com.cmcm.biz.ad.manager;

/**
 * 广告tag, 只保存在内存中
 */
public class AdTagHolder {
    public static String adTag;
}
