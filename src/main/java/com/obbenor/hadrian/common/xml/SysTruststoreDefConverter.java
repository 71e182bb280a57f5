package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.SysTruststoreDefRef;

/**
 * Maps SysTruststoreDef, the system's default trust store, to and from sysTruststoreDef.
 */
public class SysTruststoreDefConverter extends DefaultConverter {

	public SysTruststoreDefConverter() {
		addSupportedClass(SysTruststoreDef.class);
		addSupportedElement("sysTruststoreDef");
		// A sysTruststoreDef element with attributes becomes a SysTruststoreDefRef.
		setUnmarshallRefClass(SysTruststoreDefRef.class);
	}
}
