/*
 * Registers AuthenticationResponse with the inherited response handling and maps two Properties
 * bean properties, applicationOutputs and passwordPolicy, each to an element of the same name
 * holding its name and value pairs.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationResponse;

/**
 * Maps AuthenticationResponse to and from authenticationResponse.
 */
public class AuthenticationResponseConverter extends AbstractResponseConverter {

	public AuthenticationResponseConverter() {
		addSupportedClass(AuthenticationResponse.class);
		addSupportedElement("authenticationResponse");
		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("applicationOutputs");
		pm.setXmlName("applicationOutputs");
		addPropertiesMapping(pm);
		pm = new PropertiesMapping();
		pm.setBeanName("passwordPolicy");
		pm.setXmlName("passwordPolicy");
		addPropertiesMapping(pm);
	}
}
