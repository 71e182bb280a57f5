package com.obbenor.hadrian.common.xml;

import org.jdom.Element;

/**
 * Responses need a bit of common handling for the &quot;message&quot; property.
 */
public abstract class AbstractResponseConverter extends DefaultConverter {


	/** Messages converter */
	private MessageConverter msgConverter = new MessageConverter();

	/**
	 * logs is read back as a list even when it has no log lines.
	 */
	public AbstractResponseConverter()
	{
		addListElement("logs");
	}

	/**
	 * Provide special handling of common properties that our standard 'reflection'
	 * based marshalling cannot handle (usually because it requires some special Interface processing)
	 * @param name is the string version of the Property Name
	 * @param value is the object value, which is to be typecast into the appropriate type
	 * @return null if no special handling applied, otherwise return the converted XML result,
	 * 	is complete, within some root-level element.
	 */
	protected String convertPropertyForMarshall(String name, Object value)
	{
		// The message property is always marshalled by MessageConverter. Other names fall through
		// to the default handling.
		if("message".equals(name))
		{
			return msgConverter.marshall(value);
		}
		return super.convertPropertyForMarshall(name, value);
	}

	/**
	 * Provide special handling of common properties while unmarshalling.
	 * @param result the bean being filled
	 * @param elementName name of the element
	 * @param elem is the node
	 * @return true if the node was handled
	 */
	protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem)
	{
		if("message".equals(elementName))
		{
			// The message element is unmarshalled by the same MessageConverter and stored under
			// the property name "message".
			Object msg = msgConverter.unmarshall(elem);
			setProperty(result, elementName, msg);
			return true;
		}
		return super.convertPropertyforUnmarshall(result, elementName, elem);
	}

}
