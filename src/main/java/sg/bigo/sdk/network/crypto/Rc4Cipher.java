package sg.bigo.sdk.network.crypto;

import java.nio.ByteBuffer;

/**
 * RC4 over a TCP stream. The session key sets up two keystreams, one for what this side sends
 * and one for what it receives, so each direction stays in step with the peer's.
 */
public class Rc4Cipher {

    private final byte[] sendState = new byte[256];
    private final byte[] recvState = new byte[256];
    private int sendI;
    private int sendJ;
    private int recvI;
    private int recvJ;
    private boolean keySet;

    public synchronized void setKey(byte[] key) {
        init(sendState, key);
        init(recvState, key);
        sendI = sendJ = recvI = recvJ = 0;
        keySet = key != null && key.length > 0;
    }

    private static void init(byte[] state, byte[] key) {
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        if (key == null || key.length == 0) {
            return;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + (state[i] & 0xFF) + (key[i % key.length] & 0xFF)) & 0xFF;
            byte t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
    }

    /**
     * Encrypts the remaining bytes of {@code buffer} into a new buffer (ready for reading); the
     * given buffer is left as it was. Without a key the buffer is returned unchanged.
     */
    public synchronized ByteBuffer encrypt(ByteBuffer buffer) {
        if (!keySet || buffer == null) {
            return buffer;
        }
        ByteBuffer out = ByteBuffer.allocate(buffer.remaining());
        out.order(buffer.order());
        int pos = buffer.position();
        for (int k = pos; k < buffer.limit(); k++) {
            sendI = (sendI + 1) & 0xFF;
            sendJ = (sendJ + (sendState[sendI] & 0xFF)) & 0xFF;
            byte t = sendState[sendI];
            sendState[sendI] = sendState[sendJ];
            sendState[sendJ] = t;
            int ks = sendState[((sendState[sendI] & 0xFF) + (sendState[sendJ] & 0xFF)) & 0xFF];
            out.put((byte) (buffer.get(k) ^ ks));
        }
        out.flip();
        return out;
    }

    /** Decrypts the remaining bytes of {@code buffer} in place. Without a key nothing changes. */
    public synchronized void decrypt(ByteBuffer buffer) {
        if (!keySet || buffer == null) {
            return;
        }
        for (int k = buffer.position(); k < buffer.limit(); k++) {
            recvI = (recvI + 1) & 0xFF;
            recvJ = (recvJ + (recvState[recvI] & 0xFF)) & 0xFF;
            byte t = recvState[recvI];
            recvState[recvI] = recvState[recvJ];
            recvState[recvJ] = t;
            int ks = recvState[((recvState[recvI] & 0xFF) + (recvState[recvJ] & 0xFF)) & 0xFF];
            buffer.put(k, (byte) (buffer.get(k) ^ ks));
        }
    }
}
