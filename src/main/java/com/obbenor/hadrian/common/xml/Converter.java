package com.obbenor.hadrian.common.xml;

import org.jdom.Element;

/**
 * Interface defintion for handling conversion of an API argument class into
 * XML and back.
 *
 */
public interface Converter {
    
	/**
	 * Is used to check if this converter supports the API class passed in for marshalling.
	 * @param klass
	 * @return
	 */
	public boolean marshallsClass(Class klass);
	
    /**
     * Converts the Hadrian API object into a fully functional XML doc, rooted
     * at the api objects root element.
     *
     * @param obj instance of a valid Hadrian API Object (ie: authInfo)
     * @return string of XML object doc, with the XML document prolog
     */
    public String marshall(Object obj);
        
    /**
     * Determines if the provided root element name is allowed by this converter, so that it can
     * unmarshall the object.
     * 
     * @param rootElement is the root element name
     * @return true if this can unmarshall the element, otherwise false
     */
    public boolean unmarshallsElement(String rootElement);
    
    /**
     * Unmarshall the raw xml into an API argument class.
     * 
     * @param xml document, as a root elements
     * @return instance of the API object class
     */
    public Object unmarshall(String xml);
    
    /**
     * Turns the root node in this converter to an API arg object
     * @param root
     * @return
     */
    public Object unmarshall(Element root);
}
