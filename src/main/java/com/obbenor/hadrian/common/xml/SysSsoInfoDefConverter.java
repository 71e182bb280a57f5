/*
 * Maps SysSsoInfoDef to sysSsoInfoDef and builds an incoming element that has attributes as
 * SysSsoInfoDefRef. The bean's properties field is mapped to a properties element.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDefRef;

public class SysSsoInfoDefConverter extends DefaultConverter {
	
	private static final String ROOT_ELEMENT = "sysSsoInfoDef";
	
	public SysSsoInfoDefConverter() {
		addSupportedClass(SysSsoInfoDef.class);
		addSupportedElement(ROOT_ELEMENT);
		
		setUnmarshallRefClass(SysSsoInfoDefRef.class);
		
		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("properties");
		pm.setXmlName("properties");
		addPropertiesMapping(pm);
	}
}
