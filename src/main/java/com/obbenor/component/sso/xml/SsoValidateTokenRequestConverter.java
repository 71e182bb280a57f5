/*
 * Registers how a SsoValidateTokenRequest maps to XML: the class, its root element, a token
 * element written as character data, and a props mapping.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoValidateTokenRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;
import com.obbenor.hadrian.common.xml.PropertiesMapping;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoValidateTokenRequest and its XML representation.
 */
public class SsoValidateTokenRequestConverter extends AbstractRequestConverter
{
    private static final String ROOT_ELEMENT = "ssoValidateTokenRequest";

    public SsoValidateTokenRequestConverter()
    {
        super();
        addSupportedClass(SsoValidateTokenRequest.class);
        addSupportedElement(ROOT_ELEMENT);
        addCDataElement("token");
        // The mapping ties the bean property props to an XML element of the same name, props.
        PropertiesMapping pm = new PropertiesMapping();
        pm.setBeanName("props");
        pm.setXmlName("props");
        addPropertiesMapping(pm);
    }
}
