package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * A protocol object that writes itself into and reads itself back from a
 * little-endian byte buffer.
 */
public interface Marshallable {

    /** Writes this object at the buffer's position and returns the buffer. */
    ByteBuffer marshall(ByteBuffer out);

    /** Number of bytes {@link #marshall(ByteBuffer)} writes. */
    int size();

    /** Reads this object from the buffer's position. */
    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
