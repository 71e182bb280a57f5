package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationConfigRequest;

/**
 * Maps AuthenticationConfigRequest to and from authenticationConfigRequest; its configData goes through the next
 * converter.
 */
public class AuthenticationConfigRequestConverter extends AbstractConfigReqConverter {

	public AuthenticationConfigRequestConverter() {
		addSupportedClass(AuthenticationConfigRequest.class);
		addSupportedElement("authenticationConfigRequest");
	}
}
