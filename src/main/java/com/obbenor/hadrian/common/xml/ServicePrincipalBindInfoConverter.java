package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.ServicePrincipalBindInfo;

/**
 * Maps ServicePrincipalBindInfo, an LDAP query's bind, to and from bindInfo.
 */
public class ServicePrincipalBindInfoConverter extends LdapBindDefConverter {

	public ServicePrincipalBindInfoConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(ServicePrincipalBindInfo.class);
		addSupportedElement("bindInfo");
	}
}
