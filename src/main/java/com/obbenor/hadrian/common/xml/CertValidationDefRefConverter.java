package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CertValidationDefRef;

public class CertValidationDefRefConverter extends DefaultConverter {
	public CertValidationDefRefConverter() {
		addSupportedClass(CertValidationDefRef.class);
		
		setMarshallRefElement("certValidationDef");
		// Marshalls as a self-closing certValidationDef element. unmarshall always throws.
		setRefMode(true);
	}
}
