package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.ExtensionDef;

import java.util.Iterator;
import java.util.Properties;

import org.jdom.Element;

/**
 * Maps ExtensionDef, one entry of a validation profile's certExtensionDefs, to and from
 * certExtensionDef with its properties.
 */
public class ExtensionDefConverter extends DefaultConverter {

	public ExtensionDefConverter() {
		addSupportedClass(ExtensionDef.class);
		addSupportedElement("certExtensionDef");

		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName("properties");
		pm.setXmlName("properties");
		addPropertiesMapping(pm);
	}

	/**
	 * The property values are read untrimmed: the metadata's default expressions begin with a
	 * blank (" ! ..."), and marshallProperties writes a value with nothing around it.
	 */
	protected boolean unmarshallProperties(Element root, Object obj) {
		if (!"properties".equals(root.getName()))
			return false;

		Properties p = new Properties();
		for (Iterator iter = root.getChildren().iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			p.put(element.getChildTextTrim("name"), element.getChildText("value"));
		}
		setProperty(obj, "properties", p);
		return true;
	}
}
