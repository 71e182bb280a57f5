package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CvConfigRequest;

/**
 * Maps CvConfigRequest to and from cvConfigRequest; its configData goes through the next
 * converter.
 */
public class CvConfigRequestConverter extends AbstractConfigReqConverter {

	public CvConfigRequestConverter() {
		addSupportedClass(CvConfigRequest.class);
		addSupportedElement("cvConfigRequest");
	}
}
