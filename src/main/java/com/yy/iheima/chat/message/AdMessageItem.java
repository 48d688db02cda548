/*
 * A history item that carries one NativeAd2, set and read through a plain setter and getter.
 */
package com.yy.iheima.chat.message;

import android.support.annotation.NonNull;

import com.cmcm.ad2.NativeAd2;
import com.yy.iheima.datatypes.YYHistoryItem;

public class AdMessageItem extends YYHistoryItem {
    private NativeAd2 mAd;

    public void setData(@NonNull NativeAd2 nativeAd) {
        mAd = nativeAd;
    }

    public NativeAd2 getData() {
        return mAd;
    }
}
