package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysGlobalsDefRef;

/**
 * Maps SysGlobalsDef, the system's global settings, to and from sysGlobalsDef.
 */
public class SysGlobalsDefConverter extends DefaultConverter {

	public SysGlobalsDefConverter() {
		addSupportedClass(SysGlobalsDef.class);
		addSupportedElement("sysGlobalsDef");
		// A sysGlobalsDef element with attributes becomes a SysGlobalsDefRef.
		setUnmarshallRefClass(SysGlobalsDefRef.class);
	}
}
