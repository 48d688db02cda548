/*
 * Keeps a count of clicks for the current day in the "finger_guessing" preferences under
 * "click_lucky_num". The value is stored as the JSON of a LuckyTouchNumBean holding a timestamp
 * and a count. recordClick increments the stored count when the record is from the same day.
 * Otherwise, and also when the value is missing or cannot be read, resetRecord starts a new record
 * with a count of 1.
 */
package com.cmcm.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.push.sdk.util.PushPreferences;
import com.cmcm.ui.bean.LuckyTouchNumBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ClickCounter {
    private PushPreferences prefs;
    /**
     * One day in milliseconds: 86,400,000.
     */
    private long dayLength = 1000 * 60 * 60 * 24;

    public ClickCounter(Context context) {
        prefs = new PushPreferences(context, "finger_guessing");
    }

    public void recordClick(){
        String temp = prefs.getString("click_lucky_num", "");
        if(TextUtils.isEmpty(temp)){
            resetRecord();
        }else{
            try {
                Type type = new TypeToken<LuckyTouchNumBean>() {
                }.getType();
                LuckyTouchNumBean record = (LuckyTouchNumBean) JsonParser2.getInstance().fromJson(type,temp);
                // Integer division gives a day index counted from the epoch in UTC. Times 1,000
                // and 86,399,999 both give 0, so they count as the same day.
                long recordLong = record.timeTamp / dayLength;
                long currentLong = System.currentTimeMillis() / dayLength;
                if(recordLong == currentLong){
                    // Only the count changes here; the timestamp stays at the first click of the
                    // day.
                    record.count++;
                    String tempJson = JsonParser2.getInstance().toJson(record);
                    prefs.putString("click_lucky_num",tempJson);
                }else{
                    resetRecord();
                }
            }catch (Exception e){
                e.printStackTrace();
                resetRecord();
            }
        }
    }

    /**
     * Writes a fresh record stamped now with a count of 1. If serialising fails, the error is only
     * printed and the stored value is left as it was.
     */
    private void resetRecord(){
        LuckyTouchNumBean record = new LuckyTouchNumBean();
        record.timeTamp = System.currentTimeMillis();
        record.count = 1;
        try {
            String tempJson = JsonParser2.getInstance().toJson(record);
            prefs.putString("click_lucky_num",tempJson);
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

}
