/*
 * Extends the authentication response mapping with hand-written XML for the
 * attributeQueryResponses property, and every other property falls through to the superclass in
 * both directions. Marshalling walks responses, then namespaces, then attributes, then values.
 * Unmarshalling rebuilds that tree from the same elements and stores it with setProperty.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AttributeQueryResponse;
import com.obbenor.hadrian.api.AttributeQueryResponses;
import com.obbenor.hadrian.api.CertValidationResponse;
import com.obbenor.hadrian.api.QueryResponseAttribute;

import java.util.Base64;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Maps CertValidationResponse to and from certValidationResponse: the authentication response's
 * handling, plus the attribute query responses, written as
 * &lt;attributeQueryResponse name=""&gt;&lt;namespace name=""&gt;&lt;attribute name="" type=""&gt;&lt;value/&gt;...
 * (binary values in Base64).
 */
public class CertValidationResponseConverter extends AuthenticationResponseConverter {

	private static final String AQRS = "attributeQueryResponses";

	public CertValidationResponseConverter() {
		// Clears what the superclass constructor registered, so this converter claims only
		// CertValidationResponse and its element. The inherited property mappings are not cleared
		// here.
		clearSupportedClass();
		clearSupportedElement();
		addSupportedClass(CertValidationResponse.class);
		addSupportedElement("certValidationResponse");
	}

	protected String convertPropertyForMarshall(String name, Object value) {
		if (!AQRS.equals(name)) {
			return super.convertPropertyForMarshall(name, value);
		}
		StringBuffer sb = new StringBuffer("<" + AQRS + ">\n");
		for (Iterator rsps = ((AttributeQueryResponses) value).iterator(); rsps.hasNext();) {
			AttributeQueryResponse rsp = (AttributeQueryResponse) rsps.next();
			// Names, namespaces and returnedName go through cleanupAttribute before being quoted;
			// the type is written as it stands.
			sb.append("<attributeQueryResponse name=\"" + cleanupAttribute(rsp.getName()) + "\">\n");
			for (Iterator nss = rsp.namespaces(); nss.hasNext();) {
				String ns = (String) nss.next();
				sb.append("<namespace name=\"" + cleanupAttribute(ns) + "\">\n");
				for (Iterator attrs = rsp.get(ns).values().iterator(); attrs.hasNext();) {
					QueryResponseAttribute attr = (QueryResponseAttribute) attrs.next();
					sb.append("<attribute name=\"" + cleanupAttribute(attr.getName()) + "\" type=\"" + attr.getType() + "\"");
					// returnedName is optional. When it is null the attribute is left off, and
					// unmarshalling gets null back from getAttributeValue.
					if (attr.getReturnedName() != null) {
						sb.append(" returnedName=\"" + cleanupAttribute(attr.getReturnedName()) + "\"");
					}
					sb.append(">\n");
					for (Iterator values = attr.getValues(); values.hasNext();) {
						Object v = values.next();
						sb.append("<value>");
						// A byte[] value is Base64 encoded and anything else goes through
						// cleanupElement. On the way back, Base64 is decoded only when the type
						// equals TYPE_BINARY.
						sb.append(v instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) v) : cleanupElement(v));
						sb.append("</value>\n");
					}
					sb.append("</attribute>\n");
				}
				sb.append("</namespace>\n");
			}
			sb.append("</attributeQueryResponse>\n");
		}
		return sb.append("</" + AQRS + ">\n").toString();
	}

	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
		if (!AQRS.equals(elementName)) {
			return super.convertPropertyforUnmarshall(result, elementName, elem);
		}
		AttributeQueryResponses rsps = new AttributeQueryResponses();
		// Only attributeQueryResponse children are read; other children are skipped.
		for (Iterator r = elem.getChildren("attributeQueryResponse").iterator(); r.hasNext();) {
			Element rspElem = (Element) r.next();
			AttributeQueryResponse rsp = new AttributeQueryResponse();
			rsp.setName(rspElem.getAttributeValue("name"));
			for (Iterator n = rspElem.getChildren("namespace").iterator(); n.hasNext();) {
				Element nsElem = (Element) n.next();
				for (Iterator a = nsElem.getChildren("attribute").iterator(); a.hasNext();) {
					Element attrElem = (Element) a.next();
					QueryResponseAttribute attr = new QueryResponseAttribute();
					attr.setName(attrElem.getAttributeValue("name"));
					attr.setReturnedName(attrElem.getAttributeValue("returnedName"));
					// The namespace comes from the enclosing element, and the same name is the key
					// passed to rsp.add below.
					attr.setNamespace(nsElem.getAttributeValue("name"));
					boolean binary = QueryResponseAttribute.TYPE_BINARY.equals(attrElem.getAttributeValue("type"));
					for (Iterator v = attrElem.getChildren("value").iterator(); v.hasNext();) {
						String text = ((Element) v.next()).getText();
						// Base64 decode throws IllegalArgumentException on malformed text, so one
						// bad binary value fails the whole unmarshall.
						attr.addValue(binary ? (Object) Base64.getDecoder().decode(text) : text);
					}
					rsp.add(nsElem.getAttributeValue("name"), attr);
				}
			}
			rsps.add(rsp);
		}
		// Returning true marks the element as handled, as AbstractDefConverter does after it sets
		// a nested property.
		setProperty(result, elementName, rsps);
		return true;
	}
}
