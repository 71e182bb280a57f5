/*
 * Converts a bean to and from an element named by one configured tag; subclasses set the class,
 * tag and options in their constructors. marshall wraps the output of marshallHelper in that tag.
 * In ref mode it writes a self-closing ref element that carries only attributes. unmarshall
 * instantiates the configured class, or the ref class when the incoming element has attributes,
 * and fills it through unmarshallIntoBean. List properties are handled here: marshalling names
 * each item after the property minus its trailing s, and unmarshalling sends list-like child
 * elements to unmarshallList.
 */
package com.obbenor.hadrian.common.xml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public abstract class DefaultConverter extends AbstractConverter {
	
	private String element;
	private Class klass;
	private Class refClass;
	private boolean refMode;
	private String refElement;
	/**
	 * Child element names always read as lists, even when they have no children; filled by
	 * addListElement.
	 */
	private Set<String> listElements = new HashSet<String>();

	public DefaultConverter() {}
	
	/**
	 * The last class passed here is the one unmarshall instantiates for an element without
	 * attributes.
	 */
	protected void addSupportedClass(Class klass) {
		super.addSupportedClass(klass);
		this.klass = klass;
	}
	
	protected void addSupportedElement(String element) {
		super.addSupportedElement(element);
		this.element = element;
	}
	
	protected void setUnmarshallRefClass(Class klass) {
		this.refClass = klass;
	}
	
	protected void setMarshallRefElement(String element) {
		this.refElement = element;
	}
	
	protected void setRefMode(boolean refMode) {
		this.refMode = refMode;
	}
	
	public String marshall(Object object) {
		
		validateMarshall(object);
		
		if (refMode)
			return marshallRefMode(object);
		
		StringBuffer sb = new StringBuffer();

		sb.append("<");
		sb.append(element);
		sb.append(">\n");
		sb.append(super.marshallHelper(object));
		sb.append("</");
		sb.append(element);
		sb.append(">\n");
		
		return sb.toString();
	}
	
	/**
	 * With refElement sysSsoInfoDef this yields "<sysSsoInfoDef", then the marshallAttributes
	 * text, then "/>".
	 */
	public String marshallRefMode(Object object) {
		StringBuffer sb = new StringBuffer();

		sb.append("<");
		sb.append(refElement);
		sb.append(super.marshallAttributes(object));
		sb.append("/>\n");
		
		return sb.toString();
	}
	
	public Object unmarshall(Element root ) {
		
		if (refMode)
			return unmarshallRefMode(root);
		
		String rootElement = root.getName();
		validateUnmarshall(rootElement);
		
		Object result = null;
		
		try {
			// An element carrying attributes is a reference to the bean
			if (root.getAttributes().size() == 0) {
				// Needs an accessible no-argument constructor; reflection failures are rethrown as
				// IllegalStateException naming the element.
				result = klass.newInstance();
			} else {
				if (refClass == null)
					throw new IllegalStateException("Unable to unmarshall: " + rootElement + "; XML has attributes but Ref class not defined");
				
				result = refClass.newInstance();
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException("Unable to unmarshall: " + rootElement, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Unable to unmarshall: " + rootElement, e);
		}

		super.unmarshallIntoBean(root, result);
		
		return result;
	}
	
	public Object unmarshallRefMode(Element root) {
		throw new UnsupportedOperationException("Ref converters do not support unmarshalling");
	}
	
	protected String convertPropertyValueForMarshall(String name, Object value) {

		if (value instanceof List) {
			// A property named roles gets items tagged role; a name without a trailing s throws
			// IllegalArgumentException.
			return marshallList(value, singularize(name));
		}
		
		return super.convertPropertyValueForMarshall(name, value);
	}
	
	
	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		
        // Names ending in Def or Defs are excluded first, so such elements go to the superclass
        // even when they have children.
        if (!isTopLevelElement(elementName) &&
        	(listElements.contains(elementName) || elem.getChildren().size() != 0)) {
        	unmarshallList(result, elementName, elem);
        	return true;
        }		

        return super.convertPropertyforUnmarshall(result, elementName, elem);
	}
	
	private boolean isTopLevelElement(String name) {
		return name.endsWith("Defs") || name.endsWith("Def");
	}
	
	private String singularize(String name) {
		if (name.endsWith("s")) {
			return name.substring(0, name.length() - 1);
		} else {
			throw new IllegalArgumentException("Unable to handle list elements that do not end wth an 's'");
		}
	}
	
	protected void addListElement(String elem) {
		listElements.add(elem);
	}
	
}
