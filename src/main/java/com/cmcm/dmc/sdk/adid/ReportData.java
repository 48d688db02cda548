package com.cmcm.dmc.sdk.adid;

import java.util.UUID;

/**
 * One collected event: its type (the collector's tag), its JSON data, a unique id and the time.
 */
public class ReportData {
    private final String type;
    private final String data;
    private final String guid;
    private final long timestamp;

    public ReportData(String type, String data) {
        this(type, data, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    public ReportData(String type, String data, String guid, long timestamp) {
        this.type = type;
        this.data = data;
        this.guid = guid;
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getGuid() {
        return guid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ReportData{type=" + type + ", guid=" + guid + ", timestamp=" + timestamp + ", data=" + data + "}";
    }
}
