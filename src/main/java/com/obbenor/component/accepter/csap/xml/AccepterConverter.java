package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;

import org.jdom.Element;

/**
 * Converts AccepterDefinition beans (the accepterDef files under conf/accepter). The nested
 * sslInfo goes through its own converter, everything else through DefaultConverter.
 */
public class AccepterConverter extends DefaultConverter {

    private static final String ROOT_ELEMENT = "accepterDef";

    private SslInfoConverter siConv = new SslInfoConverter();

    public AccepterConverter() {
        addSupportedClass(AccepterDefinition.class);
        addSupportedElement(ROOT_ELEMENT);
        setUnmarshallRefClass(AccepterDefinitionRef.class);
    }

    /**
     * sslInfo marshall: delegate to the sub converter
     */
    @Override
    protected String convertPropertyForMarshall(String name, Object value) {
        if ("sslInfo".equals(name)) {
            return siConv.marshall(value);
        }
        return super.convertPropertyForMarshall(name, value);
    }

    /**
     * sslInfo unmarshall: delegate to the sub converter
     */
    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        if ("sslInfo".equals(elementName)) {
            SslInfo si = (SslInfo) siConv.unmarshall(elem);
            setProperty(result, elementName, si);
            return true;
        }
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }
}
