package com.obbenor.component.sso.xml;

import com.obbenor.hadrian.api.SsoInvalidateTokenResponse;
import com.obbenor.hadrian.common.xml.AbstractResponseConverter;

/**
 * Converter class to allow marshalling and unmarshalling between an
 * SsoInvalidateTokenResponse and its XML representation.
 */
public class SsoInvalidateTokenResponseConverter extends AbstractResponseConverter
{
    public SsoInvalidateTokenResponseConverter()
    {
        super();
        addSupportedClass(SsoInvalidateTokenResponse.class);
        addSupportedElement("ssoInvalidateTokenResponse");
    }
}
