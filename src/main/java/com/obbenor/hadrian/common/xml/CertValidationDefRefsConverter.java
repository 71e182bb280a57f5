package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.CertValidationDefRef;
import com.obbenor.hadrian.api.CertValidationDefRefs;

/**
 * Converts CertValidationDefRefs to and from a certValidationDefs element holding one certValidationDef child per ref.
 */
public class CertValidationDefRefsConverter extends DefRefsConverter {

	public CertValidationDefRefsConverter() {
		super(CertValidationDefRefs.class, "certValidationDefs", CertValidationDefRef.class, "certValidationDef");
	}
}
