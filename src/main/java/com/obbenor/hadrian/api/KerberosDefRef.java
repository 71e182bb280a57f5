/*
 * Refers to a config entry by name only, built through fromName.
 */
package com.obbenor.hadrian.api;

public class KerberosDefRef extends AbstractConfigInfo {
	public static KerberosDefRef fromName(String name) {
		KerberosDefRef ref = new KerberosDefRef();
		ref.setName(name);
		return ref;
	}
}
