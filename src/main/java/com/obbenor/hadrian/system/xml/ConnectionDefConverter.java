/*
 * Sets up the generic definition converter for ConnectionDef beans under a connectionDef root. It
 * marks password and passphrase as CDATA elements, reads references back as ConnectionDefRef, and
 * hands the nested sslInfo element to its own SslInfoConverter.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.common.xml.AbstractDefConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;

/**
 * Converter for the <code>ConnectionDef</code> bean.
 *
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class ConnectionDefConverter extends AbstractDefConverter {

    private static final String ROOT_ELEMENT = "connectionDef";

    /**
     * Constructor
     */
    public ConnectionDefConverter() {
        addSupportedClass(ConnectionDef.class);
        addSupportedElement(ROOT_ELEMENT);

        addCDataElement("password");
        addCDataElement("passphrase");

        setUnmarshallRefClass(ConnectionDefRef.class);

        addNestedConverter("sslInfo", new SslInfoConverter());
    }

}
