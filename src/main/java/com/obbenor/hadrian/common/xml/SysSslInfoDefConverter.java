package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSslInfoDefRef;

/**
 * Maps SysSslInfoDef, the system's default SSL settings, to and from sysSslInfoDef.
 */
public class SysSslInfoDefConverter extends SslInfoConverter {

	public SysSslInfoDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(SysSslInfoDef.class);
		addSupportedElement("sysSslInfoDef");
		// A sysSslInfoDef element with attributes becomes a SysSslInfoDefRef.
		setUnmarshallRefClass(SysSslInfoDefRef.class);
	}
}
