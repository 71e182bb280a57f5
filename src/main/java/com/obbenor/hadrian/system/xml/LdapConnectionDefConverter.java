/*
 * Maps LdapConnectionDef beans to and from an ldapConnectionDef element, relying on
 * DefaultConverter for ordinary properties. The constructor adds password and passphrase as CDATA
 * elements and reads references as ConnectionDefRef. Only the properties and sslInfo members are
 * special: they are handed to the held PropertiesConverter and SslInfoConverter in both
 * directions, and everything else goes to the superclass.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.api.LdapConnectionDef;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.xml.DefaultConverter;
import com.obbenor.hadrian.common.xml.PropertiesConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;

import java.util.Properties;

import org.jdom.Element;

@SuppressWarnings({"unchecked","rawtypes"})
public class LdapConnectionDefConverter extends DefaultConverter {
    // sub convertors
    private PropertiesConverter pconv = new PropertiesConverter();
    // The two sub-converters belong to this instance and serve every call it handles.
    private SslInfoConverter siConv = new SslInfoConverter();
    
    private static final String ROOT_ELEMENT = "ldapConnectionDef";

    /**
     * Constructor
     */
    public LdapConnectionDefConverter() {
        addSupportedClass(LdapConnectionDef.class);
        addSupportedElement(ROOT_ELEMENT);
        
        addCDataElement("password");
        addCDataElement("passphrase");

        setUnmarshallRefClass(ConnectionDefRef.class);
    }

    /**
     * properties and sslInfo marshall: delegate to the sub converters
     */
    @Override
    protected String convertPropertyForMarshall(String name, Object value) {
        // Exact name matches pick the sub-converter, and only the nested converter's output is
        // returned for these two members.
        if ("properties".equals(name)) {
            return pconv.marshall(value);
        }
        if ("sslInfo".equals(name)) {
            return siConv.marshall(value);
        }

        return super.convertPropertyForMarshall(name, value);
    }

    /**
     * properties and sslInfo unmarshall: delegate to the sub converters
     */
    @Override
    protected boolean convertPropertyforUnmarshall(Object result,
            String elementName, Element elem) {
        // The whole nested element goes to the sub-converter, and its result is cast to Properties
        // and stored under the element's name.
        if ("properties".equals(elementName)) {
            Properties p = (Properties) pconv.unmarshall(elem);
            setProperty(result, elementName, p);
            // Returns true once the property is set; every other element name is decided by the
            // base class.
            return true;
        }
        if ("sslInfo".equals(elementName)) {
            SslInfo si = (SslInfo) siConv.unmarshall(elem);
            setProperty(result, elementName, si);
            return true;
        }        
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }
}
