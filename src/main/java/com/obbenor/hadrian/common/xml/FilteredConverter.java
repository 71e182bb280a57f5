package com.obbenor.hadrian.common.xml;

/**
 * A Converter that hands the wrapped content to the next Converter in a chain.
 */
public interface FilteredConverter extends Converter {

	/**
	 * Allows you to chain Converters in order to create a filter chain, like a servlet.
	 * 
	 * @param nextConverter the converter that handles the wrapped content
	 */
	public void setNextConverter(Converter nextConverter);
	
}
