/*
 * Performs an RSA-based key exchange over TCP and then encrypts traffic with RC4. createRequest
 * sends the shared public key in a 0x1104 request. handleResponse expects a 0x1504 reply whose
 * payload, decrypted with the private key, becomes the RC4 key. createRequest must run first,
 * because handleResponse decrypts with the rsa it stores; status records why the last response
 * failed.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.channel.KeyExchange;
import sg.bigo.sdk.network.crypto.Rc4Cipher;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCodec;

public class TcpKeyExchange implements KeyExchange {

	private Rc4Cipher rc4 = new Rc4Cipher();
	private ProtoRsa rsa = null;

	// 0 success, 1 bad response data, 2 key decryption failed, 3 empty key, 4 unexpected uri
	int status = 0;

	@Override
	public ByteBuffer createRequest() throws Exception {
		LogHelper.info2("TcpExchangeKeyImpl", "Exchange key with tcp server");
		// Up to five attempts, because getInstance returns null after a failed key generation and
		// retries it on the next call.
		for (int i = 0; i < 5; i++) {
			try {
				rsa = ProtoRsa.getInstance();
			} catch (Exception e) {
				LogHelper.warning("TcpExchangeKeyImpl",
						"ProtoRSA.generate fail", e);
			}
			if (rsa != null) {
				break;
			}
		}
		if (rsa == null) {
			LogHelper.error("TcpExchangeKeyImpl",
					"ProtoRSA.generate fail finally");
			throw new Exception("ProtoRSA.generate fail finally");
		}
		// BigInteger.toByteArray gives big-endian two's-complement bytes, so a positive value with
		// its top bit set gains a leading zero byte.
		byte[] exponent = rsa.getPublicKey().getPublicExponent().toByteArray();
		byte[] modulus = rsa.getPublicKey().getModulus().toByteArray();

		return ProtoCodec.encode(0x1104, new ExchangeKeyReq(exponent, modulus));
	}

	public int getStatus() {
		return status;
	}

	@Override
	public boolean handleResponse(ByteBuffer buffer) {

		// Cleared on every call so a stale failure code never outlives a later success.
		status = 0;

		boolean success = false;
		int uri = ProtoCodec.readUri(buffer);
		// The header's length field must equal the buffer's limit, so truncated or padded frames
		// are rejected with code 4.
		if (uri == 0x1504 && ProtoCodec.readLength(buffer) == buffer.limit()) {
			ExchangeKeyRes res = new ExchangeKeyRes();
			ProtoCodec.skipHeader(buffer);
			try {
				res.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				status = 1;
				LogHelper.warning("TcpExchangeKeyImpl",
						"unmarshal exchange key res failed", e);
				return success;
			}

			if (res.payload.length > 0) {
				byte[] key = rsa.decrypt(res.payload);
				if (key == null) {
					status = 2;
					LogHelper.error("TcpExchangeKeyImpl",
							"key from tcp server is not valid, rc4key == null");
				} else {
					rc4.setKey(key);
					success = true;
					LogHelper.info2("TcpExchangeKeyImpl", "Exchange tcp key succeed");
				}
			} else {
				status = 3;
				LogHelper.error("TcpExchangeKeyImpl",
						"key from tcp server is not valid, key.length <= 0");
			}
		} else {
			status = 4;
			LogHelper.error("TcpExchangeKeyImpl",
					"key from tcp media server is not valid, uri=" + uri);
		}

		return success;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer buffer) {
		return rc4.encrypt(buffer);
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer buffer) {
		// Returns the same buffer object it was given.
		rc4.decrypt(buffer);
		return buffer;
	}
}
