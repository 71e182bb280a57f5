/*
 * Swaps the inherited query definition's class and element for LdapQueryDef's. It also reads
 * matchAttrs as a list and sends bindInfo through its own converter.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.LdapQueryDef;

/**
 * Maps LdapQueryDef to and from ldapQueryDef, with its bindInfo.
 */
public class LdapQueryDefConverter extends QueryDefConverter {

	public LdapQueryDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(LdapQueryDef.class);
		addSupportedElement("ldapQueryDef");
		addListElement("matchAttrs");
		addNestedConverter("bindInfo", new ServicePrincipalBindInfoConverter());
	}
}
