/*
 * Batches alert events and sends them as one encoded request over the SDK connection. addEvent
 * hands each event to the worker handler, which appends it to a per-key list, bumps a per-key
 * count and reschedules one upload task. The upload runs no sooner than 30 seconds after the
 * previous one. If the connection is up, it builds one summary per StatEvent key from that key's
 * first event and its count, drops those keys and sends them as message 533533. All map access
 * happens in tasks posted to the one handler.
 */
package sg.bigo.sdk.alert;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.sdk.alert.proto.PCS_ClientAlertReportReq;
import sg.bigo.sdk.alert.proto.ShortEventInfo;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.AlertEvent;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.util.MainThread;

public class AlertEventReporter {
    private UserConfig infoProvider;
    private Handler handler;

    private SdkConnection settings;

    private Map<Long, List<AlertEvent>> cachedEvents = new HashMap<Long, List<AlertEvent>>();
    private Map<Long, Integer> eventCounts = new HashMap<Long, Integer>();
    private long lastUploadTime;
    private String appName;

    public AlertEventReporter(SdkConnection connection, UserConfig infoProvider) {
        this.settings = connection;
        this.infoProvider = infoProvider;
        // Cache changes, uploads and clears all run on this handler's thread, so the plain
        // HashMaps take no locks.
        handler = MainThread.getWorkerHandler();
    }

    public boolean isEnabled() {
        return settings.isConnected();
    }

    /**
     * Null events are dropped, and caching happens later on the handler thread.
     */
    public void addEvent(final AlertEvent event) {
        if (event != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cacheEvent(event);
                }
            });
        }
    }

    private void cacheEvent(AlertEvent event) {
        Long eventKey = event.getEventKey();
        List<AlertEvent> alertEventList = cachedEvents.get(eventKey);
        if (alertEventList == null) {
            alertEventList = new ArrayList<AlertEvent>();
        }
        alertEventList.add(event);
        // The put is needed for a newly created list; an existing list is the same object.
        cachedEvents.put(eventKey, alertEventList);

        int count = eventCounts.containsKey(eventKey) ? eventCounts.get(eventKey) : 0;
        eventCounts.put(eventKey, ++count);

        LogHelper.debug("AlertEventManager",
                "addAlertEvent : eventKey=" + eventKey + ", eventCount=" + count
                        + ", cacheAlertEventList.size=" + alertEventList.size() + ", mCacheAlertEvent.size="
                        + cachedEvents.size() + ", mAlertEventCount.size=" + eventCounts.size());

        // After any add some key has a count of at least 1, so each added event reschedules the
        // upload.
        if (hasEventReady()) {
            scheduleUpload();
        }
    }

    private boolean hasEventReady() {
        for (Long key: eventCounts.keySet()) {
            if (eventCounts.get(key) >= 1) {
                return true;
            }
        }
        return false;
    }

    private void scheduleUpload() {
        // Removing first keeps a single pending upload, so a burst of events collapses into one
        // request.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, computeUploadDelay());
    }

    // Keeps at least 30 seconds between two uploads
    private long computeUploadDelay() {
        // The delay counts from the last upload, so rescheduling does not push the upload later.
        // Example: last upload at uptime 100000 and now 112000 gives 18000; after 40000 ms it
        // gives 0. Before the first upload, lastUploadTime is 0.
        return Math.max(0, 30000L -
                        (SystemClock.uptimeMillis() - lastUploadTime));
    }

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadEvents();
        }
    };

    private void uploadEvents() {
        // While disconnected, events stay cached and are retried only when a later event schedules
        // again.
        if (settings.isConnected()) {
            List<ShortEventInfo> events = collectEvents();
            if (events != null && events.size() != 0) {
                PCS_ClientAlertReportReq report = buildReport(events);
                LogHelper.debug("AlertEventManager", "PCS_ClientAlertReportReq req = " + report);
                settings.send(ProtoCodec.encode(533533, report));
                // Updated only when a request was actually sent.
                lastUploadTime = SystemClock.uptimeMillis();
            }
        }
    }

    private List<ShortEventInfo> collectEvents() {
        List<ShortEventInfo> uploadEvents = new ArrayList<ShortEventInfo>();
        // The copies let the loop remove keys from the real maps while iterating.
        Map<Long, List<AlertEvent>> tmpAlertEvent = new HashMap<Long, List<AlertEvent>>(cachedEvents);
        Map<Long, Integer> tmpAlertEventCount = new HashMap<Long, Integer>(eventCounts);

        Set<Long> alertEventkeySet = tmpAlertEventCount.keySet();
        for (Long eventKey : alertEventkeySet) {
            int count = tmpAlertEventCount.get(eventKey);

            AlertEvent cachedEventInfo = null;
            List<AlertEvent> cacheAlertEventList = tmpAlertEvent.get(eventKey);
            // Only a key's first event is sent; count tells how many arrived under that key.
            if (count >= 1 && cacheAlertEventList != null && cacheAlertEventList.size() > 0) {
                cachedEventInfo = cacheAlertEventList.get(0);
            }

            if (cachedEventInfo == null) {
                continue;
            }

            // Entries that are not StatEvent are left in both maps.
            if (cachedEventInfo instanceof StatEvent) {
                StatEvent statEventInfo = (StatEvent) cachedEventInfo;
                ShortEventInfo shortEventInfo = new ShortEventInfo();
                shortEventInfo.eventType = statEventInfo.eventType;
                shortEventInfo.errorType = statEventInfo.errorType;
                shortEventInfo.count = String.valueOf(count);
                shortEventInfo.uri = statEventInfo.uri;
                shortEventInfo.errorCode = statEventInfo.errorCode;
                if (statEventInfo.extras != null)
                    shortEventInfo.extras.putAll(statEventInfo.extras);
                uploadEvents.add(shortEventInfo);

                synchronized (this) {
                    cachedEvents.remove(eventKey);
                    eventCounts.remove(eventKey);
                }
            }
        }
        return uploadEvents;
    }

    private PCS_ClientAlertReportReq buildReport(List<ShortEventInfo> alerts) {
        PCS_ClientAlertReportReq req = new PCS_ClientAlertReportReq();
        req.appId = infoProvider.getAppId();
        req.uid = infoProvider.getUid();
        req.clientIp = settings.getClientIp();
        req.events.addAll(alerts);
        req.platform = 2;
        req.appName = appName;
        return req;
    }

    /**
     * Runs on the handler, after any task already queued there.
     */
    public void clearEvents() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.debug("AlertEventManager", "cleanAllAlertEvent()");
                cachedEvents.clear();
                eventCounts.clear();
            }
        });
    }
}
