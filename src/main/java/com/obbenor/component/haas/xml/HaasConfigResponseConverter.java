package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasConfigResponse;
import com.obbenor.hadrian.common.xml.AbstractConfigResponseConverter;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasConfigResponse and its XML representation; its configData goes through
 * the next converter.
 * 
 */
public class HaasConfigResponseConverter extends AbstractConfigResponseConverter
{
    public HaasConfigResponseConverter()
    {
        addSupportedClass(HaasConfigResponse.class);
        addSupportedElement("haasConfigResponse");
    }
}
