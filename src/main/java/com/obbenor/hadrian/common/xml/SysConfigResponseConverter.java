package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysConfigResponse;

/**
 * Maps SysConfigResponse to and from sysConfigResponse; its configData goes through the next
 * converter.
 */
public class SysConfigResponseConverter extends AbstractConfigResponseConverter {

	public SysConfigResponseConverter() {
		addSupportedClass(SysConfigResponse.class);
		addSupportedElement("sysConfigResponse");
	}
}
