package com.cmcm.country.bean;

/**
 * Answer of the phone region lookup: the region name of the number and the server time.
 */
public class RegionBean {
    private String region;
    private long time;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
