package com.cmcm.bean;

/**
 * One blocked number of the blacklist.
 */
public class BlockItemBean {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
