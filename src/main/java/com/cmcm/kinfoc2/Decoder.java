package com.cmcm.kinfoc2;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads packet bodies written by Encoder back into tables (debug check of what was sent).
 */
public class Decoder {
    private static final String TAG = "Decoder";

    private final boolean debug;
    private final Map<Short, ColumnType> byTypeId = new HashMap<Short, ColumnType>();

    public Decoder(boolean debug) {
        this.debug = debug;
    }

    public void setDictionary(TableMap dictionary) {
        byTypeId.clear();
        for (ColumnType type : dictionary.values()) {
            byTypeId.put(type.typeId, type);
        }
    }

    /**
     * Decodes tables from data[offset, offset + length) into out; returns how many were read
     * before the end or the first table that could not be read.
     */
    public int decode(byte[] data, int offset, int length, ArrayList<TableData> out) {
        int pos = offset;
        int end = offset + length;
        int count = 0;
        try {
            while (pos < end) {
                short typeId = (short) readShort(data, pos);
                pos += 2;
                ColumnType type = byTypeId.get(typeId);
                if (type == null) {
                    break;
                }
                TableData table = new TableData(type.name, type.getColumnCount());
                int bits = type.getBitCount();
                int others = type.getColumnCount() - bits;
                for (int i = 0; i < others; i++) {
                    ColumnType.ColumnDef column = type.getColumn(i);
                    switch (column.typeId) {
                        case 0: {
                            int len = readShort(data, pos) & 0xffff;
                            byte[] bytes = new byte[len];
                            System.arraycopy(data, pos + 2, bytes, 0, len);
                            table.put(column.name, bytes);
                            pos += 2 + len;
                            break;
                        }
                        case 2:
                            table.put(column.name, (int) data[pos]);
                            pos += 1;
                            break;
                        case 3:
                            table.put(column.name, readInt(data, pos));
                            pos += 4;
                            break;
                        case 4:
                            table.put(column.name, (readInt(data, pos) & 0xffffffffL)
                                    | ((long) readInt(data, pos + 4) << 32));
                            pos += 8;
                            break;
                        case 5:
                            table.put(column.name, (short) readShort(data, pos));
                            pos += 2;
                            break;
                        case 6: {
                            int len = readShort(data, pos) & 0xffff;
                            table.put(column.name, new String(data, pos + 2, len, ReporterUtils.UTF8));
                            pos += 2 + len;
                            break;
                        }
                        default:
                            return count;
                    }
                }
                for (int i = 0; i < bits; i++) {
                    int b = data[pos + i / 8] >> (i % 8) & 1;
                    table.put(type.getColumn(others + i).name, b);
                }
                pos += (bits + 7) / 8;
                if (pos > end) {
                    break;
                }
                out.add(table);
                count++;
            }
        } catch (RuntimeException e) {
            if (debug) {
                Log.w(TAG, "decode stopped at " + pos, e);
            }
        }
        return count;
    }

    private static int readShort(byte[] d, int p) {
        return (d[p] & 0xff) | ((d[p + 1] & 0xff) << 8);
    }

    private static int readInt(byte[] d, int p) {
        return (d[p] & 0xff) | ((d[p + 1] & 0xff) << 8) | ((d[p + 2] & 0xff) << 16)
                | ((d[p + 3] & 0xff) << 24);
    }
}
