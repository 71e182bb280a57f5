/*
 * Reuses the authentication definition mapping, nested parts included, for SeaAuthenDef under the
 * seaAuthenDef element.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SeaAuthenDef;

/**
 * Maps SeaAuthenDef to and from seaAuthenDef.
 */
public class SeaAuthenDefConverter extends AuthenticationDefConverter {

	public SeaAuthenDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(SeaAuthenDef.class);
		addSupportedElement("seaAuthenDef");
	}
}
