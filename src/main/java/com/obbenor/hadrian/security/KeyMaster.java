package com.obbenor.hadrian.security;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the system key in its key file (conf/system/idmb2.enc), protected by the passphrase:
 * the file holds a salt, a nonce and the key sealed with AES-GCM under a key derived from the
 * passphrase (PBKDF2), so a wrong passphrase cannot open it.
 */
public class KeyMaster {

	private static final int SALT_LEN = 16;
	private static final int NONCE_LEN = 12;
	private static final int ITERATIONS = 65536;

	/** The initialisation vector of every file encrypted with the system key. */
	private static final byte[] INIT_VECTOR = {
		0x45, 0x41, 0x2d, 0x73, 0x79, 0x73, 0x74, 0x65, 0x6d, 0x2d, 0x66, 0x69, 0x6c, 0x65, 0x73, 0x21 };

	/**
	 * @return the system key kept in the file.
	 * @throws Exception when the file cannot be read or the passphrase does not open it.
	 */
	public static byte[] readKeyFile(char[] passphrase, String path) throws Exception {
		byte[] data = Files.readAllBytes(new File(path).toPath());
		byte[] salt = Arrays.copyOfRange(data, 0, SALT_LEN);
		byte[] nonce = Arrays.copyOfRange(data, SALT_LEN, SALT_LEN + NONCE_LEN);
		return sealer(passphrase, salt, nonce, Cipher.DECRYPT_MODE).doFinal(data, SALT_LEN + NONCE_LEN, data.length - SALT_LEN - NONCE_LEN);
	}

	/**
	 * Writes the key to the file, protected by the passphrase.
	 */
	public static void writeKeyFile(char[] passphrase, String path, byte[] key) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT_LEN];
		byte[] nonce = new byte[NONCE_LEN];
		random.nextBytes(salt);
		random.nextBytes(nonce);
		byte[] sealed = sealer(passphrase, salt, nonce, Cipher.ENCRYPT_MODE).doFinal(key);
		byte[] data = new byte[SALT_LEN + NONCE_LEN + sealed.length];
		System.arraycopy(salt, 0, data, 0, SALT_LEN);
		System.arraycopy(nonce, 0, data, SALT_LEN, NONCE_LEN);
		System.arraycopy(sealed, 0, data, SALT_LEN + NONCE_LEN, sealed.length);
		Files.write(new File(path).toPath(), data);
	}

	public static byte[] getInitVector() {
		return INIT_VECTOR.clone();
	}

	private static Cipher sealer(char[] passphrase, byte[] salt, byte[] nonce, int mode) throws Exception {
		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		byte[] k = f.generateSecret(new PBEKeySpec(passphrase, salt, ITERATIONS, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, nonce));
		return c;
	}
}
