/*
 * Registers SshKeyAuthenDef and the sshKeyAuthenDef element in place of what its parent converter
 * registered, reusing that converter's mapping.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SshKeyAuthenDef;

/**
 * Maps SshKeyAuthenDef to and from sshKeyAuthenDef.
 */
public class SshKeyAuthenDefConverter extends LdapAuthenDefConverter {

	public SshKeyAuthenDefConverter() {
		// The LdapAuthenDefConverter constructor has already run, so its registrations are cleared
		// first.
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(SshKeyAuthenDef.class);
		addSupportedElement("sshKeyAuthenDef");
	}
}
