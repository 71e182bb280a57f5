package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CertValidationRequest;

/**
 * Maps CertValidationRequest to and from certValidationRequest: the authentication request's
 * handling, plus the certificates (Base64 encoded) as a certs list of cert elements.
 */
public class CertValidationRequestConverter extends AuthenticationRequestConverter {

	public CertValidationRequestConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(CertValidationRequest.class);
		addSupportedElement("certValidationRequest");
		addListElement("certs");
	}
}
