package com.obbenor.hadrian.common.xml;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Converts a list of refs to and from a root element holding one self-closing child per ref, the
 * ref's properties as attributes, e.g. &lt;crlDefs&gt;&lt;crlDef name="a"/&gt;&lt;/crlDefs&gt;.
 * Subclasses name the list class, its root element, the ref class and the child element.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class DefRefsConverter extends AbstractConverter {

	private Class listClass;
	private String element;
	private Class refClass;
	private String refElement;

	protected DefRefsConverter(Class listClass, String element, Class refClass, String refElement) {
		addSupportedClass(listClass);
		addSupportedElement(element);
		this.listClass = listClass;
		this.element = element;
		this.refClass = refClass;
		this.refElement = refElement;
	}

	public String marshall(Object object) {
		validateMarshall(object);
		StringBuffer sb = new StringBuffer("<" + element + ">\n");
		for (Iterator iter = ((List) object).iterator(); iter.hasNext();) {
			sb.append("<" + refElement + marshallAttributes(iter.next()) + "/>\n");
		}
		return sb.append("</" + element + ">\n").toString();
	}

	/**
	 * Children with another name are skipped; the refs keep document order.
	 */
	public Object unmarshall(Element root) {
		validateUnmarshall(root.getName());
		try {
			List refs = (List) listClass.newInstance();
			for (Iterator iter = root.getChildren(refElement).iterator(); iter.hasNext();) {
				Object ref = refClass.newInstance();
				unmarshallAttributesIntoBean((Element) iter.next(), ref);
				refs.add(ref);
			}
			return refs;
		} catch (InstantiationException e) {
			throw new IllegalStateException("Unable to unmarshall: " + root.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Unable to unmarshall: " + root.getName(), e);
		}
	}
}
