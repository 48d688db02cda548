/*
 * Static helpers that store an int, long or short into a byte array at an offset, in either byte
 * order. Any order other than BIG_ENDIAN is written as little-endian. The caller must leave 4, 8
 * or 2 bytes of room from index, or the array access throws.
 */
package com.cmcm.kinfoc2;

import java.nio.ByteOrder;

public final class ByteWriter {
    public static void writeInt(final byte[] bs, int index, final int n, final ByteOrder order) {
        // Big-endian puts the most significant byte first: 0x01020304 becomes 01 02 03 04, and
        // little-endian gives 04 03 02 01.
        if (order == ByteOrder.BIG_ENDIAN) {
            bs[index++] = (byte) ((n >> 24) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 0) & 0xff);
        } else {
            bs[index++] = (byte) ((n >> 0) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 24) & 0xff);
        }
    }

    public static void writeLong(final byte[] bs, int index, final long l, final ByteOrder order) {
        // The long is split into its high and low 32-bit halves. Big-endian writes the high half
        // first, and little-endian writes the low half first with each half least significant byte
        // first.
        if (order == ByteOrder.BIG_ENDIAN) {
            int n = (int) (l >> 32);
            bs[index++] = (byte) ((n >> 24) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 0) & 0xff);

            n = (int) l;
            bs[index++] = (byte) ((n >> 24) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 0) & 0xff);
        } else {
            int n = (int) l;
            bs[index++] = (byte) ((n >> 0) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 24) & 0xff);

            n = (int) (l >> 32);
            bs[index++] = (byte) ((n >> 0) & 0xff);
            bs[index++] = (byte) ((n >> 8) & 0xff);
            bs[index++] = (byte) ((n >> 16) & 0xff);
            bs[index++] = (byte) ((n >> 24) & 0xff);
        }
    }

    public static void writeShort(final byte[] bs, final int index, final short s,
            final ByteOrder order) {
        if (order == ByteOrder.BIG_ENDIAN) {
            bs[index] = (byte) ((s >> 8) & 0xff);
            bs[index + 1] = (byte) ((s >> 0) & 0xff);
        } else {
            bs[index] = (byte) ((s >> 0) & 0xff);
            bs[index + 1] = (byte) ((s >> 8) & 0xff);
        }
    }
}
