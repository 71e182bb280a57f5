/*
 * Round-trips a Passphrase as a single passphrase element holding its value. Both password and
 * passphrase are registered as CDATA elements with the base converter.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.Passphrase;

import org.jdom.Element;

public class PassphraseConverter extends AbstractConverter {

	private static final String ROOT_ELEMENT = "passphrase";
	
	public PassphraseConverter() 
	{
		
		addSupportedClass(Passphrase.class);
		addCDataElement("password");
		addCDataElement("passphrase");

		addSupportedElement(ROOT_ELEMENT);
	}

	public String marshall(Object object) 
	{
		validateMarshall(object);	
		Passphrase pp = (Passphrase) object; 

        StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append(ROOT_ELEMENT);
		sb.append(">");
		sb.append(cleanupElement(pp.getValue()));		
		sb.append("</");
		sb.append(ROOT_ELEMENT);
		sb.append(">\n");

		return sb.toString();
	}

	public Object unmarshall(Element root) 
	{
		String rootElement = root.getName();
		validateUnmarshall(rootElement);
		
		Passphrase result = new Passphrase();
		// getText is untrimmed, so leading and trailing whitespace in the value is kept.
		result.setValue(root.getText());
		return result;
	}

}
