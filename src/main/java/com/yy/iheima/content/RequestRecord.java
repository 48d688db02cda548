/*
 * A plain data holder for one request row with public fields, two constructors that fill different
 * subsets of them, and getters for the leave message and extra text.
 */
package com.yy.iheima.content;

public class RequestRecord {
    public float score;
    public short sortOrder;
    public String title;
    public short kind;
    public String avatarUrl;
    public int source;
    public int uid;
    public long timestamp;
    public String name;
    public int type;
    public int weight;
    public short state;
    public String leaveMsg;
    public String extra;
    public short level;

    public RequestRecord() {
    }

    /**
     * Sets only the uid, time, name, type and weight; every other field keeps its default.
     */
    public RequestRecord(int uid, long timestamp, String name, int type, int weight) {
        this.uid = uid;
        this.timestamp = timestamp;
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    /**
     * Sets the time, leave message, name and extra text, leaving uid and the numeric fields at
     * zero.
     */
    public RequestRecord(long timestamp, String leaveMsg, String name, String extra) {
        this.timestamp = timestamp;
        this.leaveMsg = leaveMsg;
        this.extra = extra;
        this.name = name;
    }

    public String getLeaveMsg() {
        return this.leaveMsg;
    }

    public String getExtra() {
        return this.extra;
    }
}
