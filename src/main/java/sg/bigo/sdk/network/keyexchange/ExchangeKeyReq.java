/*
 * Outgoing-only key exchange request carrying an RSA public key as two length-prefixed byte
 * arrays; decoding is unsupported.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ExchangeKeyReq implements Marshallable {

	private byte[] exponent;
	private byte[] modulus;

	public ExchangeKeyReq(byte[] exponent, byte[] modulus) {
		this.exponent = exponent;
		this.modulus = modulus;
	}

	@Override
	public int size() {
		int size = 0;
		size += ProtoCodec.bytesSize(exponent);
		size += ProtoCodec.bytesSize(modulus);
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		// Modulus is written before exponent, the reverse of the constructor order; size is
		// unaffected because it only sums both lengths.
		ProtoCodec.putBytes(buffer, modulus);
		ProtoCodec.putBytes(buffer, exponent);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}
}
