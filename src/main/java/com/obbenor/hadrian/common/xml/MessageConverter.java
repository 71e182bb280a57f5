/*
 * Writes a HadrianMessage as a message element whose msgId and msgText values pass through
 * cleanupElement. unmarshall builds a HadrianFlattenedMessage instead, so a round trip returns a
 * different class than the one marshalled.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.common.i18n.HadrianFlattenedMessage;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import org.jdom.Element;

/**
 * Writes msgId and msgText; unmarshall reads both back, trimmed, the msgId as the key.
 */
public class MessageConverter extends AbstractConverter {

	public MessageConverter() {
		
		addSupportedClass(HadrianMessage.class);
		addSupportedElement("message");
	}

	public String marshall(Object object) {
		HadrianMessage msg = (HadrianMessage) object; 

        StringBuffer sb = new StringBuffer();
		sb.append("<message>\n");
		sb.append("<msgId>");
		sb.append(cleanupElement(msg.getKey()));
		sb.append("</msgId>\n");
		sb.append("<msgText>");
		sb.append(cleanupElement(msg.getMessage()));
		sb.append("</msgText>\n");
		sb.append("</message>\n");

		return sb.toString();
	}

	public Object unmarshall(Element root) {
		String rootElement = root.getName();
		validateUnmarshall(rootElement);
		
		// getChildTextTrim gives null for a missing child, so an absent msgId or msgText becomes a
		// null field.
		return new HadrianFlattenedMessage(root.getChildTextTrim("msgId"),
				root.getChildTextTrim("msgText"));
	}

}
