package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysGlobalsDefRef;

public class SysGlobalsDefRefConverter extends DefaultConverter {
	public SysGlobalsDefRefConverter() {
		addSupportedClass(SysGlobalsDefRef.class);
		
		setMarshallRefElement("sysGlobalsDef");
		// Marshalls as a self-closing sysGlobalsDef element. unmarshall always throws.
		setRefMode(true);
	}
}
