package com.obbenor.component.common.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts streams with a pair of ciphers, e.g. the configuration files protected
 * by the system key.
 */
public class Cryptor {

	/** The algorithm of the system key and of the files it protects. */
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private Cipher encryptor;
	private Cipher decryptor;

	public Cryptor(Cipher encryptor, Cipher decryptor) {
		this.encryptor = encryptor;
		this.decryptor = decryptor;
	}

	/**
	 * @return a stream that decrypts what it reads from in.
	 */
	public InputStream createFilter(InputStream in) {
		return new CipherInputStream(in, decryptor);
	}

	/**
	 * @return a stream that encrypts what is written to it into out.
	 */
	public OutputStream createFilter(OutputStream out) {
		return new CipherOutputStream(out, encryptor);
	}

	/**
	 * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
	 * @return an AES cipher for the key and initialisation vector.
	 */
	public static Cipher cipher(byte[] key, byte[] iv, int mode) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}
}
