package com.obbenor.hadrian.common.util;

import com.obbenor.component.common.util.FileUtil;

import java.io.InputStream;

public class CryptUtil {

	/**
	 * Reads the passphrase kept for the automatic shutdown (conf/system/sb.enc).
	 * @return the stream's text, trimmed.
	 */
	public static String read(InputStream in) throws Exception {
		return FileUtil.readStream(in).trim();
	}
}
