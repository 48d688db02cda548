package com.yy.sdk.module.unread;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread messages of each chat: how many, the newest seq counted (a message is counted once)
 * and whether the chat notifies. The store is one preferences file that the service process
 * (which counts received messages) and the UI process (which reads and clears them) both see:
 * once a context is known, each change is written at once and each read loads the file again.
 */
public class UnreadManager {
    private static final String TAG = "UnreadManager";
    private static final String PREF_NAME = "chat_unread";

    /** Logs each change; on only in the UI process. */
    public static boolean debugEnabled = false;

    private static final UnreadManager instance = new UnreadManager();

    public static UnreadManager getInstance() {
        return instance;
    }

    static class Entry {
        int count;
        long lastSeq;
        String content;
        boolean notifyOn;
    }

    private final LinkedHashMap<Long, Entry> entries = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<UnreadSink> sinks = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean loaded;
    private boolean dirty;

    /** Loads the stored counts the first time a context is known. */
    public synchronized void attach(Context ctx) {
        if (ctx == null || loaded) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        loaded = true;
        load();
        flushPending();
    }

    /** Reads the stored counts of the chats not held in memory. */
    private void load() {
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            String[] parts = String.valueOf(e.getValue()).split(",", 3);
            long chatId;
            try {
                chatId = Long.parseLong(e.getKey());
            } catch (NumberFormatException ex) {
                continue;
            }
            if (parts.length < 3 || entries.containsKey(chatId)) {
                continue;
            }
            Entry entry = new Entry();
            entry.count = Integer.parseInt(parts[0]);
            entry.lastSeq = Long.parseLong(parts[1]);
            entry.notifyOn = "1".equals(parts[2]);
            entries.put(chatId, entry);
        }
    }

    private SharedPreferences prefs() {
        // The other process may have written the file since this one last read it.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** Takes in what the other process wrote, unless this one holds changes not yet written. */
    private void refresh() {
        if (context != null && !dirty) {
            entries.clear();
            load();
        }
    }

    public void addSink(UnreadSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    /** Counts one message of the chat unless its seq was counted already. */
    public void add(long chatId, long seq, String content, boolean notifyOn) {
        synchronized (this) {
            refresh();
            Entry entry = entries.get(chatId);
            if (entry == null) {
                entry = new Entry();
                entries.put(chatId, entry);
            } else if (seq <= entry.lastSeq) {
                return;
            }
            entry.count++;
            entry.lastSeq = seq;
            entry.content = content;
            entry.notifyOn = notifyOn;
            dirty = true;
            if (debugEnabled) {
                SdkLog.debug(TAG, "add chat=" + chatId + " seq=" + seq + " count=" + entry.count);
            }
            flushPending();
        }
        notifyChanged();
    }

    public synchronized int getCount(long chatId) {
        refresh();
        Entry entry = entries.get(chatId);
        return entry != null ? entry.count : 0;
    }

    /** The unread total of the chats that notify (notifyOn) or of those that don't. */
    public synchronized int getTotal(boolean notifyOn) {
        refresh();
        int total = 0;
        for (Entry entry : entries.values()) {
            if (entry.notifyOn == notifyOn) {
                total += entry.count;
            }
        }
        return total;
    }

    /** The chats with unread messages that notify. */
    public synchronized long[] getNotifyOnChatIds() {
        refresh();
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Entry> e : entries.entrySet()) {
            if (e.getValue().notifyOn && e.getValue().count > 0) {
                ids.add(e.getKey());
            }
        }
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    public void remove(long chatId, boolean notify) {
        synchronized (this) {
            refresh();
            if (entries.remove(chatId) == null) {
                return;
            }
            dirty = true;
            flushPending();
        }
        if (notify) {
            notifyChanged();
        }
    }

    public void clear(boolean notify) {
        synchronized (this) {
            entries.clear();
            dirty = true;
            flushPending();
        }
        if (notify) {
            for (UnreadSink sink : sinks) {
                sink.onUnreadCleared();
            }
        }
    }

    private void notifyChanged() {
        int total = getTotal(true);
        long[] ids = getNotifyOnChatIds();
        if (total == 0) {
            for (UnreadSink sink : sinks) {
                sink.onUnreadCleared();
            }
            return;
        }
        for (UnreadSink sink : sinks) {
            sink.onUnreadChanged(total, ids);
        }
    }

    /** Writes the counts changed since the last write; nothing before a context is known. */
    public synchronized void flushPending() {
        if (!dirty || context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<Long, Entry> e : entries.entrySet()) {
            Entry entry = e.getValue();
            editor.putString(String.valueOf(e.getKey()), entry.count + "," + entry.lastSeq + "," + (entry.notifyOn ? "1" : "0"));
        }
        editor.apply();
        dirty = false;
    }
}
