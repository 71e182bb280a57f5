/*
 * Finds one administrator's definition file from a user name, reads it through ConfigFile with an
 * optional decryption key, and keeps the HaasUserDef it yields.
 */
package com.obbenor.hadrian.tools;

import com.obbenor.component.haas.xml.HaasUserDefConverter;
import com.obbenor.hadrian.api.HaasUserDef;

import java.io.File;
import java.io.IOException;

/**
 * An administrator's definition as kept in ../conf/haas/&lt;user&gt;.xml.
 */
public class HaasUserDefFile {

	private File file;
	private byte[] cryptKey;
	private HaasUserDef userDef;

	public HaasUserDefFile(String userName) {
		// The user name is placed in the path as given, relative to the working directory.
		file = new File(".." + File.separator + "conf" + File.separator + "haas" + File.separator + userName + ".xml");
	}

	public boolean isEncrypted() throws IOException {
		return ConfigFile.isEncrypted(file, "haasUserDef");
	}

	/**
	 * @param key the system key the file is encrypted with.
	 */
	public void setCryptKey(byte[] key) {
		cryptKey = key;
	}

	public void load() throws Exception {
		// Call setCryptKey first for an encrypted file; with no key the bytes are parsed as plain
		// XML. getUserDef returns null until this succeeds.
		userDef = (HaasUserDef) ConfigFile.load(file, cryptKey, new HaasUserDefConverter());
	}

	public HaasUserDef getUserDef() {
		return userDef;
	}
}
