package com.obbenor.component.accepter.csap.xml;

import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.common.xml.DefRefsConverter;

import java.util.ArrayList;

/**
 * Converts the accepter list, a java.util.ArrayList of AccepterDefinitionRef, to and from an
 * accepterDefs element holding one accepterDef child per ref.
 */
public class AccepterDefRefsConverter extends DefRefsConverter {

    public AccepterDefRefsConverter() {
        super(ArrayList.class, "accepterDefs", AccepterDefinitionRef.class, "accepterDef");
    }
}
