/*
 * Registers AuthenticationRequest and its element with the inherited request handling, names the
 * four secret fields for CDATA output, and maps the applicationInputs Properties bean property to
 * an element of the same name.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationRequest;

/**
 * Maps AuthenticationRequest to and from authenticationRequest; secrets travel as CDATA.
 */
public class AuthenticationRequestConverter extends AbstractRequestConverter {

	public AuthenticationRequestConverter() {
		addSupportedClass(AuthenticationRequest.class);
		addSupportedElement("authenticationRequest");
		addCDataElement("password");
		addCDataElement("newPassword");
		addCDataElement("securityCode");
		addCDataElement("token");
		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("applicationInputs");
		pm.setXmlName("applicationInputs");
		addPropertiesMapping(pm);
	}
}
