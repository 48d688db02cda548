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
        if (other != null) {
            DeviceInfoBean bean;
            if (this == other) {
                return true;
            } else if (getClass() == other.getClass()) {
                bean = (DeviceInfoBean)other;
                if (!this.regid.equals(bean.regid) || !this.aid.equals(bean.aid)
                        || !this.apkversion.equals(bean.apkversion) || !this.mcc.equals(bean.mcc)
                        || !this.cl.equals(bean.cl)
                        || !this.timezone.equals(bean.timezone)
                        || this.channel != bean.channel) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
