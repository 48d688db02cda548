/*
 * Base for report tables that fill one BaseTracer with typed key/value pairs and then send it.
 * setName must be called exactly once before any put or report, because every put method and
 * report itself go through the tracer it creates. A second setName throws. report adds an uptime
 * field, logs the table when the feature flag is on, and sends it with the subclass's shouldReport
 * answer.
 */
package com.cmcm.infoc.table;

import android.util.Log;

import com.cmcm.config.FeatureFlags;
import com.cmcm.kinfoc2.BaseTracer;
import com.cmcm.kinfoc2.TableData;

public abstract class InfocBaseTable implements TableData.ReportListener {
    private BaseTracer tracer = null;

    public void putBoolean(String key, boolean b) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        tracer.set(key, b);
    }

    public void putInt(String key, int i) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        tracer.set(key, i);
    }

    public void putLong(String key, long d) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        tracer.set(key, d);
    }

    public void putShort(String key, short s) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        tracer.set(key, s);
    }

    public void putByte(String key, byte by) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        // Bytes are widened to short and keep their sign, so a byte of -1 is stored as -1, not
        // 255.
        tracer.set(key, (short) by);
    }

    public void putString(String key, String value) {
        if (tracer == null) {
            throw new IllegalStateException("Please call setName first!");
        }
        tracer.set(key, value);
    }

    /**
     * Synchronized so only one caller can create the tracer. The table registers itself as the
     * tracer's listener, which is why onReported is implemented here for subclasses to override.
     */
    public synchronized void setName(String name) {
        if (tracer != null) {
            throw new IllegalStateException("Cannot reset infoc table name!");
        }
        tracer = new BaseTracer(name);
        tracer.setListener(this);
    }

    public void report() {
        // This runs before the null check, and putUptime goes through putInt, so report also
        // requires setName to have been called.
        putUptime();
        if (tracer != null) {
            if (FeatureFlags.isEnabled()) {
                Log.d("KInfocBaseTable", tracer.name + ":" + tracer.toString());
            }
            tracer.report(shouldReport());
        }
    }

    protected void putUptime() {
        // Wall-clock seconds since the Unix epoch, narrowed to int, not time since boot.
        putInt("uptime", (int) (System.currentTimeMillis() / 1000));
    }

    protected boolean shouldReport() {
        // Default answer passed to tracer.report; subclasses override it to change how their table
        // is sent.
        return false;
    }

    public void onFinish() {
    }

    @Override
    public void onReported(TableData td2, boolean success) {
    }
}
