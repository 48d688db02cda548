/*
 * Encrypts a string with RSA/ECB/PKCS1Padding under an embedded public key and returns the
 * ciphertext as Base64 without line wraps. rsaEncrypt turns a Base64 X.509 key string into a
 * PublicKey and encrypts raw bytes. encrypt feeds it the string's bytes. encrypt returns null for
 * empty input or for any failure.
 */
package com.cmcm.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static byte[] decodeBase64(String input) throws Exception {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public static byte[] rsaEncrypt(byte[] data, String publicKeyStr) throws Exception {
        // The key string holds a Base64 X.509 SubjectPublicKeyInfo encoding.
        byte[] bytePublicKey = decodeBase64(publicKeyStr);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bytePublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11. Longer data
        // throws here.
        return cipher.doFinal(data);
    }


    public static String encrypt(String result){
    	String decodedData=null;
    	// A null or empty input is returned as null without being encrypted.
    	if(!TextUtils.isEmpty(result)){
    		try {
				String s = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAut/QQCcCvUfEAJRBr1od\n"
						+"0hc5a8lY/W3Co3oT1acExNpzcvqej1Jv4+IlAn/T6btg0ZfAIqxCAScRH6LJl9QS\n"
						+"mrStAkW7LVF7TQqi8fNqe8hTZA2tnhH6H8ZVNCbkzhqwRIXOJ5TWfAebrdE2RJ1y\n"
						+"h9E3G28JH8ovbses/YgWl8bUCMN6gv7F7wFjhD1AvZG/J/efGrWFjssLVc+RWdGg\n"
						+"uByuIjIx7W2fw7JZziInC+IsR2DwU40hC5Zcih6IP6Zl0XqfB0II1SZDLwqU0VLX\n"
						+"YRfMw+mwgRXSuxp+Hb8zQIxchCkBTQmDPoNqGbS6BikhbSrVxkcXALhilhFO0PhL\n"
						+"QQIDAQAB";
				// getBytes uses the platform default charset.
				byte[] encryptedData = rsaEncrypt(result.getBytes(), s);
				decodedData = Base64.encodeToString(encryptedData,Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return decodedData;
    	
    }
}
