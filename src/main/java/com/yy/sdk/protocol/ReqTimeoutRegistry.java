package com.yy.sdk.protocol;

import android.util.SparseArray;

import java.util.LinkedHashSet;
import java.util.Iterator;

/**
 * Remembers, for each registered uri, the last few sequence numbers seen, so a packet the
 * server sends again (after a timeout on its side) is handled only once.
 */
public class ReqTimeoutRegistry {

    private final SparseArray<Recent> caches = new SparseArray<Recent>();

    private static final class Recent {
        final int capacity;
        final LinkedHashSet<Long> keys = new LinkedHashSet<Long>();

        Recent(int capacity) {
            this.capacity = capacity;
        }

        /** Adds the key; true when it was already there. */
        boolean seen(long key) {
            if (keys.contains(key)) {
                return true;
            }
            keys.add(key);
            if (keys.size() > capacity) {
                Iterator<Long> it = keys.iterator();
                it.next();
                it.remove();
            }
            return false;
        }
    }

    /** Starts remembering the last {@code capacity} sequence numbers of {@code uri}. */
    public synchronized void register(int uri, int capacity) {
        caches.put(uri, new Recent(capacity));
    }

    public synchronized void addCache(int uri, int capacity) {
        register(uri, capacity);
    }

    public synchronized void unregister(int uri) {
        caches.remove(uri);
    }

    public synchronized void removeCache(int uri) {
        unregister(uri);
    }

    /** Whether {@code seq} was seen for {@code uri} before; a uri not registered never repeats. */
    public synchronized boolean isDuplicateSeq(int uri, int seq) {
        Recent recent = caches.get(uri);
        return recent != null && recent.seen(seq & 0xFFFFFFFFL);
    }

    /** As {@link #isDuplicateSeq}, with the sequence counted per sender. */
    public synchronized boolean isDuplicateFromUid(int uri, int seq, int uid) {
        Recent recent = caches.get(uri);
        return recent != null && recent.seen(((long) uid << 32) | (seq & 0xFFFFFFFFL));
    }
}
