package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/** SOCKS5 user/password authentication (RFC 1929). */
public class SocksAuthRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public byte version;
    public String userName;
    public String password;

    public ByteBuffer toBuffer() {
        byte[] user = userName == null ? new byte[0] : userName.getBytes(UTF8);
        byte[] pass = password == null ? new byte[0] : password.getBytes(UTF8);
        ByteBuffer buffer = ByteBuffer.allocate(3 + user.length + pass.length);
        buffer.put(version);
        buffer.put((byte) user.length);
        buffer.put(user);
        buffer.put((byte) pass.length);
        buffer.put(pass);
        buffer.flip();
        return buffer;
    }
}
