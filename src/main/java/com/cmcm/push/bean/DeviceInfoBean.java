/*
 * Holds device registration data (registration id, app version, locale fields, time zone and a
 * channel number) as a Serializable value whose equality compares every field.
 */
package com.cmcm.push.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    public int channel;
    public String regid;
    public String aid;
    public String apkversion;
    public String mcc;
    public String cl;
    public String timezone;

    @Override
    public boolean equals(Object other) {
        // A null argument skips to the final false, and the same reference returns true before any
        // field is read.
        if (other != null) {
            DeviceInfoBean bean;
            if (this == other) {
                return true;
            } else if (getClass() == other.getClass()) {
                bean = (DeviceInfoBean)other;
                // All six string fields and channel must match, so one differing field, such as
                // timezone "a" against "b", makes the beans unequal.
                if (!eq(this.regid, bean.regid) || !eq(this.aid, bean.aid)
                        || !eq(this.apkversion, bean.apkversion) || !eq(this.mcc, bean.mcc)
                        || !eq(this.cl, bean.cl)
                        || !eq(this.timezone, bean.timezone)
                        || this.channel != bean.channel) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-aware comparison: two nulls are equal, and one null against a non-null is unequal.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
