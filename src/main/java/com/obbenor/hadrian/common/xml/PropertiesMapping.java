package com.obbenor.hadrian.common.xml;

/**
 * Maps a bean's java.util.Properties property to the XML element that holds it.
 */
public class PropertiesMapping
{
	private String beanName;
	private String xmlName;

	public String getBeanName()
	{
		return beanName;
	}

	public void setBeanName(String beanName)
	{
		this.beanName = beanName;
	}

	public String getXmlName()
	{
		return xmlName;
	}

	public void setXmlName(String xmlName)
	{
		this.xmlName = xmlName;
	}
}
