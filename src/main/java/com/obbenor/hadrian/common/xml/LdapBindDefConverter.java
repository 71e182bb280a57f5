package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.LdapBindDef;

/**
 * Maps LdapBindDef, an LDAP authentication definition's user bind, to and from userBindDef with
 * its properties and sslInfo; the password travels as CDATA.
 */
public class LdapBindDefConverter extends AbstractDefConverter {

	public LdapBindDefConverter() {
		addSupportedClass(LdapBindDef.class);
		addSupportedElement("userBindDef");

		addCDataElement("password");

		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("properties");
		pm.setXmlName("properties");
		addPropertiesMapping(pm);

		addNestedConverter("sslInfo", new SslInfoConverter());
	}
}
