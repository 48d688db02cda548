/*
 * Holds a location as a double longitude and latitude.
 */
package com.cmcm.push.model;

/**
 * 定位信息
 */

public class MomentLocation {

    public double longitude;
    public double latitude;

}
