package com.obbenor.hadrian.common.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A DefaultConverter for definitions that carry nested beans. A nested value goes through its own
 * converter and is written under that converter's element, e.g. &lt;customExitInfo&gt; or
 * &lt;ldapQueryDef&gt;; a nested list is written under the property's element with one child per
 * entry, each from the list's converter, e.g. &lt;realms&gt;&lt;realm&gt;...&lt;/realm&gt;&lt;/realms&gt;.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AbstractDefConverter extends DefaultConverter {

	/**
	 * Property name to the converter of its value.
	 */
	private Map<String, Converter> nestedConverters = new HashMap<String, Converter>();

	/**
	 * Property name to the converter of each entry of its list.
	 */
	private Map<String, Converter> nestedListConverters = new HashMap<String, Converter>();

	/**
	 * The property's value is marshalled by the given converter, and any element that converter
	 * unmarshalls is read back into the property.
	 */
	protected void addNestedConverter(String property, Converter converter) {
		nestedConverters.put(property, converter);
	}

	/**
	 * The property's list is written as an element of that name, each entry by the given converter.
	 * It reads back as an ArrayList, an empty one when the element has no children.
	 */
	protected void addNestedListConverter(String property, Converter converter) {
		nestedListConverters.put(property, converter);
	}

	protected String convertPropertyForMarshall(String name, Object value) {
		Converter converter = nestedConverters.get(name);
		if (converter != null) {
			return converter.marshall(value);
		}
		converter = nestedListConverters.get(name);
		if (converter != null) {
			StringBuffer sb = new StringBuffer("<" + name + ">\n");
			for (Iterator iter = ((List) value).iterator(); iter.hasNext();) {
				sb.append(converter.marshall(iter.next()));
			}
			return sb.append("</" + name + ">\n").toString();
		}
		return super.convertPropertyForMarshall(name, value);
	}

	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		for (Iterator<Map.Entry<String, Converter>> iter = nestedConverters.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Converter> entry = iter.next();
			if (entry.getValue().unmarshallsElement(elementName)) {
				setProperty(result, entry.getKey(), entry.getValue().unmarshall(elem));
				return true;
			}
		}
		Converter converter = nestedListConverters.get(elementName);
		if (converter != null) {
			List list = new ArrayList();
			for (Iterator iter = elem.getChildren().iterator(); iter.hasNext();) {
				list.add(converter.unmarshall((Element) iter.next()));
			}
			setProperty(result, elementName, list);
			return true;
		}
		return super.convertPropertyforUnmarshall(result, elementName, elem);
	}
}
