package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.LdapAuthenDef;

/**
 * Maps LdapAuthenDef to and from ldapAuthenDef, with its userBindDef.
 */
public class LdapAuthenDefConverter extends AuthenticationDefConverter {

	public LdapAuthenDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(LdapAuthenDef.class);
		addSupportedElement("ldapAuthenDef");
		addNestedConverter("userBindDef", new LdapBindDefConverter());
	}
}
