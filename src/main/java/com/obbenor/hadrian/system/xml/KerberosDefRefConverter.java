package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.KerberosDefRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class KerberosDefRefConverter extends DefaultConverter {
    public KerberosDefRefConverter() {
        addSupportedClass(KerberosDefRef.class);

        setMarshallRefElement("kerberosDef");
        // Marshalls as a self-closing kerberosDef element. unmarshall always throws.
        setRefMode(true);
    }
}
