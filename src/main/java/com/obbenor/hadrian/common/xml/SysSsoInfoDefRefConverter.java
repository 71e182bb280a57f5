/*
 * Ref-mode converter: writes SysSsoInfoDefRef as a self-closing sysSsoInfoDef element and refuses
 * unmarshalling.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysSsoInfoDefRef;

public class SysSsoInfoDefRefConverter extends DefaultConverter {
	public SysSsoInfoDefRefConverter() {
		addSupportedClass(SysSsoInfoDefRef.class);
		
		setMarshallRefElement("sysSsoInfoDef");
		setRefMode(true);
	} 	
}
