/*
 * Binds SystemResponse to systemResponse; the element layout comes from AbstractResponseConverter.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SystemResponse;

public class SystemResponseConverter extends AbstractResponseConverter {
	public SystemResponseConverter() {
		addSupportedClass(SystemResponse.class);
		addSupportedElement("systemResponse");
	}
}
