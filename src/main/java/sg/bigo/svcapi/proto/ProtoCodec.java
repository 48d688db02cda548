package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Wire helpers for {@link Marshallable} packets.
 *
 * All data is little-endian. A packet is a 10-byte header (int total length, int uri,
 * short resCode) followed by the body. Strings and byte arrays are written as a 2-byte
 * length followed by the bytes (strings in UTF-8); null is written as length 0, and length 0
 * is read back as an empty string or array. Collections and maps are written as a 4-byte count followed by their
 * elements (a map writes each key then its value). Elements may be Integer, Short, Byte,
 * Long, String, byte[] or Marshallable.
 */
public final class ProtoCodec {

    /** Bytes of the packet header: length (4), uri (4), resCode (2). */
    public static final int HEADER_LENGTH = 10;

    /** The resCode written into the header of outgoing packets. */
    public static final short RES_CODE_OK = 200;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ProtoCodec() {
    }

    // ---------------------------------------------------------------- packets

    /** Builds a whole packet (header and body) for the given uri, flipped for reading. */
    public static ByteBuffer encode(int uri, Marshallable proto) {
        int bodySize = proto == null ? 0 : proto.size();
        ByteBuffer bb = ByteBuffer.allocate(HEADER_LENGTH + bodySize);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(HEADER_LENGTH + bodySize);
        bb.putInt(uri);
        bb.putShort(RES_CODE_OK);
        if (proto != null) {
            proto.marshall(bb);
        }
        bb.flip();
        return bb;
    }

    public static ByteBuffer protoToByteBuffer(int uri, Marshallable proto) {
        return encode(uri, proto);
    }

    public static ByteBuffer toByteBuffer(int uri, Marshallable proto) {
        return encode(uri, proto);
    }

    public static ByteBuffer marshall(int uri, Marshallable proto) {
        return encode(uri, proto);
    }

    /** The total length written in the header; the buffer's position is left alone. */
    public static int readLength(ByteBuffer bb) {
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }

    /** Length of the frame at the start of a receive buffer, or -1 if not yet readable. */
    public static int peekLength(ByteBuffer bb) {
        if (bb.limit() < 4) {
            return -1;
        }
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }

    /** The uri written in the header; the buffer's position is left alone. */
    public static int readUri(ByteBuffer bb) {
        if (bb.limit() < 8) {
            return 0;
        }
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(4);
    }

    public static int getUri(ByteBuffer bb) {
        return readUri(bb);
    }

    /** Moves the position past the header. */
    public static void skipHeader(ByteBuffer bb) {
        bb.position(bb.position() + HEADER_LENGTH);
    }

    public static void consumeHeader(ByteBuffer bb) {
        skipHeader(bb);
    }

    /** Reads the header, leaving the position at the body, and returns its resCode field. */
    public static short readHeader(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.getInt();
        bb.getInt();
        return bb.getShort();
    }

    public static int readHeaderSeq(ByteBuffer bb) {
        return readHeader(bb);
    }

    /** Skips a header whose length field matches the buffer; a headerless buffer is left as is. */
    public static void checkHeader(ByteBuffer bb) {
        if (bb.remaining() >= HEADER_LENGTH
                && bb.order(ByteOrder.LITTLE_ENDIAN).getInt(bb.position()) == bb.remaining()) {
            skipHeader(bb);
        }
    }

    /** Reads a short cookie at the current position. */
    public static short readCookie(ByteBuffer bb) {
        return bb.getShort();
    }

    // ---------------------------------------------------------------- strings

    public static int calcStringSize(String s) {
        return 2 + (s == null ? 0 : s.getBytes(UTF8).length);
    }

    public static ByteBuffer marshall(ByteBuffer bb, String s) {
        return marshall(bb, s == null ? null : s.getBytes(UTF8));
    }

