/*
 * Maps each table name to its column schema, filled by loadTables from text in which each line
 * gives a table, its numeric type id and its typed fields. A byte-driven state machine moves from
 * table name to index, then alternates field names and types. Each field goes into a ColumnType
 * when its type ends, and the table is stored when its line ends. An unknown field type stops
 * loading with IllegalArgumentException, and a bad type id with NumberFormatException from
 * Short.valueOf. Tables stored before the failure stay in the map.
 */
package com.cmcm.kinfoc2;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TableMap extends ConcurrentHashMap<String, ColumnType> {
    private static final int STATE_FIELD_NAME = 3;

    private static final int STATE_FIELD_TYPE = 4;

    private static final int STATE_TABLE_INDEX = 2;

    private static final int STATE_TABLE_NAME = 1;

    public TableMap(final int initialCapacity) {
        super(initialCapacity);
    }

    // Each line: "table:index field:type field:type ..."; returns the number of lines read.
    public int loadTables(final InputStream is) throws Throwable {
        long n;
        int available = is.available();

        if (available <= 0) {
            available = 65536;
        }

        final ByteBuffer2 bb = new ByteBuffer2(available);

        n = ReporterUtils.copyStream(is, bb);
        final byte[] bytes = bb.getBuffer();

        final StringBuilder sb = new StringBuilder(64);

        int index = 0;
        int lineNum = 0;
        int state = STATE_TABLE_NAME;
        boolean eof = false;

        ColumnType table = new ColumnType();
        String fieldName = null;

        while (true) {
            // For example, "t:5 a:int b:long\n" gives name "t" and index 5. Field a:int is added
            // at the space, then b:long is added and t stored at the newline.
            final char c = (char) (bytes[index++]);

            switch (c) {
                case '\r':
                case '\n':
                    // A table is stored only when its line ends after at least one complete field,
                    // so a line with no fields is discarded.
                    if (state == STATE_FIELD_TYPE) {
                        addFieldWithChecking(table, sb, fieldName, lineNum);
                        super.put(table.name, table);
                    } else if (state == STATE_FIELD_NAME && fieldName != null && sb.length() == 0) {
                        super.put(table.name, table);
                    }

                    if (state != STATE_TABLE_NAME) {
                        sb.setLength(0);
                        fieldName = null;
                        table = new ColumnType();
                        state = STATE_TABLE_NAME;
                    }

                    if (c == '\n') {
                        // lineNum counts from zero, so error messages give the zero-based line.
                        ++lineNum;
                    }

                    break;
                case ':':
                    // A ':' in any state other than table name or field name is dropped.
                    if (state == STATE_TABLE_NAME) {
                        table.name = sb.toString();
                        sb.setLength(0);
                        state = STATE_TABLE_INDEX;
                    } else if (state == STATE_FIELD_NAME) {
                        fieldName = sb.toString();
                        sb.setLength(0);
                        state = STATE_FIELD_TYPE;
                    }

                    break;
                case ' ':
                case '\t':
                    // In the field-name state, spaces and tabs are ignored, so runs of blanks
                    // between fields do no harm.
                    if (state == STATE_TABLE_INDEX) {
                        table.typeId = Short.valueOf(sb.toString());
                        sb.setLength(0);
                        state = STATE_FIELD_NAME;
                    } else if (state == STATE_FIELD_TYPE) {
                        addFieldWithChecking(table, sb, fieldName, lineNum);
                        state = STATE_FIELD_NAME;
                    }

                    break;
                default:
                    sb.append(c);
                    break;
            }

            if (index >= n) {
                eof = true;
                break;
            }
        }

        // The last line may lack a newline, and it is stored and counted under the same conditions
        // as a line that ends normally.
        if (eof && state == STATE_FIELD_TYPE) {
            if (table.name != null) {
                addFieldWithChecking(table, sb, fieldName, lineNum);
                super.put(table.name, table);
                ++lineNum;
            }
        } else if (eof && state == STATE_FIELD_NAME && fieldName != null && sb.length() == 0) {
            super.put(table.name, table);
            ++lineNum;
        }

        return lineNum;
    }

    private static void addFieldWithChecking(final ColumnType table, final StringBuilder sb,
            final String name, final int lineNum) {
        final String type = sb.toString();
        sb.setLength(0);

        // A -1 from addColumn becomes an error that names the type and the line.
        if (table.addColumn(name, type) == -1) {
            throw new IllegalArgumentException("invalid type " + type + " at line " + lineNum);
        }
    }
}
