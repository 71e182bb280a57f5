/*
 * Marshalling hands the object to the inherited marshallProperties under the properties element,
 * using the mapping the constructor registers. Unmarshalling reads each child's name and value
 * into a new Properties. It serves as the per-entry converter of pubKeyAlgProps lists.
 */
package com.obbenor.hadrian.common.xml;

import java.util.Iterator;
import java.util.Properties;

import org.jdom.Element;

/**
 * Converts a java.util.Properties to and from the form AbstractConverter writes for mapped
 * properties: &lt;properties&gt;&lt;property&gt;&lt;name/&gt;&lt;value/&gt;&lt;/property&gt;...&lt;/properties&gt;.
 */
public class PropertiesConverter extends AbstractConverter
{
	private static final String ROOT_ELEMENT = "properties";

	public PropertiesConverter()
	{
		addSupportedClass(Properties.class);
		addSupportedElement(ROOT_ELEMENT);
		PropertiesMapping pm = new PropertiesMapping();
		pm.setBeanName(ROOT_ELEMENT);
		pm.setXmlName(ROOT_ELEMENT);
		addPropertiesMapping(pm);
	}

	public String marshall(Object object)
	{
		validateMarshall(object);
		return marshallProperties(ROOT_ELEMENT, object);
	}

	public Object unmarshall(Element root)
	{
		validateUnmarshall(root.getName());
		Properties p = new Properties();
		for (Iterator iter = root.getChildren().iterator(); iter.hasNext();)
		{
			Element element = (Element) iter.next();
			// Both name and value are trimmed, unlike in ExtensionDefConverter, so blanks at a
			// value's ends are lost. A child missing name or value yields null, which
			// Properties.put rejects with a NullPointerException.
			p.put(element.getChildTextTrim("name"), element.getChildTextTrim("value"));
		}
		return p;
	}
}
