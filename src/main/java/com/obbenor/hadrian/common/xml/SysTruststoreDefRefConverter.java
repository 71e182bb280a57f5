package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysTruststoreDefRef;

public class SysTruststoreDefRefConverter extends DefaultConverter {
	public SysTruststoreDefRefConverter() {
		addSupportedClass(SysTruststoreDefRef.class);
		
		setMarshallRefElement("sysTruststoreDef");
		// Marshalls as a self-closing sysTruststoreDef element. unmarshall always throws.
		setRefMode(true);
	}
}
