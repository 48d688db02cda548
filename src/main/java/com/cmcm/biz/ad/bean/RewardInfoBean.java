package com.cmcm.biz.ad.bean;

/**
 * One reward video entry of the video_setting config ("type:level:credit:open"). Entries sort by
 * credit, lowest first.
 */
public class RewardInfoBean implements Comparable<RewardInfoBean> {
    private String type;
    private int level;
    private int creidt;
    private boolean open;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCreidt() {
        return creidt;
    }

    public void setCreidt(int creidt) {
        this.creidt = creidt;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public int compareTo(RewardInfoBean another) {
        return Integer.compare(creidt, another.creidt);
    }
}
