package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationDefRef;

public class AuthenticationDefRefConverter extends DefaultConverter {
	public AuthenticationDefRefConverter() {
		addSupportedClass(AuthenticationDefRef.class);
		
		setMarshallRefElement("authenticationDef");
		// Marshalls as a self-closing authenticationDef element. unmarshall always throws.
		setRefMode(true);
	}
}
