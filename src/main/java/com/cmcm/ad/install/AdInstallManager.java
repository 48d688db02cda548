/*
 * Process-wide access point for ad install records, looked up by package name. It wraps one
 * AdInstallData, edits its list in place and calls save after each add, removal or fee refresh so
 * the file follows memory. When every add goes through addInstall, each package has at most one
 * record.
 */
package com.cmcm.ad.install;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.ad.AdConfig;
import com.cmcm.bean.AdInstall;
import com.cmcm.base.storage.context.AppContextHolder;

import java.util.Iterator;
import java.util.List;

public class AdInstallManager {
    private static AdInstallManager instance;
    private Context context;
    private AdInstallData installData;

    private AdInstallManager(Context context) {
        this.context = context;
        this.installData = new AdInstallData(context);
    }

    /**
     * Built lazily on first call from AppContextHolder's context; both locks are on the class
     * object, so only one instance is created.
     */
    public static synchronized AdInstallManager getInstance() {
        AdInstallManager adInstallManager;
        synchronized (AdInstallManager.class) {
            if (instance == null) {
                instance = new AdInstallManager(AppContextHolder.getContext());
            }
            adInstallManager = instance;
        }
        return adInstallManager;
    }

    public void clearAll() {
        this.installData.clear();
    }

    /**
     * Example: adding "a.b" when "a.b" is already listed removes the old record without saving,
     * appends the new one, and saves once.
     */
    public void addInstall(String pkgName, String offerID, int fee, long startTime, long limitTime, byte source, String type, boolean canReward, boolean isRemain, int innerPushType) {
        List<AdInstall> list = this.installData.mList;
        if (list != null) {
            AdInstall install = new AdInstall();
            install.mPackageName = pkgName;
            install.mOfferId = offerID;
            install.mFee = fee;
            install.mTime = startTime;
            install.mLimitTime = limitTime;
            install.mSource = source;
            install.mType = type;
            install.mCanReward = canReward;
            install.mIsRemain = isRemain;
            install.innerPushType = innerPushType;
            if (findInstall(pkgName) != null) {
                removeInstallRecord(pkgName, false);
            }
            list.add(install);
            this.installData.save();
        }
    }

    public void removeInstall(String pkgName) {
        removeInstallRecord(pkgName, true);
    }

    /**
     * Removes every record whose package name matches, not just the first, and skips null entries;
     * flush controls whether the list is saved afterwards.
     */
    private void removeInstallRecord(String pkgName, boolean flush) {
        List<AdInstall> list = this.installData.mList;
        if (list != null) {
            Iterator<AdInstall> iterator = list.iterator();
            while (iterator.hasNext()) {
                AdInstall install = iterator.next();
                // TextUtils.equals treats two nulls as equal, so a null pkgName matches records
                // that have no package name.
                if (install != null && TextUtils.equals(install.mPackageName, pkgName)) {
                    iterator.remove();
                }
            }
            if (flush) {
                this.installData.save();
            }
        }
    }

    /**
     * Linear scan that returns the first matching record, or null if none matches.
     */
    public AdInstall findInstall(String pkgName) {
        List<AdInstall> list = this.installData.mList;
        if (list != null) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                AdInstall adInstall = list.get(i);
                if (adInstall == null || !TextUtils.equals(adInstall.mPackageName, pkgName)) {
                    i++;
                } else {
                    return adInstall;
                }
            }
        }
        return null;
    }

    /**
     * Sets each record's fee to the current AdConfig value, then saves even if the list is empty.
     */
    public void refreshFees() {
        List<AdInstall> list = this.installData.mList;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AdInstall adInstall = list.get(i);
                if (adInstall != null) {
                    adInstall.mFee = AdConfig.getInstallFee();
                }
            }
            this.installData.save();
        }
    }
}
