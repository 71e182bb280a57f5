package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationConfigResponse;

/**
 * Maps AuthenticationConfigResponse to and from authenticationConfigResponse; its configData goes through the next
 * converter.
 */
public class AuthenticationConfigResponseConverter extends AbstractConfigResponseConverter {

	public AuthenticationConfigResponseConverter() {
		addSupportedClass(AuthenticationConfigResponse.class);
		addSupportedElement("authenticationConfigResponse");
	}
}
