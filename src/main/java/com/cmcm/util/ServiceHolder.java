/*
 * Static holder for one NameProvider shared by the whole process. getService returns null until
 * setService has been called, and each call to setService replaces the previous value.
 */
package com.cmcm.util;

import com.yy.sdk.service.NameProvider;

public class ServiceHolder {
    private static NameProvider service;
    public static NameProvider getService() {
        return service;
    }
    public static void setService(NameProvider service) {
        ServiceHolder.service = service;
    }

}
