package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CrlDefRef;
import com.obbenor.hadrian.api.CrlDefRefs;

/**
 * Converts CrlDefRefs to and from a crlDefs element holding one crlDef child per ref.
 */
public class CrlDefRefsConverter extends DefRefsConverter {

	public CrlDefRefsConverter() {
		super(CrlDefRefs.class, "crlDefs", CrlDefRef.class, "crlDef");
	}
}
