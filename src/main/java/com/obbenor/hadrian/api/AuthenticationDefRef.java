package com.obbenor.hadrian.api;

public class AuthenticationDefRef extends AbstractConfigInfo {
	
	public AuthenticationDefRef() {
		super();
	}
	/**
	 * Creates and populates an instance using name parameter
	 * @param name
	 * @return
	 */
	public static AuthenticationDefRef fromName(String name) {
		// Only the name is set; the reference names a definition and holds nothing else.
		AuthenticationDefRef rv = new AuthenticationDefRef();
		rv.setName(name);
		return rv;
	}
}
