package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthInfo;

/**
 * Unmarshall and Marshall the AuthInfo object
 */
public class AuthInfoConverter extends DefaultConverter
{
	
	/**
	 * Define the root element
	 */
	private static final String ROOT_ELEMENT = "authInfo";
        
	/**
	 * Constructor for this class will initialize the state for the incoming
	 * marshalling and the outgoing unmarshalling.
	 */
	public AuthInfoConverter()
	{
		addSupportedClass(AuthInfo.class);
		addSupportedElement(ROOT_ELEMENT); 
		// certsAsList is never written to the XML.
		addExcludedMarshallProperty("certsAsList");
		
		//password and passphrase are carried as CDATA
		addCDataElement("password");
		// These values are written unescaped inside CDATA and trimmed when read back.
		addCDataElement("passphrase");
	}
}
