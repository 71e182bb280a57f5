package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoInvalidateTokenRequest;
import com.obbenor.hadrian.common.xml.AbstractRequestConverter;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoInvalidateTokenRequest and its XML representation.
 */
public class SsoInvalidateTokenRequestConverter extends AbstractRequestConverter
{
    public SsoInvalidateTokenRequestConverter()
    {
        super();
        addSupportedClass(SsoInvalidateTokenRequest.class);
        addSupportedElement("ssoInvalidateTokenRequest");
        addCDataElement("token");
    }
}
