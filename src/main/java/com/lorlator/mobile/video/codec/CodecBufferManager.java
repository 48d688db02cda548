/*
 * Keeps a fixed pool of equally sized heap ByteBuffers, each wrapped in a CodecBuffer, and hands
 * them out empty or takes them back filled (dirty). One list holds both kinds: clean buffers go in
 * at the front and dirty ones at the back, so the head is a free buffer unless every buffer is
 * dirty. acquireEmptyBuffer reclaims the oldest dirty buffer when nothing is free. Both put
 * methods drop buffers whose backing array is not registered, so buffers from an earlier
 * initBuffers call never re-enter the pool.
 */
package com.lorlator.mobile.video.codec;

import com.lorlator.mobile.util.Logger2;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class CodecBufferManager {
    boolean debug = false;

    private int bufferSize;
    private int bufferCount;
    private LinkedList<CodecBuffer> buffers;

    /**
     * Keyed by the backing array itself; arrays use identity equality and hashing, so only the
     * exact array allocated in initBuffers finds its CodecBuffer.
     */
    private Map<byte[], CodecBuffer> bufferOwners;

    public static class CodecBuffer {
        public ByteBuffer data;
        public int offset;
        public int usedBytes;
        public boolean dirty;

        private CodecBuffer() {}

        public ByteBuffer getData() {
            return this.data;
        }
    }


    public CodecBufferManager() {
        bufferSize = 0;
        bufferCount = 0;
    }

    public CodecBufferManager(int count, int size) {
        initBuffers(count, size);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Drops the previous pool first, then allocates count clean buffers of size bytes each; with
     * count 0 every later get returns null.
     */
    public synchronized void initBuffers(int count, int size) {
        releaseBuffers();
        log(String.format("initBuffers %d %d", count, size));
        buffers = new LinkedList<CodecBuffer>();
        bufferOwners = new HashMap<byte[], CodecBuffer>();
        for (int i = 0; i < count; i++) {
            CodecBuffer cb = new CodecBuffer();
            cb.dirty = false;
            cb.data = ByteBuffer.allocate(size);
            cb.offset = 0;
            cb.usedBytes = 0;
            bufferOwners.put(cb.data.array(), cb);
            buffers.add(cb);
        }
        this.bufferSize = size;
        this.bufferCount = count;
    }

    public synchronized void releaseBuffers() {
        log(String.format("releaseBuffers"));
        if (buffers != null) {
            buffers.clear();
        }
        if (bufferOwners != null) {
            bufferOwners.clear();
        }
        this.bufferSize = 0;
        this.bufferCount = 0;
    }

    public synchronized void putEmptyBuffer(CodecBuffer cb) throws InvalidParameterException {
        log("putEmptyBuffer " + cb);
        if (cb == null)
            throw new InvalidParameterException();

        // A buffer from a pool replaced by initBuffers has no owner entry and is not added back.
        if (getOwner(cb.getData().array()) != null) {
            cb.dirty = false;
            buffers.addFirst(cb);
        }
    }

    public synchronized CodecBuffer getEmptyBuffer() {
        CodecBuffer cb = null;
        if (!buffers.isEmpty()) {
            cb = buffers.getFirst();
        }
        // Only a clean head counts; a dirty head means the whole list is dirty, since clean
        // buffers are always inserted at the front.
        if (cb != null && !cb.dirty) {
            buffers.poll();
            log("getEmptyBuffer returns " + cb);
        } else {
            log("getEmptyBuffer returns null");
            cb = null;
        }
        return cb;
    }


    public synchronized void putDirtyBuffer(CodecBuffer cb) throws InvalidParameterException {
        log("putDirtyBuffer " + cb);
        if (cb == null)
            throw new InvalidParameterException();
        if (getOwner(cb.getData().array()) != null) {
            cb.dirty = true;
            buffers.addLast(cb);
        }
    }

    /**
     * Example with three dirty buffers: the first getEmptyBuffer returns null, the oldest dirty
     * buffer is cleaned and moved to the head, and the second call returns it with its old
     * contents still in data.
     */
    public synchronized CodecBuffer acquireEmptyBuffer() {
        CodecBuffer cb = getEmptyBuffer();
        if (cb == null) {
            discardOldestDirtyBuffer();
            cb = getEmptyBuffer();
        }
        return cb;
    }

    public synchronized void discardOldestDirtyBuffer() {
        CodecBuffer cb = null;

        Iterator<CodecBuffer> itr = buffers.iterator();
        while (itr.hasNext()) {
            cb = itr.next();
            if (cb.dirty) {
                log("discardOldestDirtyBuffer " + cb);
                itr.remove();
                break;
            }
        }

        // When no dirty buffer was found, cb holds the last clean buffer or null, and the dirty
        // check keeps it from being added a second time.
        if (cb != null && cb.dirty) {
            cb.dirty = false;
            buffers.addFirst(cb);
        }

    }

    public synchronized int getBufferSize() {
        return bufferSize;
    }


    /**
     * Returns null before initBuffers or for a foreign array; a miss also dumps the pool through
     * log, which prints only when debug is set.
     */
    public synchronized CodecBuffer getOwner(byte[] byteArr) {
        if (bufferOwners == null) {
            return null;
        }

        CodecBuffer cb = bufferOwners.get(byteArr);
        if (cb == null) {
            log("getOwner returns null, byteArr=" + byteArr);
            log("++++++++++++ Codec Buffers +++++++++++");
            for (Map.Entry<byte[], CodecBuffer> entry : bufferOwners.entrySet()) {
                log(String.format("cb=%s,byte[]=%s, dirty=%s", entry.getValue().toString(), entry.getValue().data.array(), entry.getValue().dirty));
            }

            Iterator<CodecBuffer> itr = buffers.iterator();
            while (itr.hasNext()) {
                CodecBuffer tempCb = itr.next();
                log(String.format("cb=%s", tempCb));
            }
            log("-------------------------------------");
        }
        return cb;
    }

    void log(String message) {
        if (debug) {
            Logger2.debug("CodecBufferManager", message);
        }
    }
}
