package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;

import org.jdom.Element;

/**
 * Converter for the <code>ConnectionDef</code> bean.
 *
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class ConnectionDefConverter extends DefaultConverter {

    private static final String ROOT_ELEMENT = "connectionDef";

    private SslInfoConverter siConv = new SslInfoConverter();

    /**
     * Constructor
     */
    public ConnectionDefConverter() {
        // Mapping comes from DefaultConverter. Password and passphrase are registered through
        // addCDataElement, and refs unmarshall as ConnectionDefRef.
        addSupportedClass(ConnectionDef.class);
        addSupportedElement(ROOT_ELEMENT);

        addCDataElement("password");
        addCDataElement("passphrase");

        setUnmarshallRefClass(ConnectionDefRef.class);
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
    protected boolean convertPropertyforUnmarshall(Object result,
            String elementName, Element elem) {
        if ("sslInfo".equals(elementName)) {
            SslInfo si = (SslInfo) siConv.unmarshall(elem);
            setProperty(result, elementName, si);
            return true;
        }
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }

}
