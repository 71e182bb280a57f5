package com.obbenor.hadrian.tools;

import com.obbenor.hadrian.security.KeyMaster;

import java.io.File;

import javax.crypto.KeyGenerator;

/**
 * Sets up the system key the configuration files are encrypted with.
 */
public class CryptorToolDelegate {

	/** The system key file, relative to the bin directory the programs run from. */
	public static final String IDMB2_FILE = ".." + File.separator + "conf" + File.separator + "system"
			+ File.separator + "idmb2.enc";

	/**
	 * Creates the system key file with a new random key protected by the passphrase, unless the
	 * file exists already; an existing file is never overwritten.
	 */
	public static void establishIDMB2(String passphrase) throws Exception {
		File f = new File(IDMB2_FILE);
		if (f.exists()) {
			return;
		}
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		kg.init(128);
		KeyMaster.writeKeyFile(passphrase.toCharArray(), f.getPath(), kg.generateKey().getEncoded());
	}
}
