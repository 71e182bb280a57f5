package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CvConfigResponse;

/**
 * Maps CvConfigResponse to and from cvConfigResponse; its configData goes through the next
 * converter.
 */
public class CvConfigResponseConverter extends AbstractConfigResponseConverter {

	public CvConfigResponseConverter() {
		addSupportedClass(CvConfigResponse.class);
		addSupportedElement("cvConfigResponse");
	}
}
