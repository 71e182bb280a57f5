package com.obbenor.hadrian.common.xml;

/**
 * There are cases where we will have a decorator/wrapper controller.
 */
public interface ConversionDecorator extends ConversionController
{	    
	/**
	 * All conversions for io should be delegated to something that can to
	 * basic JDOM based conversions, or the byte[] converter.
	 * @return converter
	 */
	public Converter getPassThruConverter();
}