    public static ByteBuffer marshallString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer writeString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer putString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static String unMarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return new String(unMarshallByteArray(bb), UTF8);
    }

    public static String unmarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallString(bb);
    }

    public static String readString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallString(bb);
    }

    public static String getString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallString(bb);
    }

    /** Cuts a string to at most maxLength characters; null stays null. */
    public static String truncate(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }

    public static String limitLength(String s, int maxLength) {
        return truncate(s, maxLength);
    }

    // ---------------------------------------------------------------- byte arrays

    public static int calcByteArraySize(byte[] b) {
        return 2 + (b == null ? 0 : b.length);
    }

    public static int bytesSize(byte[] b) {
        return calcByteArraySize(b);
    }

    public static ByteBuffer marshall(ByteBuffer bb, byte[] b) {
        if (b == null) {
            return bb.putShort((short) 0);
        }
        bb.putShort((short) b.length);
        return bb.put(b);
    }

    public static ByteBuffer marshallByteArray(ByteBuffer bb, byte[] b) {
        return marshall(bb, b);
    }

    public static ByteBuffer putBytes(ByteBuffer bb, byte[] b) {
        return marshall(bb, b);
    }

    public static ByteBuffer writeBytes(ByteBuffer bb, byte[] b) {
        return marshall(bb, b);
    }

    public static byte[] unMarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        try {
            int len = bb.getShort() & 0xFFFF;
            if (len == 0) {
                return new byte[0];
            }
            if (len > bb.remaining()) {
                throw new InvalidProtocolData("ERROR_LEN");
            }
            byte[] b = new byte[len];
            bb.get(b);
            return b;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static byte[] unmarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] readBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] getBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    // ---------------------------------------------------------------- elements

    private static int elementSize(Object o) {
        if (o == null) {
            return 0;
        } else if (o instanceof Integer) {
            return 4;
        } else if (o instanceof Short) {
            return 2;
        } else if (o instanceof Byte) {
            return 1;
        } else if (o instanceof Long) {
            return 8;
        } else if (o instanceof String) {
            return calcStringSize((String) o);
        } else if (o instanceof byte[]) {
            return calcByteArraySize((byte[]) o);
        } else if (o instanceof Marshallable) {
            return ((Marshallable) o).size();
        }
        throw new IllegalStateException("unsupported element type " + o.getClass().getName());
    }

    private static void writeElement(ByteBuffer bb, Object o) {
        if (o instanceof Integer) {
            bb.putInt((Integer) o);
        } else if (o instanceof Short) {
            bb.putShort((Short) o);
        } else if (o instanceof Byte) {
            bb.put((Byte) o);
        } else if (o instanceof Long) {
            bb.putLong((Long) o);
        } else if (o instanceof String) {
            marshall(bb, (String) o);
        } else if (o instanceof byte[]) {
            marshall(bb, (byte[]) o);
        } else if (o instanceof Marshallable) {
            ((Marshallable) o).marshall(bb);
        } else {
            throw new IllegalStateException("unsupported element type "
                    + (o == null ? "null" : o.getClass().getName()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T readElement(ByteBuffer bb, Class<T> clz) throws InvalidProtocolData {
        try {
            if (clz == Integer.class) {
                return (T) Integer.valueOf(bb.getInt());
            } else if (clz == Short.class) {
                return (T) Short.valueOf(bb.getShort());
            } else if (clz == Byte.class) {
                return (T) Byte.valueOf(bb.get());
            } else if (clz == Long.class) {
                return (T) Long.valueOf(bb.getLong());
            } else if (clz == String.class) {
                return (T) unMarshallString(bb);
            } else if (clz == byte[].class) {
                return (T) unMarshallByteArray(bb);
            } else if (Marshallable.class.isAssignableFrom(clz)) {
                T item = clz.newInstance();
                ((Marshallable) item).unmarshall(bb);
                return item;
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        } catch (InstantiationException e) {
            throw new InvalidProtocolData(e);
        } catch (IllegalAccessException e) {
            throw new InvalidProtocolData(e);
        }
        throw new InvalidProtocolData("unsupported element type " + clz.getName());
    }

    // ---------------------------------------------------------------- collections

    public static int calcMarshallSize(Collection<?> c) {
        int size = 4;
        if (c != null) {
            for (Object o : c) {
                size += elementSize(o);
            }
        }
        return size;
    }

    public static int calcCollectionSize(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static int sizeOf(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static ByteBuffer marshall(ByteBuffer bb, Collection<?> c, Class<?> elemClass) {
        if (c == null || c.isEmpty()) {
            return bb.putInt(0);
        }
        bb.putInt(c.size());
        for (Object o : c) {
            writeElement(bb, o);
        }
        return bb;
    }

    public static ByteBuffer marshallCollection(ByteBuffer bb, Collection<?> c, Class<?> elemClass) {
        return marshall(bb, c, elemClass);
    }

    public static ByteBuffer marshallList(ByteBuffer bb, Collection<?> c, Class<?> elemClass) {
        return marshall(bb, c, elemClass);
    }

    public static ByteBuffer writeList(ByteBuffer bb, Collection<?> c, Class<?> elemClass) {
        return marshall(bb, c, elemClass);
    }

    public static ByteBuffer putList(ByteBuffer bb, Collection<?> c, Class<?> elemClass) {
        return marshall(bb, c, elemClass);
    }

    /** Reads a collection, adding its elements to {@code out} (which is not cleared). */
    public static <T> void unMarshall(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        int count;
        try {
            count = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        if (count < 0) {
            throw new InvalidProtocolData("ERROR_LEN");
        }
        for (int i = 0; i < count; i++) {
            out.add(readElement(bb, elemClass));
        }
    }

    public static <T> void unMarshallCollection(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void unmarshallCollection(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void unmarshallList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void readList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void getList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    // ---------------------------------------------------------------- maps

    public static int calcMarshallSize(Map<?, ?> m) {
        int size = 4;
        if (m != null) {
            for (Map.Entry<?, ?> e : m.entrySet()) {
                size += elementSize(e.getKey()) + elementSize(e.getValue());
            }
        }
        return size;
    }

    public static int calcMapSize(Map<?, ?> m) {
        return calcMarshallSize(m);
    }

    public static int sizeOf(Map<?, ?> m) {
        return calcMarshallSize(m);
    }

    public static ByteBuffer marshall(ByteBuffer bb, Map<?, ?> m, Class<?> valueClass) {
        if (m == null || m.isEmpty()) {
            return bb.putInt(0);
        }
        bb.putInt(m.size());
        for (Map.Entry<?, ?> e : m.entrySet()) {
            writeElement(bb, e.getKey());
            writeElement(bb, e.getValue());
        }
        return bb;
    }

    public static ByteBuffer marshallMap(ByteBuffer bb, Map<?, ?> m, Class<?> valueClass) {
        return marshall(bb, m, valueClass);
    }

    public static ByteBuffer writeMap(ByteBuffer bb, Map<?, ?> m, Class<?> valueClass) {
        return marshall(bb, m, valueClass);
    }

    /** Reads a map, putting its entries into {@code out} (which is not cleared). */
    public static <K, V> void unMarshallMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        int count;
        try {
            count = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        if (count < 0) {
            throw new InvalidProtocolData("ERROR_LEN");
        }
        for (int i = 0; i < count; i++) {
            K key = readElement(bb, keyClass);
            V value = readElement(bb, valueClass);
            out.put(key, value);
        }
    }

    public static <K, V> void unmarshallMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshallMap(bb, out, keyClass, valueClass);
    }

    public static <K, V> void readMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshallMap(bb, out, keyClass, valueClass);
    }

    // ---------------------------------------------------------------- other sizes

    public static int calcMarshallSize(String s) {
        return calcStringSize(s);
    }

    public static int calcMarshallSize(byte[] b) {
        return calcByteArraySize(b);
    }

    public static int sizeOf(String s) {
        return calcStringSize(s);
    }

    public static int sizeOf(byte[] b) {
        return calcByteArraySize(b);
    }
}
