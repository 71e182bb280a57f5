package com.obbenor.component.haas.xml;

import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class HaasUserDefRefConverter extends DefaultConverter
{
    public HaasUserDefRefConverter()
    {
        addSupportedClass(HaasUserDefRef.class);

        setMarshallRefElement("haasUserDef");
        // Marshalls as a self-closing haasUserDef element. unmarshall always throws.
        setRefMode(true);
    }
}
