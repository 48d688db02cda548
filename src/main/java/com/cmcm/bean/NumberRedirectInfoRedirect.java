package com.cmcm.bean;

/**
 * The "redirect" part of the number redirect info: the phone calls are forwarded to, whether
 * forwarding is on (status 1), whether the forwarding has expired and when it expires.
 */
public class NumberRedirectInfoRedirect {

    private String phone;
    private int status;
    private boolean is_expire;
    private String expire_time;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean is_expire() {
        return is_expire;
    }

    public void setIs_expire(boolean is_expire) {
        this.is_expire = is_expire;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
