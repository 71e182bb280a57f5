/*
 * Converts an SsoAuthenticationRequest to and from ssoAuthenticationRequest XML. Its authRequest
 * property goes through a held AuthenticationRequestConverter in both directions, and everything
 * else goes to the base request converter.
 */
package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.SsoAuthenticationRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;
import com.obbenor.hadrian.common.xml.AuthenticationRequestConverter;

import org.jdom.Element;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoAuthenticationRequest and its XML representation; the wrapped authentication
 * request goes through its own converter.
 */
public class SsoAuthenticationRequestConverter extends AbstractRequestConverter
{
    private static final String ROOT_ELEMENT = "ssoAuthenticationRequest";

    /**
     * One instance serves both directions: it marshalls the authRequest value and recognises and
     * unmarshalls the matching child element.
     */
    private AuthenticationRequestConverter authConv = new AuthenticationRequestConverter();

    public SsoAuthenticationRequestConverter()
    {
        super();
        addSupportedClass(SsoAuthenticationRequest.class);
        addSupportedElement(ROOT_ELEMENT);
    }

    protected String convertPropertyForMarshall(String name, Object value)
    {
        if ("authRequest".equals(name)) {
            return authConv.marshall(value);
        }
        return super.convertPropertyForMarshall(name, value);
    }

    /**
     * A child element that the authentication converter claims is unmarshalled, cast to
     * AuthenticationRequest and set on the result, which must be an SsoAuthenticationRequest. True
     * is then returned, and any other element falls through to the base class.
     */
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem)
    {
        if (authConv.unmarshallsElement(elementName)) {
            ((SsoAuthenticationRequest) result).setAuthRequest((AuthenticationRequest) authConv.unmarshall(elem));
            return true;
        }
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }
}
