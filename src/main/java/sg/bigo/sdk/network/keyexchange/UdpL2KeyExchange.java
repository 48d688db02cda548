/*
 * Runs an RSA key exchange with a UDP server, then wraps each frame in an encrypted envelope.
 * createRequest sends a 0x10017 request holding uid, the shared RSA exponent and modulus, and a
 * Blowfish-encrypted cookie built from them. handleResponse accepts a 0x10117 reply whose
 * decrypted payload must be 16 bytes; it turns those bytes into four little-endian ints for
 * UdpCipher and records the server's keyVersion. Until that succeeds, encrypt returns its input
 * and decrypt returns null. handleResponse relies on the rsa stored by createRequest.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.sdk.network.channel.KeyExchange;
import sg.bigo.sdk.network.keyexchange.proto.EncryptUdpRouterCommon;
import sg.bigo.sdk.network.keyexchange.proto.UdpL2ExchangeKeyReq;
import sg.bigo.sdk.network.keyexchange.proto.UdpL2ExchangeKeyRes;
import sg.bigo.sdk.network.keyexchange.proto.UdpRouterCommon;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.BlowfishCipher;
import sg.bigo.svcapi.util.UdpCipher;

public class UdpL2KeyExchange implements KeyExchange {

	private static final byte[] cookieKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	private int uid;
	private ProtoRsa rsa = null;
	private int[] udpKey;
	/**
	 * Seeded from the low 32 bits of the clock and incremented before each packet, so the first
	 * packet carries seed + 1; the value wraps on overflow.
	 */
	private int packetSeq = (int) System.currentTimeMillis();
	private int keyVersion;

	public UdpL2KeyExchange(int uid) {
		this.uid = uid;
	}

	@Override
	public ByteBuffer createRequest() throws Exception {
		LogHelper.info2("UdpL2ExchangeKeyImpl", "Exchange key with udp server");
		// Retried up to five times because getInstance returns null after a failed generation and
		// tries again on the next call.
		for (int i = 0; i < 5; i++) {
			try {
				rsa = ProtoRsa.getInstance();
			} catch (Exception e) {
				LogHelper.warning("UdpL2ExchangeKeyImpl",
						"ProtoRSA.generate fail", e);
			}
			if (rsa != null) {
				break;
			}
		}
		if (rsa == null) {
			LogHelper.error("UdpL2ExchangeKeyImpl",
					"ProtoRSA.generate fail finally");
			throw new Exception("ProtoRSA.generate fail finally");
		}

		byte[] exponent = rsa.getPublicKey().getPublicExponent().toByteArray();
		byte[] modulus = rsa.getPublicKey().getModulus().toByteArray();
		byte[] cookie = buildCookie(uid, modulus, exponent);
		if (cookie == null) {
			LogHelper.error("UdpL2ExchangeKeyImpl", "cookie is invalid");
			throw new Exception("cookie is invalid");
		}

		return ProtoCodec.encode(0x10017, new UdpL2ExchangeKeyReq(uid,
				exponent, modulus, cookie));
	}

	@Override
	public boolean handleResponse(ByteBuffer buffer) {
		// Starts true, and each failure branch clears it; on failure udpKey and keyVersion keep
		// their earlier values, so a previous key stays in use.
		boolean success = true;
		if (ProtoCodec.readUri(buffer) == 0x10117 && ProtoCodec.readLength(buffer) == buffer.limit()) {
			UdpL2ExchangeKeyRes res = new UdpL2ExchangeKeyRes();
			ProtoCodec.skipHeader(buffer);
			try {
				res.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				LogHelper.warning("UdpL2ExchangeKeyImpl",
						"unmarshal PCS_UdpExchangeKeyRes failed");
				return false;
			}

			if (res.payload.length > 0) {
				byte[] key = rsa.decrypt(res.payload);
				// Exactly 16 bytes are needed to fill four ints; any other length is rejected just
				// like a failed decryption.
				if (key == null || key.length != 16) {
					LogHelper
							.error("UdpL2ExchangeKeyImpl",
									"key from udp server is not valid, key == null");
					success = false;
				} else {
					ByteBuffer keybuff = ByteBuffer.wrap(key);
					keybuff.order(ByteOrder.LITTLE_ENDIAN);
					udpKey = new int[4];
					// Read little-endian, so key bytes 01 00 00 00 become udpKey[0] = 1.
					udpKey[0] = keybuff.getInt();
					udpKey[1] = keybuff.getInt();
					udpKey[2] = keybuff.getInt();
					udpKey[3] = keybuff.getInt();
					keyVersion = res.keyVersion;
					LogHelper
							.info2("UdpL2ExchangeKeyImpl", "Exchange udp key succeed");
				}
			} else {
				LogHelper.error("UdpL2ExchangeKeyImpl",
						"key from udp server is not valid, key.length <= 0");
				success = false;
			}
		} else {
			LogHelper.error("UdpL2ExchangeKeyImpl",
					"key from udp server is not valid, uri=" + ProtoCodec.readUri(buffer));
			success = false;
		}

		return success;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer buffer) {
		if (udpKey != null) {
			int uri = ProtoCodec.readUri(buffer);
			// Same 10-byte plain header skip as the L1 exchange, so the buffer must be
			// array-backed with its frame at index 0.
			byte[] bytes = Arrays.copyOfRange(buffer.array(), 10, buffer.limit());
			UdpRouterCommon pojo = new UdpRouterCommon();
			pojo.keyVersion = this.keyVersion;
			pojo.uri = uri;
			pojo.payload = bytes;
			// Pre-increment means each call sends a fresh value one above the last.
			pojo.packetSeq = ++packetSeq;
			ByteBuffer inner = ByteBuffer.allocate(pojo.size());
			inner.order(ByteOrder.LITTLE_ENDIAN);
			pojo.marshall(inner);
			inner.flip();
			// array() returns the whole backing array regardless of flip; that array is exactly
			// pojo.size() bytes long.
			byte[] encryptData = UdpCipher.encrypt(inner.array(), udpKey, 32);

			EncryptUdpRouterCommon encrypter = new EncryptUdpRouterCommon();
			encrypter.uid = uid;
			// The uri also travels unencrypted in the envelope, beside the encrypted data.
			encrypter.uri = uri;
			encrypter.data = encryptData;
			buffer = ProtoCodec.encode(0x10217, encrypter);
		}
		return buffer;
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer buffer) {
		ByteBuffer result = null;

		if (udpKey != null) {
			// 备份原始数据
			ByteBuffer backup = ByteBuffer.allocate(buffer.limit());
			backup.order(ByteOrder.LITTLE_ENDIAN);
			// Copies the full frame from its start and rewinds the original, so parsing moves only
			// the copy's position.
			buffer.rewind();
			backup.put(buffer);
			buffer.rewind();
			backup.flip();

			ProtoCodec.skipHeader(backup);
			EncryptUdpRouterCommon encrypter = new EncryptUdpRouterCommon();
			try {
				encrypter.unmarshall(backup);
			} catch (InvalidProtocolData e) {
				LogHelper.warning("UdpL2ExchangeKeyImpl",
						"unmarshal PCS_EncryptUdpRouterCommon failed", e);
				return result;
			}

			byte[] decryptData = UdpCipher.decrypt(encrypter.data, udpKey, 32);

			ByteBuffer inner = ByteBuffer.allocate(decryptData.length);
			inner.order(ByteOrder.LITTLE_ENDIAN);
			inner.put(decryptData);
			inner.flip();

			UdpRouterCommon pojo = new UdpRouterCommon();
			try {
				pojo.unmarshall(inner);
			} catch (InvalidProtocolData e) {
				LogHelper.warning("UdpL2ExchangeKeyImpl",
						"unmarshal PCS_UdpRouterCommon failed", e);
				return result;
			}

			int payloadLen = pojo.payload == null ? 0 : pojo.payload.length;
			result = ByteBuffer.allocate(ProtoCodec.HEADER_LENGTH + payloadLen);
			result.order(ByteOrder.LITTLE_ENDIAN);
			result.putInt(payloadLen + 4 + 2 + 4);
			result.putInt(pojo.uri);
			// The length counts the whole frame, so a 20-byte payload gives 30; the short field is
			// 2 here, against 1 in the L1 exchange.
			result.putShort((short) 2);
			if (pojo.payload != null) {
				result.put(pojo.payload);
			}
			result.flip();
		}

		return result;
	}

	/**
	 * Builds the encrypted cookie sent with the key exchange request.
	 * 
	 * @param uid
	 *            user id
	 * @param modulus
	 *            rsa modulus
	 * @param exponent
	 *            rsa public exponent
	 * @return encrypted cookie, or null if a key part is missing
	 * 
	 *         Cookie format: $uid$:$modulus$:$exponent$, zero-padded so the
	 *         length is dividable by 8
	 * 
	 */
	private byte[] buildCookie(int uid, byte[] modulus, byte[] exponent) {
		byte[] rsaKey = null, result = null;
		if (modulus != null && exponent != null) {
			// Masking gives the unsigned decimal form, so uid -1 becomes "4294967295".
			String myUid = String.valueOf((uid & 0xFFFFFFFFL));
			int rsaLen = modulus.length + exponent.length;
			// two ':' separators, then padding the length to be n times of 8 bytes
			int length = myUid.length() + rsaLen + 2 + 7;
			// Example: a 5-digit uid, a 257-byte modulus and a 3-byte exponent give 5 + 260 + 2 +
			// 7 = 274. Clearing the low three bits yields 272, the next multiple of 8 above the
			// 267 bytes actually used.
			length = length & ~7;
			rsaKey = new byte[length];

			// Decimal digits encode to one byte each, so copying myUid.length() bytes covers the
			// uid. In the example above the uid fills 0-4 and the modulus 6-262, and bytes 267-271
			// stay zero as in any new array.
			System.arraycopy(myUid.getBytes(), 0, rsaKey, 0, myUid.length());
			System.arraycopy(modulus, 0, rsaKey, myUid.length() + 1,
					modulus.length);
			System.arraycopy(exponent, 0, rsaKey, myUid.length() + modulus.length
					+ 2, exponent.length);
			// the ':' char to separate the data
			rsaKey[myUid.length()] = 0x3A;
			rsaKey[myUid.length() + modulus.length + 1] = 0x3A;

			// Encrypts the padded bytes with BlowfishCipher; the rounding above makes the length a
			// multiple of Blowfish's 8-byte block.
			result = BlowfishCipher.encrypt("COOKIE_SECRET_PLACEHOLDER", cookieKey, rsaKey);
		}
		return result;
	}
}
