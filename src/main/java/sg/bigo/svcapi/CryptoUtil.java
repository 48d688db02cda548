package sg.bigo.svcapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for what the client says about itself: device id hashing and encryption, network
 * type codes, and the packed client version ("uVersion") a peer sends: bits 0-3 client kind,
 * 4-7 network type, 8-15 protocol version, 16-31 app version.
 */
public final class CryptoUtil {

    /** Protocol versions from which a peer supports a call feature (compare getProtoVersion). */
    public static final int PROTO_AUDIO_RS = 1;
    public static final int PROTO_AUDIO_P2P = 2;
    public static final int PROTO_AUDIO_MULTI_FRAME = 3;
    public static final int PROTO_AUDIO_CONG_AVOID = 4;
    public static final int PROTO_AUDIO_NEW_RS = 5;
    public static final int PROTO_DECODER_CFG = 6;
    public static final int PROTO_FAST_MODE = 7;
    public static final int PROTO_VIDEO_P2P_MODIFIED = 8;
    public static final int PROTO_VIDEO_DATA_WITH_ACK = 9;
    public static final int PROTO_VIDEO_NEW_ALGORITHM = 10;

    private CryptoUtil() {
    }

    public static int getNetType(int uVersion) {
        return (uVersion >> 4) & 0xF;
    }

    public static int getProtoVersion(int uVersion) {
        return (uVersion >> 8) & 0xFF;
    }

    public static int getAppVersion(int uVersion) {
        return uVersion >>> 16;
    }

    /** The login code of a net type from AppUtil.getNetType: 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getNetTypeCode(int netType) {
        return netType >= 0 && netType <= 3 ? netType : 3;
    }

    /** The net type sent at login: the reporting mode in the high byte, the code in the low one. */
    public static int toNetType(int netTypeCode, int netMode) {
        return ((netMode & 0xFF) << 8) | (netTypeCode & 0xFF);
    }

    /** MD5 of the UTF-8 text; null gives null. */
    public static byte[] hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * AES (ECB, PKCS5 padding) with the given 16-, 24- or 32-byte key. Without a usable key the
     * data is returned as it is; null gives null.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return data;
        }
    }
}
