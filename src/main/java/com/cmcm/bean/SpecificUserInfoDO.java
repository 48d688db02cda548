/*
 * Public-field record holding an int cv plus cmuid and platform strings.
 */
package com.cmcm.bean;

public class SpecificUserInfoDO {

    public int cv;

    public String cmuid;

    public String platform;
}
