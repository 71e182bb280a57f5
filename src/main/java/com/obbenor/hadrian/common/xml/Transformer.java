package com.obbenor.hadrian.common.xml;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * Hands marshalling and unmarshalling to the first registered converter
 * that supports the given class or root element.
 */

public class Transformer extends BaseConverter implements ConversionController {
	
	/**
	 * Kept in registration order, so when two converters accept the same class or element, the
	 * one registered first wins. Entries equal by equals are kept once.
	 */
	Set converters = new LinkedHashSet();

	public void registerConverter(Converter converter) {
		converters.add(converter);
	}
	
	public String marshall(Object object) {
		// A null object throws NullPointerException here.
		Class klass = object.getClass();
		
		for (Iterator iter = converters.iterator(); iter.hasNext(); ) {
			Converter converter = (Converter) iter.next();
			
			if (converter.marshallsClass(klass)) 
				return converter.marshall(object);
		}		
				
		// Reached only when no registered converter accepts the class.
		throw new UnrecognizedClassException("Unable to marshall objects of type: " + klass);
	}
	
	public Object unmarshall( Element root ) {
		String rootElement = root.getName();
		
		for (Iterator iter = converters.iterator(); iter.hasNext(); ) {
			Converter converter = (Converter) iter.next();
			
			if (converter.unmarshallsElement(rootElement)) 
				return converter.unmarshall(root);
		}

		// Reached only when no registered converter accepts the root element name.
		throw new UnrecognizedElementException("Unable to unmarshall objects of type: " + rootElement);
	}
	
	public boolean marshallsClass(Class klass) {
		for (Iterator iter = converters.iterator(); iter.hasNext(); ) {
			Converter converter = (Converter) iter.next();
			
			if (converter.marshallsClass(klass)) 
				return true;
		}

		return false;
	}
	
	public boolean unmarshallsElement(String rootElement) {
		for (Iterator iter = converters.iterator(); iter.hasNext(); ) {
			Converter converter = (Converter) iter.next();
			
			if (converter.unmarshallsElement(rootElement)) 
				return true;
		}

		return false;
	}

}
