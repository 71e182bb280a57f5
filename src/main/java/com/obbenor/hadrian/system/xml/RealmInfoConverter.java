package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.RealmInfo;
import com.obbenor.hadrian.common.xml.DefaultConverter;

/**
 * Converter for the <code>RealmInfo</code> bean, one realm of a KerberosDef, with its kdcs.
 */
public class RealmInfoConverter extends DefaultConverter {

    /**
     * Constructor
     */
    public RealmInfoConverter() {
        addSupportedClass(RealmInfo.class);
        addSupportedElement("realm");
        addListElement("kdcs");
    }
}
