/*
 * Named record of report fields that callers fill through typed setters and then submit. Booleans
 * are stored as 1 or 0 and null strings are skipped. The typed getters convert stored values
 * through ReporterUtils or fall back to a default. report hands the shared reporter a copy of the
 * record, so the tracer can be refilled after reporting.
 */
package com.cmcm.kinfoc2;

public class BaseTracer extends TableData {
    protected static final int FALSE = 0;
    protected static final String TAG = "BaseTracer";
    protected static final int TRUE = 1;

    public BaseTracer(final String name) {
        this(name, 8);
    }

    public BaseTracer(final String name, final int capacity) {
        super(name, capacity);
    }

    /**
     * Absent keys and keys mapped to null return defValue, and the int and long getters below do
     * the same.
     */
    public short getAsShort(final String key, final short defValue) {
        final Object value = this.get(key);
        return (value != null) ? ReporterUtils.toShort(value) : defValue;
    }

    public int getAsInt(final String key, final int defValue) {
        final Object value = this.get(key);
        return (value != null) ? ReporterUtils.toInt(value) : defValue;
    }

    public long getAsLong(final String key, final long defValue) {
        final Object value = this.get(key);
        return (value != null) ? ReporterUtils.toLong(value) : defValue;
    }

    public void set(final String key, final boolean value) {
        this.put(key, value ? 1 : 0);
    }

    /**
     * The setV variants store exactly as set does but return this for chaining, as in setV("a",
     * true).setV("b", 2).
     */
    public BaseTracer setV(final String key, final boolean value) {
        this.put(key, value ? 1 : 0);
        return this;
    }

    public void set(final String key, final int value) {
        this.put(key, value);
    }

    public BaseTracer setV(final String key, final int value) {
        this.put(key, value);
        return this;
    }

    public void set(final String key, final short value) {
        this.put(key, value);
    }

    public BaseTracer setV(final String key, final short value) {
        this.put(key, value);
        return this;
    }

    public void set(final String key, final long value) {
        this.put(key, value);
    }

    public BaseTracer setV(final String key, final long value) {
        this.put(key, value);
        return this;
    }

    public void set(final String key, final String value) {
        // A null value is ignored, so any value already stored under the key stays.
        if (value != null) {
            this.put(key, value);
        }
    }

    public BaseTracer setV(final String key, final String value) {
        if (value != null) {
            this.put(key, value);
        }
        return this;
    }

    public void report() {
        this.report(false);
    }

    public void report(final boolean force) {
        // The copy takes the entries, name, force flag and listener as they are now, so later
        // changes to this tracer do not alter what was queued.
        ReportManager.getReporter().report(new TableData(this), force);
    }
}
