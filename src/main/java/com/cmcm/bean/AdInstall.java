/*
 * Serializable record of one ad install: offer, package, time, source, fee, reward flags and limit
 * time as public fields.
 */
package com.cmcm.bean;

import java.io.Serializable;

public class AdInstall implements Serializable {
    public String mOfferId;
    public String mPackageName;
    public long mTime;
    public byte mSource;
    public int mFee;
    public boolean mIsRemain;
    public boolean mCanReward;
    public String mType;
    public int innerPushType;
    public long mLimitTime;
}
