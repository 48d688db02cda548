package sg.bigo.svcapi.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * A request outcome worth reporting: what kind of event, which error, for which request uri,
 * and an optional error code and extra values.
 */
public class StatEvent extends AlertEvent {

    public int eventType;
    public int errorType;
    public int uri;
    public int errorCode;
    public Map<String, String> extras;

    public StatEvent(int eventType, int errorType, int uri) {
        this(eventType, errorType, uri, 0);
    }

    public StatEvent(int eventType, int errorType, int uri, int errorCode) {
        this.eventType = eventType;
        this.errorType = errorType;
        this.uri = uri;
        this.errorCode = errorCode;
    }

    public void put(String key, String value) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(key, value);
    }

    public void putExtra(String key, String value) {
        put(key, value);
    }

    /** Events of the same type, error type, uri and error code share a key. */
    @Override
    public Long getEventKey() {
        long key = ((long) (eventType & 0xFF) << 56) | ((long) (errorType & 0xFF) << 48)
                | ((long) (uri & 0xFFFFFF) << 24) | (errorCode & 0xFFFFFFL);
        return key;
    }

    @Override
    public String toString() {
        return "StatEvent{eventType=" + eventType + ", errorType=" + errorType + ", uri=" + uri
                + ", errorCode=" + errorCode + ", extras=" + extras + "}";
    }
}
