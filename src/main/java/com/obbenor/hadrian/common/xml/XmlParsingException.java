/*
 * Unchecked exception for XML text that failed to parse, able to carry that text apart from its
 * message.
 */
package com.obbenor.hadrian.common.xml;

/**
 * XML text could not be parsed; it carries the text.
 */
public class XmlParsingException extends RuntimeException
{
	/**
	 * Stays null unless setXml is called, since no constructor sets it.
	 */
	private String xml;

	public XmlParsingException()
	{
		super();
	}

	public XmlParsingException(String message)
	{
		super(message);
	}

	public XmlParsingException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public XmlParsingException(Throwable cause)
	{
		super(cause);
	}

	public String getXml()
	{
		return xml;
	}

	public void setXml(String xml)
	{
		this.xml = xml;
	}
}
