package com.cmcm.kinfoc2;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Writes tables in the upload form, using the table schemas of kfmt.dat (private file first,
 * then the bundled asset). A table is its short type id, then each non-bit column in schema
 * order (byte: 1 byte, short: 2, int: 4, int64: 8, string and binary: a short length and the
 * bytes, strings in UTF-8), then the bit columns packed low bit first. All numbers are
 * little-endian; a column missing from the table is written as 0 or empty.
 */
public class Encoder {
    private static final String TAG = "Encoder";
    static final String FILE_NAME = "kfmt.dat";
    static final short PACKET_VERSION = 1;

    private final boolean debug;
    private final TableMap dictionary = new TableMap(64);

    public Encoder(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context) {
        InputStream is = null;
        try {
            try {
                is = new FileInputStream(context.getFileStreamPath(FILE_NAME));
            } catch (Throwable tr) {
                is = context.getAssets().open(FILE_NAME);
            }
            dictionary.loadTables(is);
        } catch (Throwable tr) {
            Log.e(TAG, "load " + FILE_NAME + " failed", tr);
            if (debug) {
                throw new RuntimeException(tr);
            }
        } finally {
            ReporterUtils.closeQuietly(is);
        }
    }

    public TableMap getDictionary() {
        return dictionary;
    }

    public void encodeTable(ByteBuffer2 buffer, TableData table) {
        ColumnType type = dictionary.get(table.name);
        if (type == null) {
            throw new IllegalArgumentException("unknown table " + table.name);
        }
        buffer.writeShort(type.typeId);
        int count = type.getColumnCount();
        int bits = type.getBitCount();
        int others = count - bits;
        for (int i = 0; i < others; i++) {
            ColumnType.ColumnDef column = type.getColumn(i);
            writeValue(buffer, column.typeId, table.get(column.name));
        }
        int packed = 0;
        int used = 0;
        for (int i = others; i < count; i++) {
            Object value = table.get(type.getColumn(i).name);
            if (value != null && ReporterUtils.toInt(value) != 0) {
                packed |= 1 << used;
            }
            if (++used == 8) {
                buffer.write(packed);
                packed = 0;
                used = 0;
            }
        }
        if (used > 0) {
            buffer.write(packed);
        }
    }

    private static void writeValue(ByteBuffer2 buffer, short typeId, Object value) {
        switch (typeId) {
            case 0: { // binary
                byte[] bytes = value == null ? new byte[0] : ReporterUtils.toBytes(value);
                buffer.writeShort((short) bytes.length);
                buffer.write(bytes);
                break;
            }
            case 2: // byte
                buffer.write(value == null ? 0 : ReporterUtils.toInt(value));
                break;
            case 3: // int
                buffer.writeInt(value == null ? 0 : ReporterUtils.toInt(value));
                break;
            case 4: // int64
                buffer.writeLong(value == null ? 0L : ReporterUtils.toLong(value));
                break;
            case 5: // short
                buffer.writeShort(value == null ? 0 : ReporterUtils.toShort(value));
                break;
            case 6: { // string
                byte[] bytes = value == null ? new byte[0]
                        : ReporterUtils.toText(value).getBytes(ReporterUtils.UTF8);
                buffer.writeShort((short) bytes.length);
                buffer.write(bytes);
                break;
            }
            default:
                throw new IllegalArgumentException("bad column type " + typeId);
        }
    }

    public String describe(TableData table) {
        return table.toString(dictionary.get(table.name));
    }

    /**
     * Fills the 10-byte packet header: product id, packet version and table count as shorts,
     * then the CRC32 of the body as an int.
     */
    public void writeHeader(int productId, byte[] data, int size, int tableCount, int crc) {
        ByteWriter.writeShort(data, 0, (short) productId, ByteOrder.LITTLE_ENDIAN);
        ByteWriter.writeShort(data, 2, PACKET_VERSION, ByteOrder.LITTLE_ENDIAN);
        ByteWriter.writeShort(data, 4, (short) tableCount, ByteOrder.LITTLE_ENDIAN);
        ByteWriter.writeInt(data, 6, crc, ByteOrder.LITTLE_ENDIAN);
    }
}
