/*
 * Records each bound ad's title and reports whether that title was seen before, both across all ad
 * types and within its own type. A single shared instance holds two in-memory pools for its
 * lifetime: a flat list of every title seen and a map from ad type to that type's titles. Each
 * checkDuplicate call looks the title up in both pools and adds it where it is missing. It then
 * fills this table's fields and reports one row.
 */
package com.cmcm.biz.ad.nativead;

import android.text.TextUtils;

import com.alterel.security.util.TimeUtil;
import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateAdChecker extends InfocBaseTable {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DuplicateAdChecker instance;
    /**
     * Per-type pools keyed by ad type; a type's list is created the first time that type is
     * checked, and nothing in this class removes entries.
     */
    private Map<String, List<String>> titlesByType;
    /**
     * Pool of every title regardless of type; used for the is_duplicate_in_all flag.
     */
    private List<String> titles;

    private DuplicateAdChecker() {
        titlesByType = new HashMap<>();
        titles = new ArrayList<>();
        setName("cmfreecalls_ad_duplicate");
    }

    public static DuplicateAdChecker getInstance() {
        if (instance == null) {
            synchronized (DuplicateAdChecker.class) {
                if (instance == null) {
                    instance = new DuplicateAdChecker();
                }
            }
        }
        return instance;
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Null or empty type or title returns without touching the pools or reporting. Example:
     * ("ab","Hi") reports both flags false and stores the title in both pools; then ("xy","Hi")
     * reports in-all true and in-type false, creating the "xy" list; then ("ab","Hi") reports both
     * true.
     */
    public void checkDuplicate(String adtype, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(adtype)) {
            return;
        }

        boolean isDuplicateInAll;
        boolean isDuplicateInType = false;

        // 首先判断一下中央存储的地方是否有记录
        isDuplicateInAll = titles.contains(title);
        // The flag is computed before the add, so the reported value reflects the pool as it was
        // before this call.
        if (!isDuplicateInAll) {
            titles.add(title);
            SdkLog.debug("InfocAdDuplicate", "总池子里没有与改广告title重复的记录");
        }

        // 然后判断各个类型的广告池子里是否有记录
        if (titlesByType.containsKey(adtype)) {
            List<String> list = titlesByType.get(adtype);
            isDuplicateInType = list.contains(title);
            if (!isDuplicateInType) {
                list.add(title);
                SdkLog.debug("InfocAdDuplicate", "没有重复过，则放进 " + adtype
                        + " 对应的list里. list.size = " + list.size());
            }
        } else {
            // A type seen for the first time leaves isDuplicateInType false, because its pool
            // could not yet hold the title.
            List<String> list = new ArrayList<>();
            list.add(title);
            titlesByType.put(adtype, list);
            SdkLog.debug("InfocAdDuplicate", "Map里没有存放该广告类型的数据，在这里把它存下来. adtype = " + adtype);
        }

        SdkLog.debug("InfocAdDuplicate", "isDuplicateInType = " + isDuplicateInType
                + ", isDuplicateInAll = " + isDuplicateInAll);
        // All fields are put before report(); version is fixed at 1 and action_time is formatted
        // from the current millisecond clock.
        putString("ad_type", adtype);
        putBoolean("is_duplicate_in_type", isDuplicateInType);
        putBoolean("is_duplicate_in_all", isDuplicateInAll);
        putByte("version", (byte) 1);
        putString("action_time", TimeUtil.getDateTimeForMilliSecond(System.currentTimeMillis()));
        report();
    }

}
