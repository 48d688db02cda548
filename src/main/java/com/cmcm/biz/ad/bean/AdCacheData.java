/*
 * Abstract base for cached ad entries: it carries a priority level, a time stamp and a shown flag,
 * and leaves compareTo to each subclass, which decides how entries sort.
 */
package com.cmcm.biz.ad.bean;

public abstract class AdCacheData implements Comparable<AdCacheData>{
    private int mLevel; //优先级
    private long mTime; //时间
    private boolean hasShow = false;

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }


    public boolean hasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }
}
