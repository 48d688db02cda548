package sg.bigo.svcapi.util;

/**
 * TEA block cipher for UDP packets: 64-bit blocks, a 128-bit key given as four ints,
 * little-endian words. Input is zero-padded to a multiple of 8 bytes, so the decrypted data may
 * end with padding; the packets carry their own lengths.
 */
public final class UdpCipher {

    private static final int DELTA = 0x9E3779B9;

    private UdpCipher() {
    }

    public static byte[] encrypt(byte[] data, int[] key, int rounds) {
        byte[] out = pad(data);
        for (int off = 0; off < out.length; off += 8) {
            int v0 = readInt(out, off);
            int v1 = readInt(out, off + 4);
            int sum = 0;
            for (int i = 0; i < rounds; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            writeInt(out, off, v0);
            writeInt(out, off + 4, v1);
        }
        return out;
    }

    public static byte[] decrypt(byte[] data, int[] key, int rounds) {
        byte[] out = pad(data);
        for (int off = 0; off < out.length; off += 8) {
            int v0 = readInt(out, off);
            int v1 = readInt(out, off + 4);
            int sum = DELTA * rounds;
            for (int i = 0; i < rounds; i++) {
                v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                sum -= DELTA;
            }
            writeInt(out, off, v0);
            writeInt(out, off + 4, v1);
        }
        return out;
    }

    private static byte[] pad(byte[] data) {
        int len = data == null ? 0 : data.length;
        byte[] out = new byte[(len + 7) & ~7];
        if (len > 0) {
            System.arraycopy(data, 0, out, 0, len);
        }
        return out;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }
}
