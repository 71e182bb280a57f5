/*
 * Binds SslInfo to the sslInfo element, leaving all conversion to DefaultConverter's bean
 * handling.
 */
package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.common.net.SslInfo;

public class SslInfoConverter extends DefaultConverter {

	private static final String rootElem = "sslInfo";
	
	public SslInfoConverter() 
	{
		addSupportedClass(SslInfo.class);
		addSupportedElement(rootElem);
	}
}
