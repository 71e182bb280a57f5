package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterConfigRequest;
import com.obbenor.hadrian.common.xml.AbstractConfigReqConverter;

/**
 * Maps AccepterConfigRequest to and from accepterConfigRequest; its configData goes through the
 * next converter.
 */
public class AccepterConfigRequestConverter extends AbstractConfigReqConverter {

    public AccepterConfigRequestConverter() {
        addSupportedClass(AccepterConfigRequest.class);
        addSupportedElement("accepterConfigRequest");
    }
}
