package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoValidateTokenResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoValidateTokenResponse and its XML representation.
 * 
 */
public class SsoValidateTokenResponseConverter extends AbstractResponseConverter
{
	// String constants for this converter's supported element names
    private static final String ROOT_ELEMENT = "ssoValidateTokenResponse";
    
    /**
     * Constructor
     */
    public SsoValidateTokenResponseConverter()
    {
    	super();
        addSupportedClass(SsoValidateTokenResponse.class);
        // Supported class and element name tie this converter to SsoValidateTokenResponse.
        addSupportedElement(ROOT_ELEMENT);
        
        // The replacement token is written as CDATA
        addCDataElement("replacementToken");
        
        PropertiesMapping pm;
        // Maps the bean's applicationOutputs field to an applicationOutputs element in the XML.
        pm = new PropertiesMapping();
        pm.setBeanName("applicationOutputs");
        pm.setXmlName("applicationOutputs");
        addPropertiesMapping(pm);
    }    
}
