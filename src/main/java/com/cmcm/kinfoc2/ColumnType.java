/*
 * Registers typed columns and returns them by position. Type names map to ids by searching
 * TYPE_NAMES, and each column's definition goes into one of two static lists shared by every
 * instance, with bit columns kept apart from the rest. An instance only records where its run
 * starts in each list and how many columns it added. getColumn therefore yields the non-bit
 * columns first, then the bit columns, and it expects each instance's columns of a kind to be
 * added with no other instance adding in between.
 */
package com.cmcm.kinfoc2;

import java.util.ArrayList;
import java.util.Arrays;

public class ColumnType implements Comparable {

    public static class ColumnDef {

        public final String name;

        public final short typeId;

        public ColumnDef(String name, short typeId) {
            this.name = name;
            this.typeId = typeId;
        }
    }

    /**
     * Must stay in ascending order because typeIdOf binary-searches it; an id is the index, so
     * "bit" is 1 and "int" is 3.
     */
    public static final String[] TYPE_NAMES = {
        "binary", "bit", "byte", "int", "int64", "short", "string"
    };

    private static final ArrayList<ColumnDef> otherColumns = new ArrayList<ColumnDef>(1600);

    private static final ArrayList<ColumnDef> bitColumns = new ArrayList<ColumnDef>(200);

    public String name;

    public short typeId;

    private int otherStart = 0;

    private int bitStart = 0;

    private short otherCount = 0;

    private short bitCount = 0;


    @Override
    public int compareTo(Object another) {
        return compareByTypeId((ColumnType) another);
    }

    /**
     * Returns the type id, or -1 for an unknown type name; in that case nothing is stored and
     * neither count changes.
     */
    public short addColumn(String name, String type) {
        short columnTypeId = typeIdOf(type);
        if (columnTypeId == 1) {
            // The first column of a kind fixes where this instance's run starts in the shared
            // list.
            if (bitCount++ == 0) {
            	bitStart = bitColumns.size();
            }

            bitColumns.add(new ColumnDef(name, columnTypeId));
        } else if (columnTypeId != -1) {
            if (otherCount++ == 0) {
            	otherStart = otherColumns.size();
            }

            otherColumns.add(new ColumnDef(name, columnTypeId));
        }
        
        
        return columnTypeId;
    }

    /**
     * Example: with 3 other and 2 bit columns, i = 4 maps to bitColumns[bitStart + 1].
     */
    public ColumnDef getColumn(int i) {
        if (i < otherCount) {
            return otherColumns.get(otherStart + i);
        }
        return bitColumns.get(i - otherCount + bitStart);
    }

    public final int getColumnCount() {
        return otherCount + bitCount;
    }

    public final int getBitCount() {
        return bitCount;
    }

    public int compareByTypeId(ColumnType another) {
        // Both ids are shorts, so the difference cannot overflow an int.
        return typeId - another.typeId;
    }

    protected static short typeIdOf(String typeName) {
        int index = Arrays.binarySearch(TYPE_NAMES, typeName);
        return (index < 0 || index >= TYPE_NAMES.length)? -1 : (short) index;
    }
}
