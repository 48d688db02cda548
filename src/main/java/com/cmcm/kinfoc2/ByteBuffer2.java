package com.cmcm.kinfoc2;

import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Growable byte array used to build report packets. getBuffer and array both hand out the backing
 * array, which is valid up to size().
 */
public class ByteBuffer2 extends OutputStream {
    private byte[] data;
    private int size;

    public ByteBuffer2(int capacity) {
        data = new byte[Math.max(capacity, 16)];
    }

    private void ensure(int extra) {
        int needed = size + extra;
        if (needed > data.length) {
            data = Arrays.copyOf(data, Math.max(needed, data.length * 2));
        }
    }

    @Override
    public void write(int b) {
        ensure(1);
        data[size++] = (byte) b;
    }

    @Override
    public void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    @Override
    public void write(byte[] bytes, int off, int len) {
        ensure(len);
        System.arraycopy(bytes, off, data, size, len);
        size += len;
    }

    public void writeShort(short s) {
        ensure(2);
        ByteWriter.writeShort(data, size, s, ByteOrder.LITTLE_ENDIAN);
        size += 2;
    }

    public void writeInt(int n) {
        ensure(4);
        ByteWriter.writeInt(data, size, n, ByteOrder.LITTLE_ENDIAN);
        size += 4;
    }

    public void writeLong(long l) {
        ensure(8);
        ByteWriter.writeLong(data, size, l, ByteOrder.LITTLE_ENDIAN);
        size += 8;
    }

    public void append(ByteBuffer2 other) {
        write(other.data, 0, other.size);
    }

    public int size() {
        return size;
    }

    /** Cuts back to (or grows to) the given size; grown bytes are zero. */
    public void setSize(int newSize) {
        if (newSize > size) {
            ensure(newSize - size);
            Arrays.fill(data, size, newSize, (byte) 0);
        }
        size = newSize;
    }

    public byte[] array() {
        return data;
    }

    public byte[] getBuffer() {
        return data;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, size);
    }
}
