/*
 * Swaps the class and element that the QueryDefConverter constructor registered for
 * HttpQueryDef's, leaving its returnAttrs setting in place.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.HttpQueryDef;

/**
 * Maps HttpQueryDef to and from httpQueryDef.
 */
public class HttpQueryDefConverter extends QueryDefConverter {

	public HttpQueryDefConverter() {
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(HttpQueryDef.class);
		addSupportedElement("httpQueryDef");
	}
}
