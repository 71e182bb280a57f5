package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysConfigRequest;

/**
 * Maps SysConfigRequest to and from sysConfigRequest; its configData goes through the next
 * converter.
 */
public class SysConfigRequestConverter extends AbstractConfigReqConverter {

	public SysConfigRequestConverter() {
		addSupportedClass(SysConfigRequest.class);
		addSupportedElement("sysConfigRequest");
	}
}
