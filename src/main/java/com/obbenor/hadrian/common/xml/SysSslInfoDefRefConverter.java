package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysSslInfoDefRef;

public class SysSslInfoDefRefConverter extends DefaultConverter {
	public SysSslInfoDefRefConverter() {
		addSupportedClass(SysSslInfoDefRef.class);
		
		setMarshallRefElement("sysSslInfoDef");
		// Marshalls as a self-closing sysSslInfoDef element. unmarshall always throws.
		setRefMode(true);
	}
}
