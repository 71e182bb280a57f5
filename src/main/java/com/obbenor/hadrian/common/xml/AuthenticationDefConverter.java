package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.api.AuthenticationDefRef;

/**
 * Maps AuthenticationDef to and from authenticationDef: its customExitInfo, applicationOutputs,
 * and the lists assertionDefs and attributeQueryDefs (query definitions). The subclasses'
 * converters extend this one; a ref of any of them is an authenticationDef element with
 * attributes.
 */
public class AuthenticationDefConverter extends AbstractDefConverter {

	public AuthenticationDefConverter() {
		addSupportedClass(AuthenticationDef.class);
		addSupportedElement("authenticationDef");

		// An authenticationDef element with attributes becomes an AuthenticationDefRef.
		setUnmarshallRefClass(AuthenticationDefRef.class);

		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("applicationOutputs");
		pm.setXmlName("applicationOutputs");
		addPropertiesMapping(pm);

		addNestedConverter("customExitInfo", new CustomExitInfoConverter());
		addNestedListConverter("assertionDefs", new AssertionDefConverter());
		addNestedListConverter("attributeQueryDefs", QueryDefConverter.allQueryDefs());
	}
}
