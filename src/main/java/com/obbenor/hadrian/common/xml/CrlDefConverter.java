package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.CrlDefRef;

/**
 * Maps CrlDef to and from crlDef; its queryDef is written as the element of its class
 * (queryDef, ldapQueryDef or httpQueryDef).
 */
public class CrlDefConverter extends AbstractDefConverter {

	public CrlDefConverter() {
		addSupportedClass(CrlDef.class);
		addSupportedElement("crlDef");

		// A crlDef element with attributes becomes a CrlDefRef.
		setUnmarshallRefClass(CrlDefRef.class);

		addNestedConverter("queryDef", QueryDefConverter.allQueryDefs());
	}
}
