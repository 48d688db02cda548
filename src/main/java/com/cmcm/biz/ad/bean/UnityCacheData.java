/*
 * Cache data that carries a zone id and ranks by inherited level, highest first: level 3 gives 1 -
 * 3 = -2 against level 1.
 */
package com.cmcm.biz.ad.bean;

public class UnityCacheData extends AdCacheData {
    // Unity-specific
    private String zoneId;

    @Override
    public int compareTo(AdCacheData another) {
        // default is order by level
        return another.getLevel() - this.getLevel();
    }


    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
