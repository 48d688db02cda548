package com.yy.sdk.cmcm.error;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the Authorization header of an account request: the HMAC-SHA1 of the exact body text
 * under the given key, as lower-case hex.
 */
public final class AuthSigner {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AuthSigner() {
    }

    public static String sign(String body, String key) {
        try {
            byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
            // HMAC pads a short key with zeros, so an empty key is the same as one zero byte
            // (SecretKeySpec refuses an empty array).
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(k.length == 0 ? new byte[1] : k, "HmacSHA1"));
            byte[] digest = mac.doFinal(body.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 unavailable", e);
        }
    }
}
