package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasRoleDefRef;
import com.obbenor.hadrian.common.xml.AbstractDefConverter;

/**
 * 
 * XML Converter class to allow marshalling and unmarshalling between a
 * HaasRoleDef and its XML representation; its permissions are written as
 * &lt;permissions&gt;&lt;permission&gt;...&lt;/permission&gt;&lt;/permissions&gt;.
 * 
 */
public class HaasRoleDefConverter extends AbstractDefConverter
{
    /**
     * Constructor. Add any supported classes here.
     */
    public HaasRoleDefConverter()
    {
        addSupportedClass(HaasRoleDef.class);
        addSupportedElement("haasRoleDef");

        // A reference element can be unmarshalled as a HaasRoleDefRef
        setUnmarshallRefClass(HaasRoleDefRef.class);

        addNestedListConverter("permissions", new HaasResourcePermissionConverter());
    }
}
