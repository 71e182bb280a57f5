/*
 * Reuses the whole authentication definition mapping for JaasAuthenDef, replacing only the
 * supported class and element that the parent constructor registered.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.JaasAuthenDef;

/**
 * Maps JaasAuthenDef to and from jaasAuthenDef.
 */
public class JaasAuthenDefConverter extends AuthenticationDefConverter {

	public JaasAuthenDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(JaasAuthenDef.class);
		addSupportedElement("jaasAuthenDef");
	}
}
