/*
 * Matches an error code against four fixed codes, and holds a static enabled flag that defaults to
 * false.
 */
package com.cmcm.ad;

/**
 * 广告请求中可以忽略的错误码
 */
public class AdErrorCodes {
    public static boolean isIgnorableErrorCode(int errCode) {
        return errCode == 100007 || errCode == 100004 || errCode == 100005
                || errCode == 100012;
    }

    public static boolean enabled = false;
}
