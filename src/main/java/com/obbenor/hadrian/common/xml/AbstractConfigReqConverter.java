package com.obbenor.hadrian.common.xml;

import java.util.Arrays;

import org.jdom.Element;

/**
 * Specialized converter to handle [configReq][correlator][configData] style messages.
 * Merely override how the &quot;configData&quot; is handled by having an instance of the
 * converter that marshalls/unmarshalls it.  The &quot;operation&quot; and the request's own
 * properties (&quot;correlator&quot;, &quot;clientId&quot;, ...) are handled by the super class.  
 */

public abstract class AbstractConfigReqConverter extends AbstractRequestConverter implements FilteredConverter {
    
    /**
     * This must be set before marshalling or unmarshalling any property other than operation or
     * the request's own properties.
     */
    private Converter nextConverter;

    @Override
    protected String convertPropertyForMarshall(String name, Object value) {
        if (isRequestProperty(name)) {
            return super.convertPropertyForMarshall(name, value);
        }
        // Every other property is handed to the next converter, whose result replaces the default
        // element output.
        return nextConverter.marshall(value);
    }

    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        if (isRequestProperty(elementName)) {
            return super.convertPropertyforUnmarshall(result, elementName, elem);
        }
        Object field = nextConverter.unmarshall(elem);
        // Whatever the element's name, its converted value is stored under
        // operationDataFieldName().
        setProperty(result, operationDataFieldName(), field);
        return true;
    }
    
    /**
     * The operation and the request's own properties (AbstractRequest) are not operation data.
     */
    private static boolean isRequestProperty(String name) {
        return Arrays.asList("operation", "correlator", "clientId", "sessionId", "noRspLog").contains(name);
    }

    /**
     * Allows derived classes to override the default field name of &quot;configData&quot;
     */
    protected String operationDataFieldName() {
        return "configData";
    }

    public void setNextConverter(Converter converter) {
        nextConverter = converter;
    }

}
