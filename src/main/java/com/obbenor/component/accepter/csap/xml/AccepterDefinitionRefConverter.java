/*
 * Lets accepter references be marshalled by registering AccepterDefinitionRef with a
 * DefaultConverter that reuses accepterDef, the element name of full accepter definitions.
 */
package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.common.xml.DefaultConverter;

public class AccepterDefinitionRefConverter extends DefaultConverter {
    public AccepterDefinitionRefConverter() {
        addSupportedClass(AccepterDefinitionRef.class);

        setMarshallRefElement("accepterDef");
        // Marshalls as a self-closing accepterDef element. unmarshall always throws.
        setRefMode(true);
    }
}
