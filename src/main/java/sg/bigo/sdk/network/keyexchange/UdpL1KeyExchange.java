/*
 * Applies UDP encryption with keys supplied from outside; it performs no exchange itself, so
 * createRequest returns null and handleResponse returns false. encrypt puts a plain frame's uri
 * and body, together with seq, into a UdpRouter and encrypts it with UdpCipher. It then encodes
 * the result with uid in an EncryptUdpRouter under uri 3351. decrypt reverses this and rebuilds a
 * plain frame. Until a non-null key is set, encrypt returns its input unchanged and decrypt
 * returns null.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.sdk.network.channel.KeyExchange;
import sg.bigo.sdk.network.keyexchange.proto.EncryptUdpRouter;
import sg.bigo.sdk.network.keyexchange.proto.UdpRouter;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.UdpCipher;

public class UdpL1KeyExchange implements KeyExchange {

	private int uid;
	private int seq;
	private int[] encryptKey;
	private int[] decryptKey;

	public UdpL1KeyExchange(int uid) {
		this.uid = uid;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setEncryptKey(int[] encryptKey) {
		this.encryptKey = encryptKey;
	}

	public void setDecryptKey(int[] decryptKey) {
		this.decryptKey = decryptKey;
	}

	@Override
	public ByteBuffer createRequest() throws Exception {
		return null;
	}

	@Override
	public boolean handleResponse(ByteBuffer buffer) {
		return false;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer buffer) {
		if (encryptKey != null) {
			int uri = ProtoCodec.readUri(buffer);
			// Skips the 10-byte plain header (length int, uri int, short) by reading the backing
			// array directly, so the buffer must be array-backed with its frame at index 0; its
			// position is ignored.
			byte[] bytes = Arrays.copyOfRange(buffer.array(), 10, buffer.limit());
			UdpRouter pojo = new UdpRouter();
			pojo.seq = seq;
			pojo.uri = uri;
			pojo.payload = bytes;
			ByteBuffer inner = ByteBuffer.allocate(pojo.size());
			inner.order(ByteOrder.LITTLE_ENDIAN);

			pojo.marshall(inner);
			byte[] encryptData = UdpCipher.encrypt(inner.array(), encryptKey, 32);

			EncryptUdpRouter encrypter = new EncryptUdpRouter();
			encrypter.uid = uid;
			encrypter.data = encryptData;
			buffer = ProtoCodec.encode(3351, encrypter);
		}
		return buffer;
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer buffer) {
		ByteBuffer result = null;

		if (decryptKey != null) {

			// 备份原始数据
			ByteBuffer backup = ByteBuffer.allocate(buffer.limit());
			backup.order(ByteOrder.LITTLE_ENDIAN);
			// Copies from the start whatever the current position, then rewinds again, so the
			// caller's buffer is left at position 0 and parsing moves only the copy.
			buffer.rewind();
			backup.put(buffer);
			buffer.rewind();
			backup.flip();

			ProtoCodec.skipHeader(backup);
			EncryptUdpRouter encrypter = new EncryptUdpRouter();
			try {
				encrypter.unmarshall(backup);
			} catch (InvalidProtocolData e) {
				LogHelper.warning("UdpL1ExchangeKeyImpl",
						"unmarshal PCS_EncryptUdpRouter failed", e);
				return result;
			}

			byte[] decryptData = UdpCipher.decrypt(encrypter.data, decryptKey,
					32);

			ByteBuffer inner = ByteBuffer.allocate(decryptData.length);
			inner.order(ByteOrder.LITTLE_ENDIAN);
			inner.put(decryptData);
			inner.flip();

			UdpRouter pojo = new UdpRouter();
			try {
				pojo.unmarshall(inner);
			} catch (InvalidProtocolData e) {
				LogHelper.warning("UdpL1ExchangeKeyImpl",
						"unmarshal PCS_UdpRouter failed", e);
				return result;
			}

			// A null payload is treated as empty, producing a header-only frame.
			int payloadLen = pojo.payload == null ? 0 : pojo.payload.length;
			result = ByteBuffer.allocate(ProtoCodec.HEADER_LENGTH + payloadLen);
			result.order(ByteOrder.LITTLE_ENDIAN);
			// The length counts the whole frame, so a 20-byte payload gives 30; the short field is
			// 1 here, against 2 in the L2 exchange.
			result.putInt(payloadLen + 4 + 2 + 4);
			result.putInt(pojo.uri);
			result.putShort((short) 1);
			if (pojo.payload != null) {
				result.put(pojo.payload);
			}
			result.flip();
		}

		return result;
	}
}
