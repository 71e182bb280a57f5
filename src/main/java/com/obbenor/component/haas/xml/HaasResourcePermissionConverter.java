package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasResourcePermission;
import com.obbenor.hadrian.common.xml.DefaultConverter;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasResourcePermission, one permission of a role, and its XML representation.
 * 
 */
public class HaasResourcePermissionConverter extends DefaultConverter
{
    /**
     * Constructor. Add any supported classes here.
     */
    public HaasResourcePermissionConverter()
    {
        addSupportedClass(HaasResourcePermission.class);
        addSupportedElement("permission");
    }
}
