package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CrlDefRef;

public class CrlDefRefConverter extends DefaultConverter {
	public CrlDefRefConverter() {
		addSupportedClass(CrlDefRef.class);
		
		setMarshallRefElement("crlDef");
		// Marshalls as a self-closing crlDef element. unmarshall always throws.
		setRefMode(true);
	}
}
