/*
 * Six boolean flags, one per device id kind (imei, mac, andid, advid, idfa, udid), each telling
 * whether that id is required; all start as false and are changed only through the setters.
 */
package com.cmcm.biz.ad.bean;

public class AdxmiMandatoryDevice {
    private boolean imei;
    private boolean mac;
    private boolean andid;
    private boolean advid;
    private boolean idfa;
    private boolean udid;

    /**
     * The boolean getters use the is prefix, so bean-style tools see properties named imei, mac
     * and so on.
     */
    public boolean isImei() {
        return imei;
    }

    public void setImei(boolean imei) {
        this.imei = imei;
    }

    public boolean isMac() {
        return mac;
    }

    public void setMac(boolean mac) {
        this.mac = mac;
    }

    public boolean isAndid() {
        return andid;
    }

    public void setAndid(boolean andid) {
        this.andid = andid;
    }

    public boolean isAdvid() {
        return advid;
    }

    public void setAdvid(boolean advid) {
        this.advid = advid;
    }

    public boolean isIdfa() {
        return idfa;
    }

    public void setIdfa(boolean idfa) {
        this.idfa = idfa;
    }

    public boolean isUdid() {
        return udid;
    }

    public void setUdid(boolean udid) {
        this.udid = udid;
    }
}
