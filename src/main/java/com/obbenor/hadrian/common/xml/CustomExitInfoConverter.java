package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CustomExitInfo;

/**
 * Maps CustomExitInfo, the custom exit a definition runs, to and from customExitInfo with its
 * properties.
 */
public class CustomExitInfoConverter extends DefaultConverter {

	public CustomExitInfoConverter() {
		addSupportedClass(CustomExitInfo.class);
		addSupportedElement("customExitInfo");

		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("properties");
		pm.setXmlName("properties");
		addPropertiesMapping(pm);
	}
}
