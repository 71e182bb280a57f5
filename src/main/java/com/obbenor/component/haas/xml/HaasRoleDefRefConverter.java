package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasRoleDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HaasRoleDefRefConverter extends DefaultConverter
{
    public HaasRoleDefRefConverter()
    {
        addSupportedClass(HaasRoleDefRef.class);

        setMarshallRefElement("haasRoleDef");
        // Marshalls as a self-closing haasRoleDef element. unmarshall always throws.
        setRefMode(true);
    }
}
