package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterConfigResponse;
import com.obbenor.hadrian.common.xml.AbstractConfigResponseConverter;

/**
 * Maps AccepterConfigResponse to and from accepterConfigResponse; its configData goes through the
 * next converter.
 */
public class AccepterConfigResponseConverter extends AbstractConfigResponseConverter {

    public AccepterConfigResponseConverter() {
        addSupportedClass(AccepterConfigResponse.class);
        addSupportedElement("accepterConfigResponse");
    }
}
