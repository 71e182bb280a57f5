/*
 * Converts an Attributes collection to an <attributes> element holding one <attr> per named
 * attribute (name, type, optional value) and back. marshall cleans name and value text with
 * cleanupElement and tags each type; unmarshall rebuilds Attribute objects and accepts only the
 * "string" type.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.Attribute;
import com.obbenor.hadrian.api.Attributes;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class AttributesConverter extends AbstractConverter
{
	public AttributesConverter()
	{
		addSupportedClass(Attributes.class);
		addSupportedElement("attributes");
	}
	
    public String marshall(Object object)
    {
    	validateMarshall(object);
    	Attributes attrs = (Attributes)object;
    	
    	StringBuffer sb = new StringBuffer();
    	sb.append("<attributes>\n");
    	Iterator iter = attrs.iterator();
    	while (iter.hasNext()) 
    	{
			Attribute attr = (Attribute) iter.next();
			String name = attr.getName();
			// Names that are null, empty or only whitespace are dropped, so such attributes do not
			// survive a round trip.
			if(name == null || name.trim().equals(""))
			{
				continue;
			}
			Object value = attr.getValue();
			sb.append("<attr>\n");
			sb.append("<name>");
			sb.append(cleanupElement(name));
			sb.append("</name>\n");
			sb.append("<type>");
			// Only String values can round-trip; a null value is written without a value element
			// and reads back as null. Any other value is tagged "unknown", which unmarshall rejects.
			String type = (value == null || value instanceof String) ? "string" : "unknown";
			sb.append(type);					  
			sb.append("</type>\n");
			if (value != null)
			{
				sb.append("<value>");
				sb.append(cleanupElement(value));
				sb.append("</value>\n");
			}
			sb.append("</attr>\n");
		}
    	sb.append("</attributes>\n");	
    	return sb.toString();
    }
    
    public Object unmarshall(Element root)
    {
    	// Throws IllegalArgumentException unless the root element is named "attributes".
    	validateUnmarshall(root.getName());
		Attributes p = new Attributes();
		List props = root.getChildren();
		for (Iterator iter = props.iterator(); iter.hasNext();)
		{
			Element element = (Element)iter.next();
			String name = element.getChildTextTrim("name");
			if(name == null || name.trim().equals(""))
				continue;
			// A missing value element gives null here, which becomes the attribute's null value.
			String value = element.getChildTextTrim("value");
			String type = element.getChildTextTrim("type");
			Attribute attr = new Attribute();
			attr.setName(name);
			// A missing type element or any type other than "string" throws, so one such entry
			// fails the whole read.
			if("string".equals(type))
			{
				attr.setValue(value);
				p.add(attr);
			}
			else
			{ throw new IllegalArgumentException("unknown attribute type"); }
		}
		return p;
    }

}
