package com.obbenor.hadrian.common.xml;

import org.jdom.Element;

/**
 * Specialized converter to handle [configResponse][configData] style messages.  Also
 * pass through the &quot;message&quot; handling in the super class, and handle the 
 * &quot;configData&quot; for derived classes.
 */

public abstract class AbstractConfigResponseConverter extends AbstractResponseConverter implements FilteredConverter {

    private Converter nextConverter;

    @Override
    protected String convertPropertyForMarshall(String name, Object value) {
        if ("configData".equals(name)) {
            return nextConverter.marshall(value);
        }
        return super.convertPropertyForMarshall(name, value);
    }
    
    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        // The super class claims the "message" element first. Anything else it declines is taken
        // as config data.
        if (super.convertPropertyforUnmarshall(result, elementName, elem)) {
            return true;
        }
        // The response's own text properties are set by the default handling.
        if ("correlator".equals(elementName) || "detailResponseCode".equals(elementName)) {
            return false;
        }

        // only config data left
        Object field = nextConverter.unmarshall(elem);
        // The field name is fixed here, unlike the request side, which lets subclasses override
        // it.
        setProperty(result, "configData", field);
        return true;
    }

    public void setNextConverter(Converter converter) {
        nextConverter = converter;
    }

}
