/*
 * Named map of report fields that can also carry a force flag and a completion listener. Records
 * are written as key=value pairs joined by '&', in map order or in a ColumnType's column order.
 * fromString rebuilds a record from such text and keeps every value as a String.
 */
package com.cmcm.kinfoc2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableData extends HashMap<String, Object> {
    public interface ReportListener {
        void onReported(TableData table, boolean succeed);
    }

    public final String name;

    protected boolean force;
    protected ReportListener listener;

    public TableData(final String name, final int capacity) {
        super(capacity);
        this.name = name;
    }

    public TableData(final String name, final Map<? extends String, ? extends Object> map) {
        super(map);
        this.name = name;
    }

    /**
     * Copies the entries along with name, force and listener, so the copy reports and notifies
     * like the source.
     */
    public TableData(final TableData table) {
        super(table);
        this.name = table.name;
        this.force = table.force;
        this.listener = table.listener;
    }

    public void setListener(final ReportListener listener) {
        this.listener = listener;
    }

    public void notifyReported(final boolean succeed) {
        // Reading the field once keeps the null check and the call on the same listener even if
        // setListener runs in between.
        final ReportListener listener = this.listener;
        if (listener != null) {
            listener.onReported(this, succeed);
        }
    }

    @Override
    public String toString() {
        // Pairs follow HashMap iteration order, which is not insertion order, and null values
        // print as "null".
        final Set<String> keys = this.keySet();
        final StringBuilder sb = new StringBuilder(256);

        boolean first = true;
        for (final String key2 : keys) {
            if (first) {
                first = false;
            } else {
                sb.append('&');
            }

            sb.append(key2).append('=').append(String.valueOf(this.get(key2)));
        }

        return sb.toString();
    }

    public String toString(final ColumnType columnType) {
        String result = null;

        if (columnType != null) {
            final StringBuilder sb = new StringBuilder(256);
            final int columnCount = columnType.getColumnCount();
            boolean first = true;
            // Keys the table lacks still appear as "name=null", so the output has one pair per
            // column.
            for (int i = 0; i < columnCount; ++i) {
                final ColumnType.ColumnDef column = columnType.getColumn(i);
                if (first) {
                    first = false;
                } else {
                    sb.append('&');
                }
                sb.append(column.name).append('=').append(String.valueOf(this.get(column.name)));
            }
            result = sb.toString();
        } else {
            result = this.toString();
        }

        return result;
    }

    /**
     * For example, "a=1&b=&c=3" gives a="1", b="" and c="3". The loop ends when no key is left,
     * either past the end of the text or at an empty key such as "=x".
     */
    public static TableData fromString(final String name, final String s) {
        final TableData table = new TableData(name, 16);

        boolean loop = true;
        final int n = s.length();
        int index = 0;
        while (loop) {
            int end = s.indexOf('=', index);
            if (end == -1) {
                end = n;
            }

            if (end <= index) {
                break;
            }

            final String key = s.substring(index, end);

            index = end + 1;
            end = s.indexOf('&', index);
            if (end == -1) {
                end = n;
            }

            String value;
            if (end <= index) {
                value = "";
            } else {
                value = s.substring(index, end);
            }

            index = end + 1;

            table.put(key, value);
        }

        return table;
    }
}
