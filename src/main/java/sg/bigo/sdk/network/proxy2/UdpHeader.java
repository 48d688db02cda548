/*
 * Serialises a small UDP header in ProxyConstants.BYTE_ORDER: magic, flags, version and type
 * bytes, then a body chosen by type, then a trailing short checksum.
 */
package sg.bigo.sdk.network.proxy2;

import java.nio.ByteBuffer;

public class UdpHeader {

	public byte magic;
	public byte flags;
	public byte version;
	public byte type;
	public int intValue;
	public String name;
	public short checksum;

	public int size() {
		int size = 4;
		// Type 1 adds a 4-byte int, and type 3 adds a one-byte length plus the name bytes, so name
		// "ab" gives 4 + 3 + 2 = 9; any other type gives 6.
		if (type == 1) {
			size = 4 + 4;
		}
		else if (type == 3) {
			size = 4 + (name.getBytes().length + 1);
		}
		else if (type == 4) {
			size = 4 + 0;
		}
		size += 2;

		return size;
	}

	public ByteBuffer toBuffer() {
		ByteBuffer buffer = ByteBuffer.allocate(size());
		buffer.order(ProxyConstants.BYTE_ORDER);
		buffer.put(magic);
		buffer.put(flags);
		buffer.put(version);
		buffer.put(type);
		if (type == 1) {
			buffer.putInt(intValue);
		}
		else if (type == 3) {
			byte[] nameBytes = name.getBytes();
			buffer.put((byte) nameBytes.length);
			buffer.put(nameBytes);
		}
		else if (type == 4) {
		}
		buffer.putShort(checksum);
		// Flipped so the buffer is ready to read or send from position 0.
		buffer.flip();
		return buffer;
	}

}
