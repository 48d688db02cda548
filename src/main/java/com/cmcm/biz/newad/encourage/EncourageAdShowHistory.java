/*
 * Keeps a persisted list of ad show keys limited to the current calendar day. It is a lazily
 * created singleton that owns one AdShowListData, which loads from storage on construction. Each
 * recordAdShow call may reset the list, then appends a key, stamps the time and saves.
 */
package com.cmcm.biz.newad.encourage;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.biz.newad.encourage.bean.AdShowListData;
import com.cmcm.biz.newad.encourage.bean.EncourageAdShowItem;
import com.cmcm.base.storage.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * <Summary>
 *     记录激励广告（或任意广告）的展示记录
 *     使用AdShowListData为数据格式
 *     同时保证只保留当日的信息
 * <Summary>
 * 
 */
public class EncourageAdShowHistory {
    private static EncourageAdShowHistory instance = null;
    private Context context = null;
    /**
     * Loaded once, in the constructor; after that, every recordAdShow call changes and saves this
     * same object.
     */
    private AdShowListData showData = null;
    
    private EncourageAdShowHistory(Context context) {
        this.context = context;
        showData = new AdShowListData(this.context);
    }
    
    public static synchronized EncourageAdShowHistory getInstance() {
        if (instance == null) {
            instance = new EncourageAdShowHistory(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * 
     * <Summary>
     *     保证只记录当前时间广告展示的记录信息，每天更新一次
     * <Summary>
     */
    public void recordAdShow(String showKey) {
        // Null or empty keys are ignored, so they neither reset the list nor touch the timestamp.
        if (TextUtils.isEmpty(showKey)) {
            return;
        }
        
        // 假如没有当日检测到广告展示记录，则清空当前所有广告展示记录
        if (isNotToday(showData.mTimestamp) || showData.mList == null) {
            // Yesterday's entries are dropped lazily on the first record of a new day, not at
            // midnight. Duplicate keys are kept as separate items.
            showData.mList = new ArrayList<EncourageAdShowItem>();
        }
        
        EncourageAdShowItem item = new EncourageAdShowItem();
        item.showKey = showKey;
        showData.mList.add(item);
        
        // The timestamp marks the last record, so the next call compares against it to detect a
        // day change.
        showData.mTimestamp = System.currentTimeMillis();
        showData.save();
    }
    
    private boolean isSameDay(long day1, long day2) {
        boolean result = true;
        
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTimeInMillis(day1);
        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTimeInMillis(day2);
        
        // Compares year and day-of-year in the default time zone. For example, 23:59 on one day
        // and 00:01 on the next differ in DAY_OF_YEAR and give false.
        if (calendarDay1.get(Calendar.YEAR) != calendarDay2.get(Calendar.YEAR)
            || calendarDay1.get(Calendar.DAY_OF_YEAR) != calendarDay2.get(Calendar.DAY_OF_YEAR)) {
            result = false;
        }
        
        return result;
    }
    
    private boolean isNotToday(long timestamp) {
        // A timestamp of 0 means nothing has been recorded yet, so it counts as not today.
        if (timestamp == 0 || !isSameDay(timestamp, System.currentTimeMillis())) {
            return true;
        }
        return false;
    }
}
