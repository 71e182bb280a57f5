package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.KerberosDefRef;
import com.obbenor.hadrian.common.xml.AbstractDefConverter;

/**
 * Converter for the <code>KerberosDef</code> bean; its realms are written as
 * &lt;realms&gt;&lt;realm&gt;...&lt;/realm&gt;&lt;/realms&gt;.
 */
public class KerberosDefConverter extends AbstractDefConverter {

    private static final String ROOT_ELEMENT = "kerberosDef";

    /**
     * Constructor
     */
    public KerberosDefConverter() {
        addSupportedClass(KerberosDef.class);
        addSupportedElement(ROOT_ELEMENT);

        // A kerberosDef element with attributes becomes a KerberosDefRef.
        setUnmarshallRefClass(KerberosDefRef.class);

        addNestedListConverter("realms", new RealmInfoConverter());
    }
}
