package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasConfigRequest;
import com.obbenor.hadrian.common.xml.AbstractConfigReqConverter;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasConfigRequest and its XML representation; its configData goes through
 * the next converter.
 * 
 */
public class HaasConfigRequestConverter extends AbstractConfigReqConverter
{
    public HaasConfigRequestConverter()
    {
        addSupportedClass(HaasConfigRequest.class);
        addSupportedElement("haasConfigRequest");
    }
}
