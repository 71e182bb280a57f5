package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoAuthenticationResponse;
import com.obbenor.hadrian.common.xml.AuthenticationResponseConverter;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoAuthenticationResponse and its XML representation: an authentication response
 * with the issued token, written as CDATA.
 */
public class SsoAuthenticationResponseConverter extends AuthenticationResponseConverter
{
    private static final String ROOT_ELEMENT = "ssoAuthenticationResponse";

    public SsoAuthenticationResponseConverter()
    {
        super();
        clearSupportedClass();
        clearSupportedElement();
        addSupportedClass(SsoAuthenticationResponse.class);
        addSupportedElement(ROOT_ELEMENT);
        addCDataElement("token");
    }
}
