/*
 * Holds one notification's identity, text, handling and display state as plain public fields;
 * toString gives a one-line debug summary.
 */
package com.yy.iheima.contacts;

public class NotifyState {
    public int msgId;
    public int readState;
    public String content;
    public String tag;
    public int type;
    public int handled;
    /**
     * A new state starts as not yet shown but needing display.
     */
    public boolean hasShown = false;
    public boolean needShow = true;// 是否需要显示

    public int priority;
    public int subType;
    public int channel;
    public long timestamp;
    public String extra;

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Masking with 0xFFFFFFFFL prints msgId as unsigned: an id of -1 shows as 4294967295.
        builder.append("[").append((0xFFFFFFFFL & msgId)).append(",");
        builder.append(content).append(",");
        builder.append("handled:").append(handled).append(",");
        builder.append("type:").append(type).append(",");
        builder.append("mIsReaded:").append(readState).append(",");
        builder.append("mHasShown:").append(hasShown).append(",");
        builder.append("needShow:").append(needShow).append("]");
        return builder.toString();
    }
}
