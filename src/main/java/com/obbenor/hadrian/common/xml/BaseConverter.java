package com.obbenor.hadrian.common.xml;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Base abstract implementation...
 *
 */
public abstract class BaseConverter implements Converter
{
	/**
	 * Unmarshall without validation
	 */
	public Object unmarshall(String xml)
	{
		return helpUnmarshall(xml, false);
	}
	
	/**
	 * Called when using the config interface, to valid the incoming doc
	 * from untrusted sources.
	 * @param xml
	 * @throw XmlParsingException if the xml is mal-formatted
	 */
	public Object unmarshallWithValidation(String xml)
	{
		return helpUnmarshall(xml, true);
	}
	
	private Object helpUnmarshall(String xml, boolean validation)
	{
		Document doc = getParsedDocument(xml, validation);
		// The callback runs only on the validating path, and only after parsing succeeded.
		if(validation) validationCallback(xml, doc);
		Element root = doc.getRootElement();
		return unmarshall(root);
	}
	
	/**
	 * Parsed and validates an XML doc
	 * @param xml
	 * @param validation 
	 * @return JDOM doc
	 * @throws XmlParsingException if loading fails
	 */
	protected Document getParsedDocument(String xml, boolean validation)
	{
		SAXBuilder builder = getSaxBuilder(validation);
		//use the builder to parse
		Document doc = null;
		try
		{
			doc = builder.build(new StringReader(xml));
		}
		catch(Exception e)
		{
			// Any parse failure becomes an XmlParsingException that carries the input text.
			XmlParsingException xmpe = new XmlParsingException(e.getMessage(), e);
			xmpe.setXml(xml);
			throw xmpe;
		}
		return doc;
	}
	
	/**
	 * Create a sax builder
	 * @param validation
	 * @return sax builder
	 */
	private SAXBuilder getSaxBuilder(boolean validation)
	{
		// The Xerces parser class is named explicitly, so it must be on the classpath.
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", validation);			
		//do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//important! so that schema validation works
		if(validation)
		{
			builder.setFeature("http://apache.org/xml/features/validation/schema", true);
		    // The schema is read from hadrian.jar under the hadrian.root.dir system property. If
		    // the property is unset, the path contains the text "null".
		    builder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
						"jar:file:///" + 
						System.getProperty("hadrian.root.dir") +
						"/lib/sterling/hadrian.jar" +
						"!/schema/idmbDoc.xsd");
		}
		return builder;
	}
	
	/**
	 * Helper for subclasses to perform more validation
	 * @param xml
	 */
	protected void validationCallback(String xml, Document doc)
	{
		
	}
}
