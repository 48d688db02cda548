/*
 * Public-field holder for a profile's ulang and hometown strings.
 */
package com.cmcm.bean;

public class ProfileGetDO {

    public String ulang;

    public String hometown;
}
