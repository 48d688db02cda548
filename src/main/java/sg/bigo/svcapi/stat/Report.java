package sg.bigo.svcapi.stat;

/**
 * A report of one step of connecting or logging in (which request, at which stage, with which
 * result), or of an alert sent over HTTP.
 */
public class Report {

    public int category;
    public int type;
    public int subType;
    public int stage;
    public int uri;
    public int resCode;
    public int resultCode;
    public int reasonCode;
    public int seqId;
    /** The uri that was pending when the report was made. */
    public int prevStat;
    public int eventType;
    public int errorType;
    public int errorCode;
    public int event;
    public int eventVer;
    public int linkType;
    public int flags;
    public String phone;
    public String deviceId;
    public String message;
    public String extra;

    private String host;
    private String address;
    private String serverAddress;
    private String connectInfo;
    private String session;
    private String deviceInfo;
    private long startTime;
    private long timestamp;
    private long duration;

    public void setHost(String host) {
        this.host = host;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setConnectInfo(String connectInfo) {
        this.connectInfo = connectInfo;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(long time) {
        this.startTime = time;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Report{category=" + category + ", type=" + type + ", subType=" + subType
                + ", stage=" + stage + ", uri=" + uri + ", resCode=" + resCode
                + ", resultCode=" + resultCode + ", reasonCode=" + reasonCode
                + ", message=" + message + ", extra=" + extra + ", host=" + host
                + ", address=" + address + ", server=" + serverAddress
                + ", connectInfo=" + connectInfo + ", session=" + session
                + ", deviceInfo=" + deviceInfo + ", startTime=" + startTime
                + ", timestamp=" + timestamp + ", event=" + event + ", eventVer=" + eventVer
                + ", linkType=" + linkType + ", flags=" + flags + ", prevStat=" + prevStat + ", duration=" + duration + "}";
    }
}
