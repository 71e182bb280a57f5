package com.obbenor.hadrian.common.xml;

/**
 * Requests need a bit of common handling.
 */
public abstract class AbstractRequestConverter extends DefaultConverter {
		
	/**
	 * The consructor sets up the exclusions.
	 */
	public AbstractRequestConverter()
	{
		//exclude some properties that should not be part of the request message
		addExcludedMarshallProperty("responseHandler");
		// Together with the inherited exclusion of class, responseHandler and context never appear
		// in request XML.
		addExcludedMarshallProperty("context");		
	}
	
}
