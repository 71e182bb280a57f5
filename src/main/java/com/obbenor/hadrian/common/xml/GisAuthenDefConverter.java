package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.GisAuthenDef;

/**
 * Maps GisAuthenDef to and from gisAuthenDef; returnPassword travels as CDATA.
 */
public class GisAuthenDefConverter extends AuthenticationDefConverter {

	public GisAuthenDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(GisAuthenDef.class);
		addSupportedElement("gisAuthenDef");
		addCDataElement("returnPassword");
		addListElement("alternateConnections");
	}
}
