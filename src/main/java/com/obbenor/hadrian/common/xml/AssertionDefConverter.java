package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AssertionDef;

/**
 * Maps AssertionDef, one entry of a definition's assertionDefs, to and from assertionDef.
 */
public class AssertionDefConverter extends DefaultConverter {

	public AssertionDefConverter() {
		addSupportedClass(AssertionDef.class);
		addSupportedElement("assertionDef");
	}
}
