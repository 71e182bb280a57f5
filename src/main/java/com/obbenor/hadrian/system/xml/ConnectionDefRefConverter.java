package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class ConnectionDefRefConverter extends DefaultConverter {
    public ConnectionDefRefConverter() {
        addSupportedClass(ConnectionDefRef.class);

        setMarshallRefElement("connectionDef");
        // Marshalls as a self-closing connectionDef element. unmarshall always throws.
        setRefMode(true);
    }
}
