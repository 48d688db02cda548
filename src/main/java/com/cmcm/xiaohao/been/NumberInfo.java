/*
 * Holds the details of one phone number: phone, region, state, city, name, status, area flag and
 * sent count. Most setters only store their value. setStatus also writes the new status value to
 * SyncSettings, and setAreaFlagFromCode turns a numeric server code into an AreaFlag.
 */
package com.cmcm.xiaohao.been;

import com.yy.sdk.synconfig.SyncSettings;

public class NumberInfo {
    private String phone;
    private String region;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public enum NumberStatus {
        /**
         * The stored values differ from declaration order: NEVER_USED is 2 and NORMAL is 1. Use
         * getStatusValue, not ordinal, for the number.
         */
        NONE(0), NEVER_USED(2), NORMAL(1), EXPIRED(3), DROPPED(4), ;
        private int status;

        NumberStatus(int status) {
            this.status = status;
        }

        public int getStatusValue() {
            return status;
        }
    }

    public enum AreaFlag {
        SAME_STATE, DIFF_STATE, SAME_STATE_DIFF_AREA
    }

    private String state;
    /**
     * A new object starts as NONE and SAME_STATE until a setter changes them.
     */
    private NumberStatus status = NumberStatus.NONE;
    private AreaFlag areaFlag = AreaFlag.SAME_STATE;
    private int sentCount;

    /**
     * 1 maps to SAME_STATE, 0 to SAME_STATE_DIFF_AREA and -1 to DIFF_STATE. Any other code leaves
     * the current flag as it is.
     */
    public void setAreaFlagFromCode(int areaFlagCode) {
        switch (areaFlagCode) {
            case 1:
                setAreaFlag(AreaFlag.SAME_STATE);
                break;
            case 0:
                setAreaFlag(AreaFlag.SAME_STATE_DIFF_AREA);
                break;
            case -1:
                setAreaFlag(AreaFlag.DIFF_STATE);
                break;
        }
    }

    private void setAreaFlag(AreaFlag flag) {
        areaFlag = flag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public NumberStatus getStatus() {
        return status;
    }

    /**
     * Writes to SyncSettings only when the status really changes, and returns whether it did.
     * Example: going from NONE to NORMAL stores 1 and returns true. Setting NORMAL again returns
     * false and writes nothing.
     */
    public boolean setStatus(NumberStatus status) {
        boolean changed = true;
        if (this.status == status) {
            changed = false;
        }
        if (changed) {
            this.status = status;
            SyncSettings.setNumberStatus(status.getStatusValue());
        }
        return changed;
    }

    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public int getSentCount() {
        return sentCount;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }
}
