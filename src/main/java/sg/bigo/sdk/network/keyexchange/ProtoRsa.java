/*
 * Lazily creates one shared 2048-bit RSA key pair with public exponent 65537 (F4), plus a PKCS#1
 * decrypt cipher bound to its private key. Key exchange classes send the public modulus and
 * exponent to a server, then pass the server's encrypted reply to decrypt to recover a session
 * key. getInstance returns null on failure and tries generation again on the next call.
 */
package sg.bigo.sdk.network.keyexchange;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sg.bigo.svcapi.log.LogHelper;

/**
 * <code>ProtoRSA</code>对proto协议提供RSA加解密服务
 * 
 */
public class ProtoRsa {

	/**
	 * 初始化后的唯一实例
	 */
	private static ProtoRsa instance = null;

	/**
	 * RSA公钥
	 */
	private RSAPublicKey publicKey = null;

	/**
	 * RSA私钥
	 */
	private RSAPrivateKey privateKey = null;

	/**
	 * RSA解密组件
	 */
	private Cipher cipher = null;

	/**
	 * Instances are created only by getInstance.
	 */
	private ProtoRsa() {
	}

	/**
	 * 获取已经初始化的RSA加解密工具类实例
	 * 
	 * @return 已经初始化的RSA加解密工具类实例，初始化失败时为 null
	 */
	public static synchronized ProtoRsa getInstance() {
		// Key generation runs inside this synchronized method, so concurrent first callers wait
		// and all receive the same instance.
		if (instance == null) {
			ProtoRsa rsa= new ProtoRsa();
			try {
				KeyPairGenerator keyPairGen = KeyPairGenerator
						.getInstance("RSA");
				keyPairGen.initialize(new RSAKeyGenParameterSpec(2048,RSAKeyGenParameterSpec.F4));
				KeyPair keyPair = keyPairGen.generateKeyPair();
				rsa.publicKey = (RSAPublicKey) keyPair.getPublic();
				rsa.privateKey = (RSAPrivateKey) keyPair.getPrivate();
				rsa.cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
				rsa.cipher.init(Cipher.DECRYPT_MODE, rsa.privateKey);
				// Published only after every step succeeds, so no caller sees a half-initialised
				// object; on any caught exception instance stays null.
				instance = rsa;
			} catch (NoSuchAlgorithmException e) {
				LogHelper.error("ProtoRSA", e.toString());
			} catch (InvalidAlgorithmParameterException e) {
				LogHelper.error("ProtoRSA", e.toString());
			} catch (NoSuchPaddingException e) {
				LogHelper.error("ProtoRSA", e.toString());
			} catch (InvalidKeyException e) {
				LogHelper.error("ProtoRSA", e.toString());
			}
		}
		
		return instance;
	}

	/**
	 * 获取RSA公钥
	 * 
	 * @return RSA公钥
	 */
	public RSAPublicKey getPublicKey() {
		return this.publicKey;
	}

	/**
	 * RSA解密
	 * 
	 * @param ciphertext
	 *            待解密字节数组
	 * @return 解密后字节数组，失败时为 null
	 */
	public synchronized byte[] decrypt(byte[] ciphertext) {
		try {
			// Synchronized because every caller shares this one Cipher, and Cipher objects are not
			// thread-safe. Input longer than the 256-byte key size fails with
			// IllegalBlockSizeException and yields null.
			return cipher.doFinal(ciphertext);
		} catch (IllegalBlockSizeException e) {
			LogHelper.error("ProtoRSA", e.toString());
		} catch (BadPaddingException e) {
			LogHelper.error("ProtoRSA", e.toString());
		}
		// A failed doFinal leaves the cipher holding the rejected input, which would fail every
		// later exchange of this shared instance: initialise it again.
		try {
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
		} catch (InvalidKeyException e) {
			LogHelper.error("ProtoRSA", e.toString());
		}
		return null;
	}

}
