package com.obbenor.hadrian.tools;

import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.common.xml.SysSslInfoDefConverter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The system's default SSL settings as kept in ../conf/system/defSslInfo.xml; unset key store
 * values fall back to the built-in defaults.
 */
public class DefSslInfoFile extends SysSslInfoDef {

	public static final String FILE = ".." + File.separator + "conf" + File.separator + "system"
			+ File.separator + "defSslInfo.xml";

	private byte[] cryptKey;

	public boolean isEncrypted() throws IOException {
		return ConfigFile.isEncrypted(new File(FILE), "sysSslInfoDef");
	}

	/**
	 * @param key the system key the file is encrypted with.
	 */
	public void setCryptKey(byte[] key) {
		cryptKey = key;
	}

	public void load() throws Exception {
		File f = new File(FILE);
		if (f.exists()) {
			BeanUtils.copyProperties(this, ConfigFile.load(f, cryptKey, new SysSslInfoDefConverter()));
		}
		if (getKeyStoreFile() == null) setKeyStoreFile(DEFAULT_KEY_STORE_FILE);
		if (getKeyStorePassword() == null) setKeyStorePassword(DEFAULT_KEY_STORE_PASSWORD);
		if (getKeyStoreType() == null) setKeyStoreType(DEFAULT_KS_TYPE);
	}
}
