package com.obbenor.hadrian.tools;

import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.common.xml.SysTruststoreDefConverter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The system's default trust store as kept in ../conf/system/defTrustStore.xml; unset values
 * fall back to the defaults.
 */
public class DefTrustStoreInfoFile extends SysTruststoreDef {

	public static final String FILE = ".." + File.separator + "conf" + File.separator + "system"
			+ File.separator + "defTrustStore.xml";

	private byte[] cryptKey;

	public boolean isEncrypted() throws IOException {
		return ConfigFile.isEncrypted(new File(FILE), "sysTruststoreDef");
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
			BeanUtils.copyProperties(this, ConfigFile.load(f, cryptKey, new SysTruststoreDefConverter()));
		}
		initDefaults();
	}
}
