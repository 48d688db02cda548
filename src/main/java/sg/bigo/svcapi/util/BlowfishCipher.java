/*
 * Encrypts bytes with Blowfish in CBC mode without padding, keyed by the string's default-charset
 * bytes and the given IV; any failure is logged as a warning and yields null.
 */
package sg.bigo.svcapi.util;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.svcapi.log.LogHelper;

public class BlowfishCipher {
	public static byte[] encrypt(String key, byte[] iv, byte[] data) {
		byte[] result = null;
		try {
			SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "Blowfish");
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			@SuppressLint("GetInstance") Cipher cipher = Cipher
					.getInstance("Blowfish/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, skey, ivParam);
			result = cipher.doFinal(data);
		} catch (Exception ex) {
			LogHelper.warning("BlowfishCrypt", "encrypt failed", ex);
		}
		return result;
	}
}
