/*
 * Pairs a YYHistoryItem with a boolean flag in two public, mutable fields set by the constructor.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYHistoryItem;

public class HistoryItemWrapper {
    public YYHistoryItem item;
    public boolean flag = false;

    public HistoryItemWrapper(YYHistoryItem item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }
}
