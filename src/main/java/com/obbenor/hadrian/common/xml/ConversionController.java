package com.obbenor.hadrian.common.xml;

/**
 * A converter that hands conversions to the converters registered with it.
 */
public interface ConversionController extends Converter
{
	public void registerConverter(Converter converter);
}
