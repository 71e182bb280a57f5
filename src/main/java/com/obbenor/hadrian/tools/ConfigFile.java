package com.obbenor.hadrian.tools;

import com.obbenor.component.common.security.Cryptor;
import com.obbenor.component.common.util.FileUtil;
import com.obbenor.hadrian.common.util.HadrianUtil;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.security.KeyMaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;

/**
 * A definition file under ../conf: plain XML, or encrypted with the system key.
 */
public class ConfigFile {

	/**
	 * @return true unless the file is missing or its first non-blank line starts with the root
	 * element.
	 */
	public static boolean isEncrypted(File file, String rootElement) throws IOException {
		if (!file.exists()) {
			return false;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = HadrianUtil.readLimitedLine(reader)) != null) {
				if (line.trim().length() > 0) {
					return !line.trim().startsWith("<" + rootElement + ">");
				}
			}
			return false;
		}
	}

	/**
	 * Reads the file, decrypting it when a key is given, and unmarshalls it.
	 */
	public static Object load(File file, byte[] key, Converter converter) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			if (key != null) {
				in = new Cryptor(null, Cryptor.cipher(key, KeyMaster.getInitVector(), Cipher.DECRYPT_MODE)).createFilter(in);
			}
			return converter.unmarshall(FileUtil.readStream(in));
		} finally {
			in.close();
		}
	}
}
