package com.obbenor.security.provider;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Hands out the JCA objects the product uses, from the JDK's providers. FIPS mode is off
 * unless load asked for it.
 */
public class SecurityProperties {

	private static boolean fipsMode = false;

	/**
	 * @param fips whether the product runs in FIPS mode.
	 */
	public static void load(boolean fips) {
		fipsMode = fips;
	}

	public static boolean getFipsMode() {
		return fipsMode;
	}

	public static MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm);
	}

	public static Cipher getCipher(String transformation) throws GeneralSecurityException {
		return Cipher.getInstance(transformation);
	}

	public static KeyGenerator getKeyGenerator(String algorithm) throws NoSuchAlgorithmException {
		return KeyGenerator.getInstance(algorithm);
	}
}
