package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.common.xml.AbstractDefConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;

/**
 * Converts AccepterDefinition beans (the accepterDef files under conf/accepter). The nested
 * sslInfo goes through its own converter, everything else through DefaultConverter.
 */
public class AccepterConverter extends AbstractDefConverter {

    private static final String ROOT_ELEMENT = "accepterDef";

    public AccepterConverter() {
        addSupportedClass(AccepterDefinition.class);
        addSupportedElement(ROOT_ELEMENT);
        setUnmarshallRefClass(AccepterDefinitionRef.class);
        addNestedConverter("sslInfo", new SslInfoConverter());
    }
}
