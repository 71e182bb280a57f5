package com.obbenor.hadrian.common.xml;

import com.obbenor.hadrian.api.AuthenticationDefRef;
import com.obbenor.hadrian.api.AuthenticationDefRefs;

/**
 * Converts AuthenticationDefRefs to and from a authenticationDefs element holding one authenticationDef child per ref.
 */
public class AuthenticationDefRefsConverter extends DefRefsConverter {

	public AuthenticationDefRefsConverter() {
		super(AuthenticationDefRefs.class, "authenticationDefs", AuthenticationDefRef.class, "authenticationDef");
	}
}
